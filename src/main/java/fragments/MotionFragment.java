package fragments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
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

import crown.heart.photo.editor.R;

/**
 * Motion blur of the whole photo: the picture smeared along a direction, by a distance; one slider
 * for each. Apply hands the result to the host.
 */
public class MotionFragment extends Fragment {
    /** How an editor tool hands back its result. */
    public interface Listener {
        void onApply(Bitmap bitmap);

        void onCancel();
    }

    private Listener listener;
    private Bitmap image;
    private Bitmap result;
    private ImageView preview;
    private int distance = 20;
    private int angle;

    public static MotionFragment newInstance() {
        return new MotionFragment();
    }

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

    private void render() {
        if (image != null) {
            result = motionBlur(image, distance, angle);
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
        root.addView(slider(inflater, 100, distance, v -> distance = v));
        root.addView(slider(inflater, 360, angle, v -> angle = v));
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

    interface IntSetter {
        void set(int value);
    }

    private SeekBar slider(LayoutInflater inflater, int max, int value, IntSetter setter) {
        SeekBar bar = new SeekBar(inflater.getContext());
        bar.setMax(max);
        bar.setProgress(value);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setter.set(seekBar.getProgress());
                render();
            }
        });
        return bar;
    }
}
