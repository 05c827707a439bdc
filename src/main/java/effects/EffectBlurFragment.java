/*
 * Builds a focus blur from one blurred copy of the image and a sharp disc of the original painted
 * over it. The blur is computed lazily in draw and kept until setImage brings a new picture.
 * Tapping the preview moves the focus and re-renders, while the slider changes the disc's radius.
 */
package effects;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.ComposeShader;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import fragments.SliderToolFragment;
import ka.BlurOptions;
import ka.BlurProcessor;

/**
 * Focus blur: the photo blurred around a sharp round spot. A tap on the preview moves the spot,
 * the slider sets its size. Apply hands the result to the host.
 */
public class EffectBlurFragment extends SliderToolFragment {
    /**
     * Blurred copy of the current image, reused while focus or size change; null means it must be
     * recomputed.
     */
    private Bitmap blurred;
    /**
     * Focus as fractions of the image's width and height; 0.5 is the centre.
     */
    private float focusX = 0.5f;
    private float focusY = 0.5f;
    private int size = 30;

    public static EffectBlurFragment newInstance() {
        return new EffectBlurFragment();
    }

    @Override
    public void setImage(Bitmap bitmap) {
        blurred = null;
        super.setImage(bitmap);
    }

    /** {@code src} sharp within {@code size} percent of its shorter side around the focus, blurred outside. */
    public static Bitmap focusBlur(Bitmap src, Bitmap blurred, float focusX, float focusY, int size) {
        Bitmap out = blurred.copy(Bitmap.Config.ARGB_8888, true);
        float cx = src.getWidth() * focusX;
        float cy = src.getHeight() * focusY;
        // Radius is a percentage of the shorter side, at least 1: 1000 by 800 at size 30 gives
        // 240.
        float r = Math.max(1f, Math.min(src.getWidth(), src.getHeight()) * size / 100f);
        Shader sharp = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Fully opaque out to 70 percent of the radius, then fading to transparent at the edge, so
        // the sharp disc blends into the blur.
        Shader mask = new RadialGradient(cx, cy, r, new int[]{0xFFFFFFFF, 0xFFFFFFFF, 0x00FFFFFF},
                new float[]{0f, 0.7f, 1f}, Shader.TileMode.CLAMP);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new ComposeShader(sharp, mask, PorterDuff.Mode.DST_IN));
        new Canvas(out).drawCircle(cx, cy, r, paint);
        return out;
    }

    @Override
    protected Bitmap draw() {
        if (blurred == null) {
            BlurOptions options = new BlurOptions();
            options.width = image.getWidth();
            options.height = image.getHeight();
            // Blur radius is a fortieth of the shorter side, at least 3: 800 pixels gives 20.
            options.radius = Math.max(3, Math.min(image.getWidth(), image.getHeight()) / 40);
            blurred = BlurProcessor.blur(getContext(), image, options);
        }
        return focusBlur(image, blurred, focusX, focusY, size);
    }

    @Override
    protected void addControls(LayoutInflater inflater, LinearLayout root) {
        preview.setOnTouchListener((v, e) -> {
            if (e.getAction() == MotionEvent.ACTION_UP && v.getWidth() > 0 && v.getHeight() > 0) {
                focusX = e.getX() / v.getWidth();
                focusY = e.getY() / v.getHeight();
                render();
            }
            return true;
        });
        root.addView(slider(inflater, 100, size, v -> size = v));
    }
}
