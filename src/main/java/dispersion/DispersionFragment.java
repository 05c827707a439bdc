package dispersion;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.Random;

import fragments.MotionFragment;
import fragments.SliderToolFragment;

/**
 * Dispersion: small squares of the photo's right half break off and drift to the right, fading
 * as they go; the slider sets how far. Apply hands the result to the host.
 */
public class DispersionFragment extends SliderToolFragment {
    public interface Listener extends MotionFragment.Listener {
    }

    /** Told when the colour of the particles changes. */
    public interface ColorListener {
    }

    private int spread = 40;

    /** The same seed each time, so a spread always gives the same picture. */
    public static Bitmap disperse(Bitmap src, int spread) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        int cell = Math.max(2, Math.min(src.getWidth(), src.getHeight()) / 40);
        int half = src.getWidth() / 2;
        canvas.drawBitmap(src, new Rect(0, 0, half, src.getHeight()), new Rect(0, 0, half, src.getHeight()), null);
        Random random = new Random(7);
        Paint paint = new Paint();
        for (int y = 0; y < src.getHeight(); y += cell) {
            for (int x = half; x < src.getWidth(); x += cell) {
                float t = (x - half) / (float) Math.max(1, src.getWidth() - half);
                float drift = random.nextFloat() * spread / 100f * src.getWidth() * t;
                paint.setAlpha((int) (255 * (1f - t * spread / 100f * random.nextFloat())));
                Rect from = new Rect(x, y, x + cell, y + cell);
                Rect to = new Rect(from);
                to.offset(Math.round(drift), Math.round((random.nextFloat() - 0.5f) * drift / 4));
                canvas.drawBitmap(src, from, to, paint);
            }
        }
        return out;
    }

    @Override
    protected Bitmap draw() {
        return disperse(image, spread);
    }

    @Override
    protected void addControls(LayoutInflater inflater, LinearLayout root) {
        root.addView(slider(inflater, 100, spread, v -> spread = v));
    }
}
