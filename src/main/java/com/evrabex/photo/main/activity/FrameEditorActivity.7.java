package com.evrabex.photo.main.activity;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import androidx.recyclerview.widget.RecyclerView;

import com.evrabex.photo.main.collageFunction.textsticker.StickerManager;

@TargetApi(13)
public class FrameEditorActivity extends androidx.fragment.app.FragmentActivity implements model.EditCallback {
    public Bitmap workingBitmap;
    public Bitmap originalBitmap2;
    public Bitmap originalBitmap3;
    public Bitmap backgroundBitmap;
    public RelativeLayout cropPanel;
    public int screenWidth;
    public int screenHeight;

    public Matrix canvasMatrix;
    public Matrix savedMatrix;
    public Matrix frameMatrix;
    public Matrix backgroundMatrix;
    public Matrix displayMatrix;
    public FrameCanvasView blurEraserView;
    public int currentBitmapIndex;
    public int framePosition;

    public int sampleSize;
    public androidx.fragment.app.FragmentActivity host;
    public Context appContext;
    public lifecycle.LifecycleHelper lifecycleHelper;
    public RelativeLayout layoutPipMain;
    public editor.SkewController skewController;
    public editor.EraserController eraserController;
    public editor.StickerView selectedSticker;
    public RelativeLayout motionBlurPanel;
    public RelativeLayout focalZoomPanel;
    public FrameLayout adjustContainer;
    public FrameLayout overlayContainer2;
    public LinearLayout bottomBar2;
    public SeekBar focalZoomHorizontalSeekBar;
    public SeekBar focalZoomVerticalSeekBar;
    public SeekBar motionBlurAngleSeekBar;
    public SeekBar motionBlurDistanceSeekBar;
    public LinearLayout bottomMenuLayout;
    public final float baseScale;
    public LinearLayout colorLayout;
    public RecyclerView toolRecyclerView;

    public Animation enterAnimation;
    public Animation fadeOutAnimation;
    public LinearLayout hairColorLayout;

    public final int modeFrame;
    public final int modeSticker;
    public final int modeText;
    public final int modeFilter;
    public final int modeBlur;
    public final int modeEraser;
    public final int modeSkew;
    public final int modeTransparency;
    public final int modeHairColor;
    public final int modeFocalZoom;
    public final int modeMotionBlur;
    public final int modeCrop;
    public final int modeRotate;
    public final int modeFlip;
    public final int modeAdjust;
    public final int modeBackground;
    public int currentMode;
    public int previousMode;

    public LinearLayout alphaPanel;
    public tools.ToolManager toolManager;
    public Bitmap previewBitmap = null;
    public int footerViewId;
    public FrameLayout stickerContainer;
    public FrameLayout overlayContainer;
    public StickerManager textStickerManager;
    public editor.PieceAdapter stickerController;
    public dialog.DialogHelper dialogHelper;

    @Override
    public void onDestroy() {
        // Each recycled bitmap is nulled so drawContent's null checks skip it rather than drawing
        // a recycled bitmap.
        if (originalBitmap2 != null) {
            originalBitmap2.recycle();
        }
        originalBitmap2 = null;
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
        }
        backgroundBitmap = null;
        if (originalBitmap3 != null) {
            originalBitmap3.recycle();
        }
        originalBitmap3 = null;
        if (previewBitmap != null) {
            previewBitmap.recycle();
        }
        super.onDestroy();
    }

    /**
     * Shared click handler for the sticker tool buttons. Most cases open or close one panel and
     * return at once.
     */
    public void onEditStickerBtnClick(View view) {
        View panel;
        switch (view.getId()) {
            case crown.heart.photo.editor.R.id.apply_skew:
                finishSkew(true);
                return;
            case crown.heart.photo.editor.R.id.btn_blur_sticker_done:
                finishBlur();
                return;
            case crown.heart.photo.editor.R.id.btn_eraser_redo:
                eraserController.redo();
                return;
            case crown.heart.photo.editor.R.id.btn_eraser_sticker_done:
                finishEraser(true);
                return;
            case crown.heart.photo.editor.R.id.btn_eraser_undo:
                eraserController.undo();
                return;
            case crown.heart.photo.editor.R.id.btn_focal_zoom_sticker_done:
                bottomMenuLayout.setVisibility(View.VISIBLE);
                panel = focalZoomPanel;
                break;
            case crown.heart.photo.editor.R.id.btn_frame_hair_color:
                showHairColorPanel();
                return;
            case crown.heart.photo.editor.R.id.btn_frame_hair_color_back:
                hideHairColorPanel();
                return;
            case crown.heart.photo.editor.R.id.btn_motion_blur_sticker_done:
                bottomMenuLayout.setVisibility(View.VISIBLE);
                panel = motionBlurPanel;
                break;
            case crown.heart.photo.editor.R.id.btn_sticker_blur:
                showBlurPanel();
                return;
            case crown.heart.photo.editor.R.id.btn_sticker_eraser:
                showEraserPanel();
                return;
            case crown.heart.photo.editor.R.id.btn_sticker_focal_zoom:
                bottomMenuLayout.setVisibility(View.GONE);
                focalZoomPanel.setVisibility(View.VISIBLE);
                focalZoomHorizontalSeekBar.setProgress(selectedSticker.getFocalZoomHorizontal());
                focalZoomVerticalSeekBar.setProgress(selectedSticker.getFocalZoomVertical());
                return;
            case crown.heart.photo.editor.R.id.btn_sticker_motion_blur: {
                bottomMenuLayout.setVisibility(View.GONE);
                motionBlurPanel.setVisibility(View.VISIBLE);
                // The cast drops any fraction, so a distance of 37.8 shows as 37.
                int distance = (int) (selectedSticker.getMotionBlurDistance() * 1.0F);
                motionBlurDistanceSeekBar.setProgress(distance);
                motionBlurDistanceSeekBar.setMax(100);
                int angle = (int) (selectedSticker.getMotionBlurAngle() * 1.0F);
                motionBlurAngleSeekBar.setProgress(angle);
                motionBlurAngleSeekBar.setMax(100);
                return;
            }
            case crown.heart.photo.editor.R.id.btn_sticker_skew:
                showSkewPanel();
                return;
            case crown.heart.photo.editor.R.id.btn_sticker_transparent:
                showTransparencyPanel();
                return;
            case crown.heart.photo.editor.R.id.btn_transparent_sticker_done:
                finishTransparency();
                return;
            case crown.heart.photo.editor.R.id.resetSkew:
                skewController.resetSkew();
                return;
            default:
                return;
        }
        // Only the two done buttons that break out of the switch reach here. Each has already
        // shown the bottom menu and now hides its own panel.
        panel.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permission.PermissionHelper.handleResult(this, requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // When the manager was never created, no sticker state is written to the bundle.
        if (textStickerManager != null) {
            textStickerManager.saveState(
                    outState,
                    stickerContainer,
                    null);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // After recreation these fields may still be null, so they are created or looked up before
        // restoreState uses them.
        if (textStickerManager == null) {
            textStickerManager = new StickerManager();
        }

        if (stickerController == null) {
            stickerController = new editor.PieceAdapter();
        }

        if (stickerContainer == null) {
            stickerContainer = findViewById(crown.heart.photo.editor.R.id.sticker_view_container);
            // Brought to front so this container draws above its siblings.
            stickerContainer.bringToFront();
        }

        if (overlayContainer == null) {
            overlayContainer = findViewById(crown.heart.photo.editor.R.id.watermark_view_container);
            overlayContainer.bringToFront();
        }

        if (textStickerManager != null) {
            textStickerManager.restoreState(
                    host,
                    savedInstanceState,
                    stickerContainer,
                    footerViewId,
                    null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (lifecycleHelper != null) {
            lifecycleHelper.cancel(true);
        }
    }

    /**
     * An inner class that reads the activity's bitmaps and matrices directly, so each draw
     * reflects the activity's current state.
     */
    public class FrameCanvasView extends View {
        public int imageMaxSize = 1280;
        public float viewHeight;
        public float startOffsetX;
        public float startOffsetY;
        public float baseHeight;

        public float lastX;
        public float initialScale;

        public float scale;
        public float centerX;
        public float centerY;

        public RectF cropRect = new RectF();
        public RectF imageRect = new RectF();

        /**
         * -1 means no pointer is being tracked.
         */
        public int activePointerId = -1;

        public ScaleGestureDetector scaleDetector;

        public float minScale;
        public float maxScale;

        public float lastTouchX;

        public GestureDetector gestureDetector;

        public RectF boundsRect = new RectF();

        public float minScaleFactor = 0.05f;

        public Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        public Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        public float[] pointBuffer = new float[2];

        public RectF clipRect = new RectF();
        public boolean enabled = true;

        public float[] matrixValues = new float[9];

        public float imageWidth;
        public Paint bitmapPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        public float[] centerBuffer = new float[2];

        public PointF centerOfImagePoint = new PointF();

        public Path clipPath = new Path();
        public Path clipPath2 = new Path();

        public boolean isCropping = false;

        public RectF blurredBitmap = new RectF();

        public float rotationAccum = 0;

        /**
         * Tolerance in degrees within which a rotation is held at, or flagged as near, a right
         * angle.
         */
        public float snapToleranceValue = 4;
        public Matrix imageMatrixCopy = new Matrix();

        public float getRotationDegrees(Matrix matrix) {
            float[] values = new float[9];
            matrix.getValues(values);
            // Android stores the cosine in MSCALE_X and minus the sine in MSKEW_X, so a matrix
            // built with postRotate(30) reads back as -30. The scale cancels out only when it is
            // uniform.
            double angle = Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]);
            // Rounding to whole degrees is what lets the listener test the result for exact
            // equality with 0, 90, 180, -180 and -90.
            return Math.round(angle * (180 / Math.PI));
        }

        public gesture.RotationDetector.PieceCallback rotationListener =
                new gesture.RotationDetector.PieceCallback() {
                    @Override
                    public void onRotated(gesture.RotationDetector detector) {
                        float angle2 = detector.getAngle();
                        float currentRotation = getRotationDegrees(displayMatrix);

                        // At an exact right angle, gesture movement smaller than
                        // snapToleranceValue degrees since the last applied angle is swallowed.
                        // The guides show and the matrix is not rotated. rotationAccum is not
                        // updated on this path, so the gap is measured from where the snap began.
                        // For example, with rotationAccum at 10, a detector angle of 12 stays
                        // snapped, while 15 rotates by -5.
                        if (currentRotation == 0 || currentRotation == 90 || currentRotation == 180 || currentRotation == -180 || currentRotation == -90) {
                            float diff = Math.abs(rotationAccum - angle2);
                            if (diff < snapToleranceValue) {
                                isCropping = true;
                                return;
                            }
                        }

                        // Show the guide lines when the new rotation is close to a multiple of 90 degrees
                        float diff;
                        diff = Math.abs(currentRotation - rotationAccum + angle2);
                        if (diff < snapToleranceValue)
                            isCropping = true;

                        diff = Math.abs(90 - (currentRotation - rotationAccum + angle2));
                        if (diff < snapToleranceValue)
                            isCropping = true;

                        diff = Math.abs(180 - (currentRotation - rotationAccum + angle2));
                        if (diff < snapToleranceValue)
                            isCropping = true;

                        diff = Math.abs(-180 - (currentRotation - rotationAccum + angle2));
                        if (diff < snapToleranceValue)
                            isCropping = true;

                        diff = Math.abs(-90 - (currentRotation - rotationAccum + angle2));
                        if (diff < snapToleranceValue)
                            isCropping = true;
                        else
                            isCropping = false;

                        PointF centerOfImage = getCenterOfImage();
                        // Only the change since the previous callback is applied. The turn is
                        // about the image centre, so the picture does not drift while it spins.
                        displayMatrix.postRotate(rotationAccum - angle2, centerOfImage.x, centerOfImage.y);

                        // Keeping the detector angle here makes the next callback's rotation a
                        // delta rather than the whole gesture angle.
                        rotationAccum = angle2;

                        invalidate();
                    }
                };

        public gesture.RotationDetector rotateDetector;

        public Paint borderPaint = new Paint();
        public Path cropPath = new Path();
        public int blurRadius = 0;

        public int imageOffset = 0;
        public float startX = 0;
        public float startY = 0;

        public Path crosshairHorizontal = new Path();

        public float lastTouchY;

        public static float getStartX(FrameCanvasView view) {
            return view.startX;
        }

        public static float getStartY(FrameCanvasView view) {
            return view.startY;
        }

        public static void refreshBounds(FrameCanvasView view) {
            view.updateBounds();
        }

        public static String describeStateOf(FrameCanvasView view) {
            return view.describeState();
        }

        public static float getStartOffsetX(FrameCanvasView view) {
            return view.startOffsetX;
        }

        public final void updateBounds() {
            // cropRect becomes the bitmap's bounds in screen coordinates, while imageRect keeps
            // them in bitmap coordinates. Both require originalBitmap3 to be non-null.
            cropRect.set(0, 0, originalBitmap3.getWidth(), originalBitmap3.getHeight());
            displayMatrix.mapRect(cropRect);
            imageRect.set(0, 0, originalBitmap3.getWidth(), originalBitmap3.getHeight());
            FrameEditorActivity activity = FrameEditorActivity.this;
            // Stickers are re-transformed whenever the bounds change, so they stay attached to the
            // image.
            activity.applyMatrixToStickers(activity.buildTransformMatrix());
        }

        public final void drawContent(Canvas canvas) {
            Bitmap targetBitmap;
            Matrix targetMatrix;

            if (FrameEditorActivity.this.currentBitmapIndex != -1) {
                clipRect.set(0, 0, screenWidth, screenHeight);

                int save;
                if (originalBitmap2 != null && !originalBitmap2.isRecycled()) {
                    // 31 is the value of Canvas.ALL_SAVE_FLAG. The layer is bounded to the screen
                    // rectangle, so the background and the frame are composited offscreen and
                    // drawn back together by restoreToCount.
                    save = canvas.saveLayer(clipRect, (Paint) null, 31);
                    canvas.drawBitmap(originalBitmap2, backgroundMatrix, bitmapPaint2);

                    if (originalBitmap3 != null && !originalBitmap3.isRecycled()) {
                        Bitmap workingBitmap = FrameEditorActivity.this.workingBitmap;
                        // The working bitmap replaces the original only while it is alive and
                        // framePosition is 0 or 2. Every other case falls back to originalBitmap3.
                        if (workingBitmap == null || workingBitmap.isRecycled() ||
                                !(FrameEditorActivity.this.framePosition == 0 || FrameEditorActivity.this.framePosition == 2)) {
                            workingBitmap = originalBitmap3;
                        } else {
                            workingBitmap = FrameEditorActivity.this.workingBitmap;
                        }
                        canvas.drawBitmap(workingBitmap, displayMatrix, framePaint);
                    }

                    canvas.restoreToCount(save);
                }

                // This is drawn after the layer is restored, so it sits above the composited pair.
                // It is placed by frameMatrix rather than displayMatrix.
                if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
                    targetBitmap = backgroundBitmap;
                    targetMatrix = frameMatrix;
                    canvas.drawBitmap(targetBitmap, targetMatrix, bitmapPaint);
                }
            } else {
                if (originalBitmap3 != null && !originalBitmap3.isRecycled()) {
                    if (FrameEditorActivity.this.workingBitmap != null &&
                            !FrameEditorActivity.this.workingBitmap.isRecycled() &&
                            (FrameEditorActivity.this.framePosition == 0 ||
                            FrameEditorActivity.this.framePosition == 2)) {
                        targetBitmap = FrameEditorActivity.this.workingBitmap;
                    } else {
                        targetBitmap = originalBitmap3;
                    }
                    targetMatrix = displayMatrix;
                    canvas.drawBitmap(targetBitmap, targetMatrix, bitmapPaint);
                }
            }

            if (isCropping) {
                // The guide paths stay in bitmap coordinates and are mapped through displayMatrix
                // on every draw, so they turn and scale with the image.
                cropPath.transform(displayMatrix, clipPath);
                crosshairHorizontal.transform(displayMatrix, clipPath2);
                canvas.drawPath(clipPath, borderPaint);
                canvas.drawPath(clipPath2, borderPaint);
            }
        }

        public boolean fitsHeight(Bitmap bitmap) {
            // This is the scale that fits the bitmap's width to imageWidth, and the check is
            // whether the height at that scale also fits. For example, an imageWidth of 1080 and a
            // 2160 x 3000 bitmap give a ratio of 0.5 and a height of 1500, which fits when
            // viewHeight is at least 1500.
            float ratio = imageWidth / bitmap.getWidth();
            return viewHeight >= bitmap.getHeight() * ratio;
        }

        public void restoreMatrix() {
            displayMatrix.set(imageMatrixCopy);
            updateBounds();
            invalidate();
        }

        public void applyTransform(Matrix matrix) {
            // The matrix is baked into the pixels of a new bitmap. The last argument turns on
            // filtering for rotated or scaled output.
            Bitmap adjusted = Bitmap.createBitmap(originalBitmap3, 0, 0, originalBitmap3.getWidth(), originalBitmap3.getHeight(), matrix, true);
            FrameEditorActivity.applyBitmap(FrameEditorActivity.this, adjusted);

            if (FrameEditorActivity.getFrameRenderer(FrameEditorActivity.this) != null) {
                FrameEditorActivity.getFrameRenderer(FrameEditorActivity.this).setSourceBitmap(originalBitmap3);
                // The parameter is pushed to the renderer only when l or k is non-zero;
                // applyFilter runs in either case.
                if (!(FrameEditorActivity.getFilterParameter(FrameEditorActivity.this).l == 0 &&
                        FrameEditorActivity.getFilterParameter(FrameEditorActivity.this).k == 0)) {
                    FrameEditorActivity.getFrameRenderer(FrameEditorActivity.this)
                            .setParameter(FrameEditorActivity.getFilterParameter(FrameEditorActivity.this));
                }
                FrameEditorActivity.getFrameRenderer(FrameEditorActivity.this)
                        .applyFilter(FrameEditorActivity.getScreenWidth(FrameEditorActivity.this),
                                FrameEditorActivity.getFilterParameter(FrameEditorActivity.this));
            }

            // The canvas view is rebuilt rather than updated. Inserting it at index 0 keeps it
            // beneath the layout's other children, and it takes the current alpha before being
            // added.
            layoutPipMain.removeView(blurEraserView);
            blurEraserView = new FrameCanvasView(host);
            // -2 is WRAP_CONTENT, rule 13 is CENTER_IN_PARENT, and -1 is RelativeLayout.TRUE.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams.addRule(13, -1);
            blurEraserView.bitmapPaint.setAlpha(FrameEditorActivity.getCurrentOffset(FrameEditorActivity.this));
            layoutPipMain.addView(blurEraserView, 0, layoutParams);
            FrameEditorActivity.triggerRefreshPanels(FrameEditorActivity.this);
        }
    }

}
