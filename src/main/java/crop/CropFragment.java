/*
 * Builds its layout in code: a CropView filling a black root and a cancel/apply bar at the bottom.
 * The CropView fits the image into itself with a centring matrix and starts the frame over the
 * whole fitted image. A press near a corner resizes the frame and a press inside moves it, and
 * both are kept within the image. Apply maps the frame back through the inverse of that matrix and
 * reports rounded edges in image pixels, while cancel and handleBack call onCancel. Nothing is
 * drawn until an image is set.
 */
package crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import crown.heart.photo.editor.R;

/**
 * Crops the photo: a frame over the image whose corners and inside are dragged, with cancel and
 * apply buttons. The host gets the chosen rectangle in the image's own pixels.
 */
public class CropFragment extends Fragment {
    public interface Listener {
        void onCancel();

        void onCropped(int left, int top, int right, int bottom);
    }

    private Listener listener;
    private Bitmap image;
    private CropView cropView;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        // An empty frame makes the next layout start it again over the whole new image.
        if (cropView != null) {
            cropView.reset();
        }
    }

    /** Back on the crop screen cancels the crop. */
    public void handleBack() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        // A clickable root takes the touches its children do not, so they stop here.
        root.setClickable(true);
        cropView = new CropView(context);
        root.addView(cropView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(R.string.crop_cancel);
        cancel.setOnClickListener(v -> handleBack());
        Button apply = new Button(context);
        apply.setText(R.string.crop_apply);
        apply.setOnClickListener(v -> {
            // Without an image there is nothing to map the frame into, so apply does nothing.
            if (listener != null && image != null) {
                RectF r = cropView.cropInImage();
                listener.onCropped(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
            }
        });
        buttons.addView(cancel);
        buttons.addView(apply);
        root.addView(buttons, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // setImage checks for null, so it never resets a view that has been destroyed.
        cropView = null;
    }

    /** Draws the image fitted in the view and the crop frame over it. */
    public class CropView extends View {
        private final Matrix fit = new Matrix();
        private final RectF frame = new RectF();
        private final RectF imageRect = new RectF();
        private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint shade = new Paint();
        /**
         * -1 means no drag, 0 to 3 are the corners clockwise from top-left, and 4 moves the whole
         * frame.
         */
        private int dragCorner = -1;
        private float lastX;
        private float lastY;

        public CropView(Context context) {
            super(context);
            line.setStyle(Paint.Style.STROKE);
            line.setStrokeWidth(4f);
            line.setColor(Color.WHITE);
            shade.setColor(0x99000000);
        }

        void reset() {
            frame.setEmpty();
            invalidate();
        }

        private void layoutImage() {
            if (image == null || getWidth() == 0) {
                return;
            }
            fit.setRectToRect(new RectF(0, 0, image.getWidth(), image.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            // imageRect is where the image lies in view coordinates, and it is the bound the frame
            // is kept in.
            imageRect.set(0, 0, image.getWidth(), image.getHeight());
            fit.mapRect(imageRect);
            // Only an empty frame is replaced, so the layout that runs on every draw keeps a frame
            // the user has moved.
            if (frame.isEmpty()) {
                frame.set(imageRect);
            }
        }

        /** The frame in image pixels. */
        RectF cropInImage() {
            // Laid out again so that fit and the frame are set even if the view has not drawn yet.
            layoutImage();
            Matrix inverse = new Matrix();
            fit.invert(inverse);
            // For a 2000x1000 image in a 1000x1000 view the fit scale is 0.5 with a 250 px band
            // above, so a frame of 0..1000 by 250..750 maps back to 0..2000 by 0..1000.
            RectF r = new RectF(frame.isEmpty() ? imageRect : frame);
            inverse.mapRect(r);
            // Keeps the result within the image's pixel bounds.
            r.intersect(0, 0, image.getWidth(), image.getHeight());
            return r;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            layoutImage();
            if (image == null || image.isRecycled()) {
                return;
            }
            canvas.drawBitmap(image, fit, null);
            // Four shade bands cover the image outside the frame: full-width strips above and
            // below it, then side strips spanning only the frame's height, so no area is shaded
            // twice.
            canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, shade);
            canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, shade);
            canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, shade);
            canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, shade);
            canvas.drawRect(frame, line);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            // The corner grab distance and the smallest frame side are both 48 dp, for example 144
            // px at density 3.
            float reach = 48 * getResources().getDisplayMetrics().density;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top},
                            {frame.right, frame.bottom}, {frame.left, frame.bottom}};
                    // A press inside counts as a move, but the corner loop runs after it, so a
                    // corner within reach takes over; when two corners are in reach, the later
                    // index wins.
                    dragCorner = frame.contains(x, y) ? 4 : -1;
                    for (int i = 0; i < 4; i++) {
                        if (Math.hypot(corners[i][0] - x, corners[i][1] - y) < reach) {
                            dragCorner = i;
                        }
                    }
                    lastX = x;
                    lastY = y;
                    // A press that misses both the frame and its corners returns false, leaving
                    // the rest of that gesture to other views.
                    return dragCorner >= 0;
                case MotionEvent.ACTION_MOVE:
                    float dx = x - lastX;
                    float dy = y - lastY;
                    lastX = x;
                    lastY = y;
                    if (dragCorner == 4) {
                        // The step is clamped so that every edge stays inside imageRect while the
                        // frame keeps its size.
                        dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, dx));
                        dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, dy));
                        frame.offset(dx, dy);
                    } else if (dragCorner >= 0) {
                        // A corner moves one vertical and one horizontal edge, each held inside
                        // the image and at least reach away from the opposite edge; with left 100,
                        // right 300 and reach 144, left can go no further right than 156.
                        float min = reach;
                        if (dragCorner == 0 || dragCorner == 3) {
                            frame.left = Math.max(imageRect.left, Math.min(frame.right - min, frame.left + dx));
                        } else {
                            frame.right = Math.min(imageRect.right, Math.max(frame.left + min, frame.right + dx));
                        }
                        if (dragCorner == 0 || dragCorner == 1) {
                            frame.top = Math.max(imageRect.top, Math.min(frame.bottom - min, frame.top + dy));
                        } else {
                            frame.bottom = Math.min(imageRect.bottom, Math.max(frame.top + min, frame.bottom + dy));
                        }
                    }
                    invalidate();
                    return true;
                default:
                    // Up, cancel and any other action end the drag.
                    dragCorner = -1;
                    return true;
            }
        }
    }
}
