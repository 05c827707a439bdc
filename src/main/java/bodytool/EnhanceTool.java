package bodytool;

import android.graphics.Bitmap;

import com.evrabex.photo.main.slimbody.activity.SlimBodyActivity;
import com.evrabex.photo.main.slimbody.controls.ScaleImage;

import crown.heart.photo.editor.R;

/**
 * Fills out the part under the circle: the content is pushed out from its centre.
 */
public class EnhanceTool extends BodyTool {

    public EnhanceTool(Bitmap bitmap, SlimBodyActivity activity, ScaleImage scaleImage) {
        super(bitmap, activity, scaleImage, R.string.enhance,
                Math.min(bitmap.getWidth(), bitmap.getHeight()) / 5f, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 5f);
    }

    @Override
    protected void render(float amount) {
        warp(-amount * 0.4f, -amount * 0.4f);
    }
}
