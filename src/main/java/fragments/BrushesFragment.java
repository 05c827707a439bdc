/*
 * Paints finger strokes onto a copy of the host's photo and leaves the photo given to setImage
 * untouched. PaintView fits the copy into itself, maps each touch back into bitmap pixels and
 * draws straight into the copy. The swatch row sets the colour of later strokes. Cancel rebuilds
 * the copy from the original and reports cancel; Apply passes the painted copy to the listener.
 */
package fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import crown.heart.photo.editor.R;
import utils.ColorPalette;

/**
 * Paints brush strokes on the photo with a finger, in the colour chosen from the row of swatches.
 * Apply hands the painted photo to the host.
 */
public class BrushesFragment extends Fragment {
    public interface Listener {
        void onApply(Bitmap bitmap);

        void onCancel();
    }

    /** 0 paints colour, 1 erases to transparency, 2 paints the original photo back. */
    protected int brushMode;
    private Listener listener;
    /**
     * The unpainted photo, kept so a reset can start over and so the restoring brush can paint its
     * pixels back.
     */
    private Bitmap image;
    /**
     * A mutable ARGB_8888 copy that strokes are drawn into; it is null whenever no image is set.
     */
    private Bitmap painted;
    private int color = ColorPalette.COLORS[4];
    private PaintView paintView;

    public static BrushesFragment newInstance() {
        return new BrushesFragment();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        // Passing true makes the copy mutable, which a Canvas needs to draw into it.
        painted = bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (paintView != null) {
            paintView.invalidate();
        }
    }

    /** Back drops the strokes and closes the tool. */
    public void onReset() {
        // Copies the original again, so every stroke made since setImage is lost.
        setImage(image);
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // A clickable root consumes the touches it receives, so taps on its blank areas stop at
        // this screen.
        root.setClickable(true);
        root.setBackgroundColor(Color.BLACK);
        paintView = new PaintView(context);
        root.addView(paintView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout swatches = new LinearLayout(context);
        for (int c : ColorPalette.COLORS) {
            View swatch = new View(context);
            swatch.setBackgroundColor(c);
            // Each swatch captures its own colour; a tap changes only the strokes drawn after it.
            swatch.setOnClickListener(v -> color = c);
            swatches.addView(swatch, new LinearLayout.LayoutParams(0, 80, 1f));
        }
        root.addView(swatches);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(R.string.crop_cancel);
        cancel.setOnClickListener(v -> onReset());
        Button apply = new Button(context);
        apply.setText(R.string.crop_apply);
        apply.setOnClickListener(v -> {
            if (listener != null && painted != null) {
                listener.onApply(painted);
            }
        });
        buttons.addView(cancel);
        buttons.addView(apply);
        root.addView(buttons);
        return root;
    }

    /** Shows the photo being painted and turns touches into strokes on it. */
    public class PaintView extends View {
        private final Matrix fit = new Matrix();
        private final Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        public PaintView(Context context) {
            super(context);
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setStrokeCap(Paint.Cap.ROUND);
            stroke.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (painted == null) {
                return;
            }
            // CENTER keeps the aspect ratio: a 2000×1000 photo in a 1000×1000 view is scaled by
            // 0.5 and placed 250 px down.
            fit.setRectToRect(new RectF(0, 0, painted.getWidth(), painted.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            canvas.drawBitmap(painted, fit, null);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (painted == null) {
                return false;
            }
            Matrix inverse = new Matrix();
            // Touch points arrive in view coordinates, and the inverse brings them into bitmap
            // pixels, so strokes land under the finger at any scale.
            fit.invert(inverse);
            float[] p = {event.getX(), event.getY()};
            inverse.mapPoints(p);
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                path.reset();
                // A new touch starts the path where the finger lands; the lineTo to that same
                // point, with round caps, leaves a dot for a tap.
                path.moveTo(p[0], p[1]);
            }
            path.lineTo(p[0], p[1]);
            stroke.setColor(color);
            // Mode 1 clears pixels along the stroke to transparent. Mode 2 fills the stroke from
            // the original photo, which matches the copy's size, so its pixels line up.
            stroke.setXfermode(brushMode == 1 ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
            stroke.setShader(brushMode == 2 ? new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) : null);
            // The width grows with the photo: 1200 px wide gives 20 px, and anything under 240 px
            // wide gets the 4 px floor.
            stroke.setStrokeWidth(Math.max(4f, painted.getWidth() / 60f));
            // Each event draws only the segment since the last point, then the path restarts at
            // the current point, so the bitmap holds the stroke and the path never grows.
            new Canvas(painted).drawPath(path, stroke);
            path.reset();
            path.moveTo(p[0], p[1]);
            invalidate();
            return true;
        }
    }
}
