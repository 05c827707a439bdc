/*
 * Loads a picture, shows it in a CutView where a finger draws a line around the subject, and on
 * Done turns that line into a cropped PNG with a transparent background, stored in the private
 * file temp.png. setupContent wires the view and the buttons, and loadPicture picks the source
 * from the intent. onDone asks the view for cut(), which maps the line from screen coordinates
 * back to picture coordinates through the same fit matrix used for drawing. When "from" is not -2,
 * the input and the output are the same temp.png, so a successful cut replaces the picture it was
 * made from.
 */
package j;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import base.BaseActivity;

import crown.heart.photo.editor.R;

import utils.DensityUtils;

import y4.ErrorLogger;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The cut-out screen. The picture is the file given as "path" (rotated by "orientationImage"
 * degrees) when "from" is -2, else the private file temp.png. The user draws a line around the
 * subject; Done keeps what lies inside it, writes it to temp.png and returns RESULT_OK.
 */
public class ImageBaseActivity extends BaseActivity {
    /**
     * Read as the input when "from" is not -2, and rewritten by every successful Done.
     */
    public static final String OUTPUT_FILE = "temp.png";
    public CutView cutView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cut;
    }

    @Override
    public void setupContent() {
        cutView = findViewById(R.id.cut_view);
        Bitmap bitmap = loadPicture();
        // With no picture there is nothing to cut, so the screen closes without setting a result.
        if (bitmap == null) {
            finish();
            return;
        }
        cutView.setBitmap(bitmap);
        findViewById(R.id.btn_cut_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_cut_done).setOnClickListener(v -> onDone());
    }

    private Bitmap loadPicture() {
        // getIntExtra falls back to 0 when "from" is absent, so only an explicit -2 uses the
        // caller's path.
        String path = getIntent().getIntExtra("from", 0) == -2
                ? getIntent().getStringExtra("path")
                : getFileStreamPath(OUTPUT_FILE).getPath();
        Bitmap bitmap = DensityUtils.decodeSampledBitmap(path, DensityUtils.getMaxImageSize(this, 1, 1500f));
        // A missing "orientationImage" gives 0 degrees.
        return DensityUtils.rotateBitmap(bitmap, getIntent().getIntExtra("orientationImage", 0));
    }

    private void onDone() {
        Bitmap cut = cutView.cut();
        // cut() returns null when the closed line covers less than one pixel of the picture; in
        // that case the user stays on the screen to draw again.
        if (cut == null) {
            Toast.makeText(this, R.string.cut_draw_first, Toast.LENGTH_SHORT).show();
            return;
        }
        // MODE_PRIVATE replaces any earlier temp.png. PNG keeps the transparent area outside the
        // line, and the quality argument has no effect on PNG.
        try (FileOutputStream out = openFileOutput(OUTPUT_FILE, Context.MODE_PRIVATE)) {
            cut.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // On a write failure no result is set and the screen stays open.
            ErrorLogger.log(e.getMessage());
            return;
        }
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Shows the picture fitted to the view and the line the finger draws over it.
     */
    public static class CutView extends View {
        /**
         * Maps picture coordinates to view coordinates; cut() inverts it to bring the drawn line
         * back into picture pixels.
         */
        private final Matrix fit = new Matrix();
        /**
         * Held in view coordinates, as the touch events give them.
         */
        private final Path line = new Path();
        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Bitmap bitmap;

        public CutView(Context context, AttributeSet attrs) {
            super(context, attrs);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(6f);
            linePaint.setColor(Color.RED);
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            // A new picture drops any line drawn over the old one.
            line.reset();
            fitBitmap();
            invalidate();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The view's size is 0 until layout, so the fit set in setBitmap is redone once the
            // view has its real size.
            fitBitmap();
        }

        private void fitBitmap() {
            if (bitmap != null) {
                // CENTER scales evenly and centres: a 1000x500 picture in a 500x500 view is drawn
                // at 500x250, starting 125 pixels down.
                fit.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                        new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, fit, null);
                canvas.drawPath(line, linePaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Each new touch starts a fresh line and drops the previous one.
                line.reset();
                line.moveTo(event.getX(), event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
                line.lineTo(event.getX(), event.getY());
            }
            invalidate();
            // Returning true keeps the move and up events of the gesture coming to this view.
            return true;
        }

        /**
         * The part of the picture inside the closed line, transparent elsewhere and cropped to the
         * line's bounds; null while no area is drawn.
         */
        public Bitmap cut() {
            Matrix toBitmap = new Matrix();
            fit.invert(toBitmap);
            Path area = new Path(line);
            // Closing joins the last point to the first, so an open stroke still encloses an area.
            area.close();
            area.transform(toBitmap);
            RectF bounds = new RectF();
            area.computeBounds(bounds, true);
            // intersect clips the bounds to the picture and returns false when the two don't
            // overlap.
            if (!bounds.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())
                    || bounds.width() < 1 || bounds.height() < 1) {
                return null;
            }
            Bitmap out = Bitmap.createBitmap((int) bounds.width(), (int) bounds.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            // Shifts the canvas so the corner of the bounds lands at 0,0: with bounds starting at
            // 100,50, picture pixel 100,50 becomes output pixel 0,0.
            canvas.translate(-bounds.left, -bounds.top);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            canvas.drawPath(area, paint);
            // SRC_IN keeps the picture only where the path was just painted opaque; everywhere
            // else the output stays transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, 0, 0, paint);
            return out;
        }
    }
}
