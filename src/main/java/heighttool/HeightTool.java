package heighttool;

import android.graphics.Bitmap;

import bodytool.BodyTool;

import com.evrabex.photo.main.slimbody.activity.SlimBodyActivity;
import com.evrabex.photo.main.slimbody.controls.ScaleImage;

import crown.heart.photo.editor.R;

/**
 * Makes the figure taller: the band across the photo (the legs, at first the middle half) is
 * stretched down to 30% taller, and the parts above and below it are pressed together to keep
 * the photo's size. A touch moves the band.
 */
public class HeightTool extends BodyTool {

    public HeightTool(Bitmap bitmap, SlimBodyActivity activity, ScaleImage scaleImage) {
        super(bitmap, activity, scaleImage, R.string.height, bitmap.getWidth() / 2f, bitmap.getHeight() / 4f);
    }

    @Override
    protected boolean isOval() {
        return false;
    }

    @Override
    protected void render(float amount) {
        float bandTop = centerY - radiusY;
        float band = 2 * radiusY;
        float stretched = band * (1 + amount * 0.3f);
        // The rest is scaled by rest / newRest, so a band as tall as the photo cannot grow.
        float rest = height - band;
        float newRest = height - stretched;
        if (rest <= 0 || newRest <= 0) {
            return;
        }
        float newTop = bandTop * newRest / rest;
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++) {
            float sy;
            if (y < newTop) {
                sy = y * rest / newRest;
            } else if (y < newTop + stretched) {
                sy = bandTop + (y - newTop) * band / stretched;
            } else {
                sy = bandTop + band + (y - newTop - stretched) * rest / newRest;
            }
            System.arraycopy(pixels, Math.min(height - 1, (int) sy) * width, out, y * width, width);
        }
        preview.setPixels(out, 0, width, 0, 0, width, height);
    }
}
