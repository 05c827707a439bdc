package com.evrabex.photo.main.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.os.Environment;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evrabex.photo.main.collageFunction.sticker.StickerData;
import com.evrabex.photo.main.collageFunction.textsticker.StickerManager;
import com.evrabex.photo.main.collageFunction.textsticker.TextData;
import com.evrabex.photo.main.collageFunction.textsticker.TextStickerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import adapter.FrameAdapter;
import model.EditCallback;
import stickerview.StickerController;
import stickerview.StickerView;
import util.DensityUtils;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
public class FrameEditorActivity extends FragmentActivity implements EditCallback {

    public static final int[] EDIT_TOOL_IDS;

    public int editMode;

    public Bitmap originalBitmap2;
    public Bitmap backgroundBitmap;
    public Bitmap originalBitmap3;
    public Bitmap workingBitmap;

    public Matrix displayMatrix;
    public Matrix frameMatrix;
    public Matrix backgroundMatrix;

    public FrameCanvasView blurEraserView;

    public Animation fadeInAnimation;
    public Animation fadeOffAnimation;

    public StickerController stickerController;
    public FrameLayout stickerContainer;
    public LinearLayout bottomBar;
    public RecyclerView menuRecyclerView;
    public FrameLayout adjustContainer;
    public LinearLayout seekbarLayout;
    public LinearLayout hairColorLayout;
    public FrameAdapter colorAdapter;
    public SeekBar barWidthSlider;
    public StickerView selectedSticker;
    public SeekBar blurIntensitySlider;

    public final float zoomScale;

    public final int PICK_IMAGE;
    public final int PICK_IMAGE2;
    public final int PICK_IMAGE3;
    public final int CHANGE_IMAGE;

    public final int FILTER_TAB;
    public final int ADJUST_TAB;
    public final int BLUR_TAB;
    public final int BACKGROUND_TAB;
    public final int COLOR_PICKER_TAB;
    public final int TEXT_TAB;
    public final int STICKER_TAB;
    public final int HAIR_COLOR;

    public final int EDIT_MODE_CANVAS;
    public int selectedTab;
    public final int EDIT_MODE_CROP;
    public int selectedItem;

    public FragmentActivity mActivity;
    public Context appContext;
    public int layoutHeight;
    public int screenHeight;
    public int screenWidth;
    public int currentBitmapIndex;
    public int layoutOffset;

    // Canvas view that lays out the photo and frame, crops the photo and renders the final image
    public class FrameCanvasView extends View {

        public float viewHeight;
        public float baseHeight;
        public float dy;
        public float dx;
        public float lastTouchY;
        public float offsetX;
        public float offsetY;
        public float displayHeight;
        public float displayWidth;
        public float baseScale;
        /**
         * Given in dp. The longest side of a rendered output is this value converted to pixels.
         */
        public int maxCanvasSize = 1280;
        public RectF clipRect = new RectF();
        public int activePointerId = -1;
        public RectF baseRect = new RectF();
        public float scaleFactor = 0.05f;
        public Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        public Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        public float[] mPoint = new float[2];
        public Paint bitmapPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        public Path erasePath = new Path();
        public Path blurPath = new Path();
        public boolean isBlurMode = false;
        public RectF baseStrokeRect = new RectF();
        public Paint maskPaint = new Paint();
        public int halfStroke = 0;
        public int totalOffsetX = 0;
        public float lastTouchX = 0;
        public Path mCrossHairVerticalPath = new Path();

        public Path mCrossHairHorizontalPath = new Path();
        public float viewWidth;
        public ScaleGestureDetector mScaleDetector;
        public float imageWidth;
        public float imageHeight;

        // Renders the photo, frame, stickers, texts and watermark at output size and writes the result to storage
        public final String saveImage() {
            int scaledSize = DensityUtils.dpToPx(appContext, maxCanvasSize);
            Bitmap output;
            float sX, sY;
            Canvas combinedCanvas;
            Matrix transformMatrix;
            float originalRatio;

            if (currentBitmapIndex == -1) {
                final float oldW = originalBitmap3.getWidth();
                final float oldH = originalBitmap3.getHeight();
                final float ratio;
                if (isHeightWithinView(originalBitmap3)) {
                    ratio = viewWidth / originalBitmap3.getWidth();
                    // These offsets repeat the dx and dy that layoutImage computes, so the
                    // output's origin falls on the photo's top-left corner on screen.
                    sX = (int) ((screenWidth - displayWidth) / 2f);
                    sY = (screenHeight + getZoomScale(FrameEditorActivity.this)) / 2f - originalBitmap3.getHeight() * ratio / 2f;
                } else {
                    ratio = viewHeight / originalBitmap3.getHeight();
                    sX = (screenWidth / 2f - originalBitmap3.getWidth() * ratio / 2f);
                    sY = (screenHeight + getZoomScale(FrameEditorActivity.this)) / 2f - originalBitmap3.getHeight() * ratio / 2f;
                }

                int b_w = (int) (oldW * ratio);
                int b_h = (int) (oldH * ratio);
                // The longer side of the laid-out image is scaled to exactly scaledSize. For
                // example, with b_w = 1080, b_h = 720 and scaledSize = 2560, the ratio is about
                // 2.37 and the output is 2560 x 1706.
                originalRatio = (float) scaledSize / Math.max(b_h, b_w);
                int w = (int) (b_w * originalRatio);
                int h = (int) (b_h * originalRatio);

                // If truncation leaves a side at 0, the unscaled side is used instead, because
                // createBitmap rejects zero sizes.
                output = Bitmap.createBitmap(w > 0 ? w : b_w, h > 0 ? h : b_h, Bitmap.Config.ARGB_8888);
                combinedCanvas = new Canvas(output);

                transformMatrix = new Matrix();
            } else {
                // With a frame, the output covers the frame bitmap, starting from its on-screen
                // offset.
                float oldW = backgroundBitmap.getWidth();
                float oldH = backgroundBitmap.getHeight();
                float ratio;

                if (isHeightWithinView(backgroundBitmap)) {
                    ratio = Math.min(displayWidth / oldW, displayHeight / oldH);
                } else {
                    ratio = baseScale;
                }
                sX = offsetX;
                sY = offsetY;
                int b_w = (int) (oldW * ratio);
                int b_h = (int) (oldH * ratio);
                originalRatio = (float) scaledSize / Math.max(b_h, b_w);
                int w = (int) (b_w * originalRatio);
                int h = (int) (b_h * originalRatio);

                output = Bitmap.createBitmap(w > 0 ? w : b_w, h > 0 ? h : b_h, Bitmap.Config.ARGB_8888);
                combinedCanvas = new Canvas(output);

                transformMatrix = new Matrix();
            }

            transformMatrix.reset();
            // Translate before scaling: screen coordinates are first moved so the image's top-left
            // corner becomes the origin, then multiplied up to output size. Reversing the order
            // would scale the offset as well and shift the whole picture.
            transformMatrix.postTranslate(-sX, -sY);
            transformMatrix.postScale(originalRatio, originalRatio);
            combinedCanvas.setMatrix(transformMatrix);
            drawContent(combinedCanvas);

            combinedCanvas.save();
            boolean isHaveAlpha = false;
            for (int i = 0; i < stickerContainer.getChildCount(); i++) {
                Matrix stickerMatrix = new Matrix();
                View child = stickerContainer.getChildAt(i);
                if (child instanceof StickerView) {
                    StickerView stickerView = (StickerView) child;

                    StickerData stickerData = stickerView.getStickerData();

                    // Each sticker keeps its own on-screen matrix and then gets the same translate
                    // and scale as the photo, so it lands at the same relative spot in the output.
                    stickerMatrix.set(stickerData.getMatrix());
                    stickerMatrix.postTranslate(-sX, -sY);
                    stickerMatrix.postScale(originalRatio, originalRatio);
                    combinedCanvas.setMatrix(stickerMatrix);

                    Bitmap spriteBitmap = stickerView.getSavedStickerBitmap();
                    if (spriteBitmap != null && !spriteBitmap.isRecycled()) {
                        combinedCanvas.drawBitmap(spriteBitmap, stickerData.left, stickerData.top, stickerView.paint);
                    }
                } else if (child instanceof TextStickerView) {
                    TextData data = ((TextStickerView) child).getTextData();

                    // A text sticker at its default position keeps the identity matrix, so
                    // drawText places it from its own data alone.
                    if (!data.isDefaultPosition()) {
                        stickerMatrix.set(data.getMatrix());
                    }
                    stickerMatrix.postTranslate(-sX, -sY);
                    stickerMatrix.postScale(originalRatio, originalRatio);
                    combinedCanvas.setMatrix(stickerMatrix);

                    StickerManager.drawText(combinedCanvas, data, screenWidth);
                }
            }

            // setMatrix replaced the canvas matrix for every sticker. Restoring goes back to
            // transformMatrix, so the watermark position is given in screen coordinates and is
            // scaled like the photo.
            combinedCanvas.restore();
            if (getHistoryManager(FrameEditorActivity.this) != null && !getHistoryManager(FrameEditorActivity.this).isWatermarkHidden()) {

                combinedCanvas.drawText(getHistoryManager(FrameEditorActivity.this).getWaterMarkText(), getHistoryManager(FrameEditorActivity.this).getWaterMarkPositionX(), getHistoryManager(FrameEditorActivity.this).getWaterMarkPositionY(), getHistoryManager(FrameEditorActivity.this).getWaterMarkTextPaint());
            }

            // Transparent layers need PNG, otherwise JPEG is used
            if (blurEraserView.bitmapPaint.getAlpha() < 255 || blurEraserView.bitmapPaint2.getAlpha() < 255) {
                // This is checked after drawing but before the path is built, because the file
                // extension and the compression format both depend on it. PNG ignores the quality
                // value, and JPEG is written at 90.
                isHaveAlpha = true;
            }

            String path;
            if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                // The directory string is appended with no separator, so it must bring its own
                // leading and trailing separators. Up to API 32 the file goes under the storage
                // root; later versions use the public Documents directory. The name is the current
                // time in milliseconds.
                path = Environment.getExternalStorageDirectory().toString() + getString(crown.heart.photo.editor.R.string.directory) + String.valueOf(System.currentTimeMillis()) + (isHaveAlpha ? ".png" : ".jpg");
            } else {
                path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + getString(crown.heart.photo.editor.R.string.directory) + String.valueOf(System.currentTimeMillis()) + (isHaveAlpha ? ".png" : ".jpg");
            }
            File file = new File(path);
            // Parent directories must exist before FileOutputStream opens the file.
            file.getParentFile().mkdirs();
            try {
                OutputStream fOut = new FileOutputStream(file);
                if (isHaveAlpha)
                    output.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                else
                    output.compress(Bitmap.CompressFormat.JPEG, 90, fOut);

                fOut.flush();
                fOut.close();
            } catch (FileNotFoundException e) {
                // Write failures are only logged. The path below is returned either way, so it may
                // name a file that was not written.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The rendered bitmap is released here, so callers get only the path.
            output.recycle();
            return path;
        }

        /**
         * This uses the same sizing and layering as saveImage but draws no watermark and returns
         * the bitmap instead of writing it. The caller owns the result.
         */
        public Bitmap renderToBitmap() {
            int scaledSize = DensityUtils.dpToPx(appContext, maxCanvasSize);
            Bitmap output;
            float sX, sY;
            Canvas combinedCanvas;
            Matrix transformMatrix;
            float originalRatio;

            if (currentBitmapIndex == -1) {
                final float oldW = originalBitmap3.getWidth();
                final float oldH = originalBitmap3.getHeight();
                final float ratio;
                if (isHeightWithinView(originalBitmap3)) {
                    ratio = viewWidth / originalBitmap3.getWidth();
                    sX = (int) ((screenWidth - displayWidth) / 2f);
                    sY = (screenHeight + getZoomScale(FrameEditorActivity.this)) / 2f - originalBitmap3.getHeight() * ratio / 2f;
                } else {
                    ratio = viewHeight / originalBitmap3.getHeight();
                    sX = (screenWidth / 2f - originalBitmap3.getWidth() * ratio / 2f);
                    sY = (screenHeight + getZoomScale(FrameEditorActivity.this)) / 2f - originalBitmap3.getHeight() * ratio / 2f;
                }

                int b_w = (int) (oldW * ratio);
                int b_h = (int) (oldH * ratio);
                originalRatio = (float) scaledSize / Math.max(b_h, b_w);
                int w = (int) (b_w * originalRatio);
                int h = (int) (b_h * originalRatio);

                output = Bitmap.createBitmap(w > 0 ? w : b_w, h > 0 ? h : b_h, Bitmap.Config.ARGB_8888);
                combinedCanvas = new Canvas(output);

                transformMatrix = new Matrix();
            } else {
                float oldW = backgroundBitmap.getWidth();
                float oldH = backgroundBitmap.getHeight();
                float ratio;

                if (isHeightWithinView(backgroundBitmap)) {
                    ratio = Math.min(displayWidth / oldW, displayHeight / oldH);
                } else {
                    ratio = baseScale;
                }
                sX = offsetX;
                sY = offsetY;
                int b_w = (int) (oldW * ratio);
                int b_h = (int) (oldH * ratio);
                originalRatio = (float) scaledSize / Math.max(b_h, b_w);
                int w = (int) (b_w * originalRatio);
                int h = (int) (b_h * originalRatio);

                output = Bitmap.createBitmap(w > 0 ? w : b_w, h > 0 ? h : b_h, Bitmap.Config.ARGB_8888);
                combinedCanvas = new Canvas(output);

                transformMatrix = new Matrix();
            }

            transformMatrix.reset();
            transformMatrix.postTranslate(-sX, -sY);
            transformMatrix.postScale(originalRatio, originalRatio);
            combinedCanvas.setMatrix(transformMatrix);
            drawContent(combinedCanvas);

            combinedCanvas.save();

            for (int i = 0; i < stickerContainer.getChildCount(); i++) {
                Matrix stickerMatrix = new Matrix();
                View child = stickerContainer.getChildAt(i);
                if (child instanceof StickerView) {
                    StickerView stickerView = (StickerView) child;

                    StickerData stickerData = stickerView.getStickerData();
                    stickerMatrix.set(stickerData.getMatrix());
                    stickerMatrix.postTranslate(-sX, -sY);
                    stickerMatrix.postScale(originalRatio, originalRatio);
                    combinedCanvas.setMatrix(stickerMatrix);

                    Bitmap spriteBitmap = stickerView.getSavedStickerBitmap();
                    if (spriteBitmap != null && !spriteBitmap.isRecycled()) {
                        combinedCanvas.drawBitmap(spriteBitmap, stickerData.left, stickerData.top, stickerView.paint);
                    }
                } else if (child instanceof TextStickerView) {
                    TextData data = ((TextStickerView) child).getTextData();
                    if (!data.isDefaultPosition()) {
                        stickerMatrix.set(data.getMatrix());
                    }
                    stickerMatrix.postTranslate(-sX, -sY);
                    stickerMatrix.postScale(originalRatio, originalRatio);
                    combinedCanvas.setMatrix(stickerMatrix);

                    StickerManager.drawText(combinedCanvas, data, screenWidth);
                }
            }

            combinedCanvas.restore();
            return output;
        }

        public void cropTo(int x, int y, int x2, int y2) {
            Bitmap bitmap = originalBitmap3;

            // Only the far edges are clamped to the image. x and y are used as given, and a crop
            // with no positive area leaves everything unchanged.
            if (x2 > imageWidth) {
                x2 = (int) imageWidth;
            }
            if (y2 > imageHeight) {
                y2 = (int) imageHeight;
            }
            if (x2 - x > 0 && y2 - y > 0) {
                originalBitmap3 = Bitmap.createBitmap(bitmap, x, y, x2 - x, y2 - y);

                // workingBitmap and originalBitmap3 now point to the same instance.
                workingBitmap = originalBitmap3;

                getFrameRenderer(FrameEditorActivity.this).setBitmap(originalBitmap3);
                if (getFilterParameter(FrameEditorActivity.this).horizontalValue != 0 || getFilterParameter(FrameEditorActivity.this).verticalValue != 0) {
                    getFrameRenderer(FrameEditorActivity.this).applyParameter(getFilterParameter(FrameEditorActivity.this));
                }
                getFrameRenderer(FrameEditorActivity.this).render(getScreenWidth(FrameEditorActivity.this), getFilterParameter(FrameEditorActivity.this));
                // The renderer is rebuilt from the cropped bitmap before the old one is recycled,
                // and any non-zero horizontal or vertical parameter is applied again before
                // rendering.
                blurEraserView.bitmapPaint.setAlpha(getCurrentOffset(FrameEditorActivity.this));

                // Bitmap.createBitmap can return the source itself when the region covers the
                // whole bitmap, so the old bitmap is recycled only when a new one was made;
                // recycling it unconditionally would destroy the bitmap now held in
                // originalBitmap3 and workingBitmap.
                if (bitmap != originalBitmap3)
                    bitmap.recycle();
                // The stored size must follow the new bitmap before offsets, the crosshair and the
                // scale matrix are rebuilt from it.
                imageHeight = originalBitmap3.getHeight();
                imageWidth = originalBitmap3.getWidth();
                baseStrokeRect.set(0, 0, imageWidth, imageHeight);

                initOffsets();

                drawCrosshair();
                setScaleMatrix(0);
            }
        }

        /**
         * A currentBitmapIndex of -1 lays out the photo alone. Any other value lays it inside the
         * frame, and then originalBitmap2 must not be null (see baseRect below).
         */
        public void layoutImage() {
            if (originalBitmap3 != null) {
                initOffsets();

                totalOffsetX = 0;
                viewWidth = screenWidth;
                int originalWidth = (originalBitmap2 == null ? originalBitmap3.getWidth() : originalBitmap2.getWidth());
                int originalHeight = (originalBitmap2 == null ? originalBitmap3.getHeight() : originalBitmap2.getHeight());
                // This is a cover scale that makes the photo at least as large as the frame in
                // both directions. For example, a 1000 x 1000 frame over a 500 x 800 photo gives
                // max(2, 1.25) = 2, so the photo becomes 1000 x 1600 and innerDy = -(1600 - 1000)
                // / 2 = -300.
                float screenScale = Math.max(originalWidth / (float) originalBitmap3.getWidth(), originalHeight / (float) originalBitmap3.getHeight());
                float currentTab = getCurrentTab(FrameEditorActivity.this);
                float tabSize;
                // A tab value of 0 falls back to the header height, so the space for the tab row
                // is still reserved.
                if (currentTab == 0) {
                    tabSize = getResources().getDimension(crown.heart.photo.editor.R.dimen.header_height);
                } else {
                    tabSize = getCurrentTab(FrameEditorActivity.this);
                }
                // The available height is the screen minus padding, zoom scale, header and tab
                // row.
                viewHeight = screenHeight - getResources().getDimension(crown.heart.photo.editor.R.dimen.frame_editor_padding_bitmap) - getZoomScale(FrameEditorActivity.this) - getResources().getDimension(crown.heart.photo.editor.R.dimen.header_height) - tabSize;

                boolean isHorizontal;
                int bgWidth, bgHeight;
                if (backgroundBitmap == null) {
                    isHorizontal = isHeightWithinView(originalBitmap3);
                    bgWidth = originalBitmap3.getWidth();
                    bgHeight = originalBitmap3.getHeight();
                } else {
                    isHorizontal = isHeightWithinView(backgroundBitmap);
                    bgWidth = backgroundBitmap.getWidth();
                    bgHeight = backgroundBitmap.getHeight();
                }

                if (isHorizontal) {
                    baseScale = viewWidth / (float) bgWidth;
                    offsetX = (int) ((screenWidth - displayWidth) / 2f);
                } else {
                    baseScale = viewHeight / (float) bgHeight;
                    offsetX = screenWidth / 2f - bgWidth * baseScale / 2f;
                }
                // The image is centred vertically in screenHeight plus zoom scale, which matches
                // the sY that saveImage uses.
                offsetY = (screenHeight + getZoomScale(FrameEditorActivity.this)) / 2f - bgHeight * baseScale / 2f;

                if (currentBitmapIndex == -1) {
                    if (displayMatrix == null)
                        displayMatrix = new Matrix();

                    displayMatrix.reset();

                    if (isHeightWithinView(originalBitmap3)) {
                        baseHeight = viewWidth / (float) originalBitmap3.getWidth();
                        dx = (int) ((screenWidth - displayWidth) / 2f);
                    } else {
                        baseHeight = viewHeight / (float) originalBitmap3.getHeight();
                        dx = screenWidth / 2f - originalBitmap3.getWidth() * baseHeight / 2f;
                    }

                    dy = (screenHeight + getZoomScale(FrameEditorActivity.this)) / 2f - originalBitmap3.getHeight() * baseHeight / 2f;

                    displayMatrix.postScale(baseHeight, baseHeight);
                    displayMatrix.postTranslate(dx, dy);
                } else {
                    if (displayMatrix == null) {
                        displayMatrix = new Matrix();
                    }
                    displayMatrix.reset();
                    // In frame mode the photo is scaled by screenScale here and by baseScale
                    // below, so the combined scale is their product.
                    displayMatrix.postScale(screenScale, screenScale);
                }

                // Centers the scaled frame over the photo
                float innerDx = -(originalBitmap3.getWidth() * screenScale - originalWidth) / 2f;
                float innerDy = -(screenScale * originalBitmap3.getHeight() - originalHeight) / 2f;
                frameMatrix = new Matrix();
                frameMatrix.reset();
                frameMatrix.postScale(baseScale, baseScale);
                // frameMatrix and backgroundMatrix use the same scale and offset, so frame and
                // background stay aligned.
                frameMatrix.postTranslate(offsetX, offsetY);

                backgroundMatrix = new Matrix();
                backgroundMatrix.reset();
                backgroundMatrix.postScale(baseScale, baseScale);

                if (currentBitmapIndex != -1) {
                    displayMatrix.postScale(baseScale, baseScale);
                }
                backgroundMatrix.postTranslate(offsetX, offsetY);

                if (currentBitmapIndex != -1) {
                    displayMatrix.postTranslate(offsetX + innerDx, offsetY + innerDy);

                    // baseRect becomes the frame's bounds in screen coordinates.
                    baseRect.set(0, 0, originalBitmap2.getWidth(), originalBitmap2.getHeight());
                    backgroundMatrix.mapRect(baseRect);
                }

                // Stickers are updated last because they need the matrices built above.
                applyMatrixToStickers(buildTransformMatrix());
            }
        }

        // Scales the source to cover the display area and centers it at the current offset
        public void fitMatrixTo(Matrix matrix, float srcWidth, float srcHeight) {
            matrix.reset();
            // The larger ratio makes the source cover the whole display area, and the overflow is
            // split evenly on both sides. For example, with a 1000 x 800 display and a 500 x 500
            // source, the scale is 2, the source becomes 1000 x 1000, and dy = offsetY - 100.
            float scale = Math.max(displayWidth / srcWidth, displayHeight / srcHeight);
            float dx = offsetX + (displayWidth - srcWidth * scale) / 2f;
            float dy = offsetY + (displayHeight - srcHeight * scale) / 2f;
            matrix.postScale(scale, scale);
            matrix.postTranslate(dx, dy);
        }
    }
}
