package effects;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.ComposeShader;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import crown.heart.photo.editor.R;
import fragments.MotionFragment;
import ka.BlurOptions;
import ka.BlurProcessor;

/**
 * Focus blur: the photo blurred around a sharp round spot. A tap on the preview moves the spot,
 * the slider sets its size. Apply hands the result to the host.
 */
public class EffectBlurFragment extends Fragment {
    private MotionFragment.Listener listener;
    private Bitmap image;
    private Bitmap blurred;
    private Bitmap result;
    private ImageView preview;
    private float focusX = 0.5f;
    private float focusY = 0.5f;
    private int size = 30;

    public static EffectBlurFragment newInstance() {
        return new EffectBlurFragment();
    }

    public void setListener(MotionFragment.Listener listener) {
        this.listener = listener;
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        blurred = null;
        render();
    }

    public void handleBack() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /** {@code src} sharp within {@code size} percent of its shorter side around the focus, blurred outside. */
    public static Bitmap focusBlur(Bitmap src, Bitmap blurred, float focusX, float focusY, int size) {
        Bitmap out = blurred.copy(Bitmap.Config.ARGB_8888, true);
        float cx = src.getWidth() * focusX;
        float cy = src.getHeight() * focusY;
        float r = Math.max(1f, Math.min(src.getWidth(), src.getHeight()) * size / 100f);
        Shader sharp = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Shader mask = new RadialGradient(cx, cy, r, new int[]{0xFFFFFFFF, 0xFFFFFFFF, 0x00FFFFFF},
                new float[]{0f, 0.7f, 1f}, Shader.TileMode.CLAMP);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new ComposeShader(sharp, mask, PorterDuff.Mode.DST_IN));
        new Canvas(out).drawCircle(cx, cy, r, paint);
        return out;
    }

    private void render() {
        if (image == null) {
            return;
        }
        if (blurred == null) {
            BlurOptions options = new BlurOptions();
            options.width = image.getWidth();
            options.height = image.getHeight();
            options.radius = Math.max(3, Math.min(image.getWidth(), image.getHeight()) / 40);
            blurred = BlurProcessor.blur(getContext(), image, options);
        }
        result = focusBlur(image, blurred, focusX, focusY, size);
        if (preview != null) {
            preview.setImageBitmap(result);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setClickable(true);
        root.setBackgroundColor(0xFF000000);
        preview = new ImageView(inflater.getContext());
        preview.setOnTouchListener((v, e) -> {
            if (e.getAction() == MotionEvent.ACTION_UP && v.getWidth() > 0 && v.getHeight() > 0) {
                focusX = e.getX() / v.getWidth();
                focusY = e.getY() / v.getHeight();
                render();
            }
            return true;
        });
        root.addView(preview, new LinearLayout.LayoutParams(-1, 0, 1f));
        SeekBar bar = new SeekBar(inflater.getContext());
        bar.setMax(100);
        bar.setProgress(size);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                size = seekBar.getProgress();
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
