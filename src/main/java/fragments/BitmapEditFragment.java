package fragments;

import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Holds the photo being edited for the editor, without a view of its own: once attached and
 * active it shows the photo as the preview, and {@link #apply(Bitmap)} makes an edited photo
 * the one kept.
 */
public class BitmapEditFragment extends Fragment {
    public interface Listener {
        void onPreview(Bitmap bitmap);

        void onApply(Bitmap bitmap);
    }

    private static final String TAG = "bitmap_edit";

    private Bitmap bitmap;
    private boolean active;
    private Listener listener;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
        if (active && bitmap != null && listener != null && isAdded()) {
            listener.onPreview(bitmap);
        }
    }

    public void attach(FragmentActivity activity) {
        activity.getSupportFragmentManager().beginTransaction().add(this, TAG).commitAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (active && bitmap != null && listener != null) {
            listener.onPreview(bitmap);
        }
    }

    public void apply(Bitmap edited) {
        bitmap = edited;
        if (listener != null) {
            listener.onApply(edited);
        }
    }
}
