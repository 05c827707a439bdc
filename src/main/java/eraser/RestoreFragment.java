package eraser;

import android.graphics.Bitmap;

import fragments.BrushesFragment;

/**
 * Paints the original photo back where it was erased (the brush tool painting the photo itself).
 */
public class RestoreFragment extends BrushesFragment {
    public interface OnRestoreListener {
        void onDone(Bitmap bitmap);

        void onCancel();
    }

    public RestoreFragment() {
        brushMode = 2;
    }
}
