/*
 * Wraps another drawable, leaving shadow size and corner radius to subclasses, and supplies static
 * helpers that enlarge a corner radius to make room for a shadow.
 */
package ui.shadow;

import android.graphics.drawable.Drawable;

import androidx.appcompat.graphics.drawable.DrawableWrapper;

/**
 * A {@link Drawable} wrapper with helpers that grow a corner radius by a shadow size.
 */
public abstract class ShadowDrawable extends DrawableWrapper {
    public static final double COS_45 = Math.cos(Math.toRadians(45));

    public ShadowDrawable(Drawable drawable) {
        super(drawable);
    }
    
    public abstract void setShadowSize(float cornerShadowSize);
    
    public abstract void setCornerRadius(float radius);
    
    public abstract float getCornerRadius();
    
    /**
     * Adds the part of the shadow that reaches past a 45-degree corner: radius 10 and shadow 8
     * give 10 + 0.2929 × 8 ≈ 12.34, or 10 without padding.
     */
    public static float offsetForShadow(float cornerRadius, float shadowSize, boolean addPadding) {
        if (addPadding) {
            return (float) (cornerRadius + (1 - COS_45) * shadowSize);
        } else {
            return cornerRadius;
        }
    }
    
    /**
     * Works like offsetForShadow after scaling the radius by 1.5: radius 10 and shadow 8 give 15 +
     * 2.34 ≈ 17.34, or 15 without padding.
     */
    public static float scaledOffsetForShadow(float cornerRadius, float shadowSize, boolean addPadding) {
        final float scaleFactor = 1.5f;
        final float offset = cornerRadius * scaleFactor;
        
        if (addPadding) {
            return (float) (offset + (1 - COS_45) * shadowSize);
        }
        
        return offset;
    }
}
