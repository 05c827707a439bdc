package dispersion;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.Random;

import crown.heart.photo.editor.R;

/**
 * Dispersion: small squares of the photo's right half break off and drift to the right, fading
 * as they go; the slider sets how far. Apply hands the result to the host.
 */
public class DispersionFragment extends Fragment {
    public interface Listener {
        void onApply(Bitmap bitmap);

        void onCancel();
    }

    /** Told when the colour of the particles changes. */
    public interface ColorListener {
    }

    private Listener listener;
    private Bitmap image;
    private Bitmap result;
    private ImageView preview;
    private int spread = 40;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        render();
    }

    public void handleBack() {
        if (listener != null) {
            listener.onCancel();
        }
    }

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

    private void render() {
        if (image != null) {
            result = disperse(image, spread);
            if (preview != null) {
                preview.setImageBitmap(result);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setClickable(true);
        root.setBackgroundColor(0xFF000000);
        preview = new ImageView(inflater.getContext());
        root.addView(preview, new LinearLayout.LayoutParams(-1, 0, 1f));
        SeekBar bar = new SeekBar(inflater.getContext());
        bar.setMax(100);
        bar.setProgress(spread);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                spread = seekBar.getProgress();
                render();
            }
        });
        root.addView(bar);
        LinearLayout buttons = new LinearLayout(inflater.getContext());
        Button cancel = new Button(inflater.getContext());
        cancel.setText(R.string.crop_cancel);
        cancel.setOnClickListener(v -> handleBack());
        Button apply = new Button(inflater.getContext());
        apply.setText(R.string.crop_apply);
        apply.setOnClickListener(v -> {
            if (listener != null && result != null) {
                listener.onApply(result);
            }
        });
        buttons.addView(cancel);
        buttons.addView(apply);
        root.addView(buttons);
        render();
        return root;
    }
}
