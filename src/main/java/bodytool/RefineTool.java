package bodytool;

import android.graphics.Bitmap;

import com.evrabex.photo.main.slimbody.activity.SlimBodyActivity;
import com.evrabex.photo.main.slimbody.controls.ScaleImage;

import crown.heart.photo.editor.R;

/**
 * Slims the part under the circle: the content is drawn in towards its centre.
 */
public class RefineTool extends BodyTool {

    public RefineTool(Bitmap bitmap, SlimBodyActivity activity, ScaleImage scaleImage) {
        super(bitmap, activity, scaleImage, R.string.refine,
                Math.min(bitmap.getWidth(), bitmap.getHeight()) / 5f, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 5f);
    }

    @Override
    protected void render(float amount) {
        warp(amount * 0.5f, amount * 0.5f);
    }
}
