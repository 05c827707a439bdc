package bodytool;

import android.graphics.Bitmap;

import com.evrabex.photo.main.slimbody.activity.SlimBodyActivity;
import com.evrabex.photo.main.slimbody.controls.ScaleImage;

import crown.heart.photo.editor.R;

/**
 * Widens the hips: the content of a wide oval is pushed out sideways.
 */
public class HipsTool extends BodyTool {

    public HipsTool(Bitmap bitmap, SlimBodyActivity activity, ScaleImage scaleImage) {
        super(bitmap, activity, scaleImage, R.string.hips, bitmap.getWidth() / 3f, bitmap.getHeight() / 8f);
    }

    @Override
    protected void render(float amount) {
        warp(-amount * 0.4f, 0);
    }
}
