package fragments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * Motion blur of the whole photo: the picture smeared along a direction, by a distance; one slider
 * for each. Apply hands the result to the host.
 */
public class MotionFragment extends SliderToolFragment {
    /** How an editor tool hands back its result. */
    public interface Listener {
        void onApply(Bitmap bitmap);

        void onCancel();
    }

    private int distance = 20;
    private int angle;

    public static MotionFragment newInstance() {
        return new MotionFragment();
    }

    /** The photo smeared over {@code distance} percent of its width at {@code angle} degrees. */
    public static Bitmap motionBlur(Bitmap src, int distance, int angle) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(src, 0, 0, null);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        float reach = src.getWidth() * distance / 100f / 2f;
        double rad = Math.toRadians(angle);
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            float f = reach * i / steps;
            paint.setAlpha(255 / (i + 1));
            canvas.drawBitmap(src, (float) Math.cos(rad) * f, (float) Math.sin(rad) * f, paint);
            canvas.drawBitmap(src, (float) -Math.cos(rad) * f, (float) -Math.sin(rad) * f, paint);
        }
        return out;
    }

    @Override
    protected Bitmap draw() {
        return motionBlur(image, distance, angle);
    }

    @Override
    protected void addControls(LayoutInflater inflater, LinearLayout root) {
        root.addView(slider(inflater, 100, distance, v -> distance = v));
        root.addView(slider(inflater, 360, angle, v -> angle = v));
    }
}
