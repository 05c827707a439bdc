package watermark;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.function.Supplier;

import crown.heart.photo.editor.R;

/**
 * The app's text watermark on saved pictures: drawn in the bottom-right corner of the picture,
 * unless the user chose another watermark (or none).
 */
public class WatermarkManager {
    private final Activity activity;
    private final Supplier<PointF> corner;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean enabled = true;

    /** {@code corner} gives the bottom-right corner of the picture, in the coordinates the text is drawn in. */
    public WatermarkManager(Activity activity, Supplier<PointF> corner) {
        this.activity = activity;
        this.corner = corner;
        paint.setColor(Color.WHITE);
        paint.setAlpha(200);
        paint.setTextSize(14 * activity.getResources().getDisplayMetrics().scaledDensity);
        paint.setShadowLayer(2f, 1f, 1f, 0x99000000);
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    /** Shows the text watermark again, for example after the picture is reset. */
    public void reset() {
        enabled = true;
    }

    public boolean isWatermarkHidden() {
        return !enabled;
    }

    public String getWaterMarkText() {
        return activity.getString(R.string.watermark_text);
    }

    /** Where the text starts: it ends its descent's length inside the picture's right edge. */
    public float getWaterMarkPositionX() {
        return corner.get().x - paint.measureText(getWaterMarkText()) - paint.descent();
    }

    /** The text's baseline: the text's bottom lies its descent's length above the picture's bottom edge. */
    public float getWaterMarkPositionY() {
        return corner.get().y - 2 * paint.descent();
    }

    public Paint getWaterMarkTextPaint() {
        return paint;
    }
}
