package bodytool;

import android.graphics.Bitmap;

import com.evrabex.photo.main.slimbody.activity.SlimBodyActivity;
import com.evrabex.photo.main.slimbody.controls.ScaleImage;

import crown.heart.photo.editor.R;

/**
 * Narrows the waist: the content of a wide, low oval is drawn in sideways.
 */
public class WaistTool extends BodyTool {

    public WaistTool(Bitmap bitmap, SlimBodyActivity activity, ScaleImage scaleImage) {
        super(bitmap, activity, scaleImage, R.string.waist, bitmap.getWidth() / 3f, bitmap.getHeight() / 10f);
    }

    @Override
    protected void render(float amount) {
        warp(amount * 0.4f, 0);
    }
}
