package eraser;

import android.graphics.Bitmap;

import fragments.BrushesFragment;

/**
 * Erases parts of the photo with a finger (the brush tool painting transparency).
 */
public class EraseFragment extends BrushesFragment {
    public interface OnEraseListener {
        void onDone(Bitmap bitmap);

        void onCancel();
    }

    public EraseFragment() {
        brushMode = 1;
    }
}
