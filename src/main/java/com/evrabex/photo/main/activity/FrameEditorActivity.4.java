package com.evrabex.photo.main.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evrabex.photo.widgets.CircleSizePaint;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import crop.BitmapLoader;
import crown.heart.photo.editor.R;
import dispersion.DispersionFragment;
import eraser.BrushFragment;
import eraser.ColorFragment;
import eraser.EraseFragment;
import eraser.RestoreFragment;
import frames.FrameItem;
import state.EditorState;
import sticker.ColorPicker;
import model.EditCallback;
import sticker.PieceAdapter;
import sticker.StickerView;
import util.DensityUtils;

/**
 * Editor screen for framed photos and stickers. The constructor builds every listener as a field,
 * so the listeners exist before any view is bound. Sentinel fields use -1 for "none", matching
 * noneValue.
 */
@TargetApi(13)
public class FrameEditorActivity extends FragmentActivity
        implements EditCallback {
    public ImageButton backEraserButton;
    public int currentBitmapIndex;
    public LinearLayout eraserLayout;
    public LinearLayout redrawLayout;
    public Bitmap workingBitmap;
    public LinearLayout bottomBar;
    public Bitmap backgroundBitmap;
    public ImageButton eraserCutButton;
    public Bitmap originalBitmap2;
    public ImageButton redrawCutButton;
    public ImageButton zoomCutButton;
    public Bitmap originalBitmap3;
    public Matrix frameMatrix;
    public Matrix displayMatrix;
    public FrameCanvasView blurEraserView;
    public Bitmap closeIconBitmap;
    public Bitmap flipIconBitmap;
    public FrameLayout stickerContainer;
    public FrameLayout adjustContainer;
    public FrameLayout overlayContainer2;
    public LinearLayout colorLayout;
    public LinearLayout bottomMenuLayout;
    public RelativeLayout cropPanel;
    public LinearLayout alphaPanel;
    public ColorFragment colorFragment;
    public LinearLayout hairColorLayout;
    public SeekBar opacitySeekBar;
    public LinearLayout blurLayout;
    public SeekBar sizeSeekBar;
    public SeekBar blurSeekBar;
    public SeekBar hardnessSeekBar;
    public TextView sizeCountText;
    public TextView hardnessCountText;
    public EditorState editorState;
    public CircleSizePaint brushSizePaint;
    public final float baseScale;
    public final int menuTextSize;
    public final int maxLayers;
    public final int defaultMargin;
    public final int defaultPadding;
    public final int defaultRadius;
    public final int defaultOffset;
    public final int modeSix;
    public final int maxTextSize;
    public final int maxStickers;
    public final int modeNine;
    public final int itemSpacing;
    public final int modeEleven;
    public final int noneValue;
    public final int borderWidth;
    public final int marginSize;
    public final String defaultLabel;
    public final int iconSize;
    public final int pickerRows;
    public int canvasLimit;
    public final int frameCount;
    public int sampleSize;
    public int stepLimit;
    public int lineWidth;
    public FragmentActivity host;
    public Context appContext;
    public int editMode;
    public final int defaultStep;
    public Matrix canvasMatrix;
    public Matrix canvasMatrix2;
    public int overlayPosition;
    public int colorMode;
    public int colorMode3;
    public int likeHairAlpha;
    public int footerViewId;
    public int activeIndex;
    public FrameItem frameItem;
    public boolean drawEnabled;
    public int alphaValue;
    public boolean frameSelecting;
    public boolean isZooming;
    public boolean editMode2;
    public boolean editMode3;
    public boolean brushesOpen;
    public boolean blurMode;
    public boolean brushesCut;
    public BitmapLoader.FrameSelectListener fragmentCallback;
    public DispersionFragment.ColorListener colorCallback;
    public SeekBar.OnSeekBarChangeListener seekBarChangeListener;
    public int hairColor;
    public boolean lastBlurCapture;
    public boolean lastColorCapture;
    public Map stickerBitmapCache;
    public ColorPicker.UndoRedoListener undoRedoCallback;
    public StickerView.StickerActionListener stickerCallback;
    public ArrayList stickerList;
    public EraseFragment.OnEraseListener blurEraseCallback;
    public EraseFragment.OnEraseListener eraseCallback;
    public RestoreFragment.OnRestoreListener restoreCallback;
    public BrushFragment.Listener brushCallback;

    /**
     * Looks up all panels and controls. The content view must already be set, or findViewById
     * returns null and the setProgress calls below throw.
     */
    public final void initViews() {
        adjustContainer = findViewById(R.id.fl_sticker_edit);
        overlayContainer2 = findViewById(R.id.fl_eraser_sticker);
        colorLayout = findViewById(R.id.ll_sticker_edit_option);
        cropPanel = findViewById(R.id.ll_sticker_edit_eraser);
        alphaPanel = findViewById(R.id.ll_sticker_edit_transparent);
        bottomMenuLayout = findViewById(R.id.ll_sticker_skew);
        blurLayout = findViewById(R.id.ll_sticker_edit_blur);
        hairColorLayout = findViewById(R.id.ll_sticker_hair_color);
        sizeCountText = findViewById(R.id.tvSizeCount);
        hardnessCountText = findViewById(R.id.tvHardnessCount);
        sizeSeekBar = findViewById(R.id.seekbar_size_cut);
        hardnessSeekBar = findViewById(R.id.seekbar_hardness_cut);
        // Starting brush size 25 and hardness 75 are set before bindSeekBars and bindToolClicks
        // run.
        sizeSeekBar.setProgress(25);
        hardnessSeekBar.setProgress(75);
        opacitySeekBar = findViewById(R.id.seekbar_sticker_opacity);
        blurSeekBar = findViewById(R.id.seekbar_sticker_blur);
        brushSizePaint = (CircleSizePaint) findViewById(R.id.circleSize);
        // The brush-size preview circle stays hidden until a brush control shows it.
        brushSizePaint.setShow(false);
        backEraserButton = (ImageButton) findViewById(R.id.btnBackEraser);
        eraserLayout = (LinearLayout) findViewById(R.id.layout_eraser);
        redrawLayout = (LinearLayout) findViewById(R.id.layout_redraw);
        bottomBar = (LinearLayout) findViewById(R.id.layout_zoom);
        zoomCutButton = (ImageButton) findViewById(R.id.btn_zoom_cut);
        eraserCutButton = (ImageButton) findViewById(R.id.btn_eraser_cut);
        // Eraser is the selected cut tool at start.
        eraserCutButton.setSelected(true);
        redrawCutButton = (ImageButton) findViewById(R.id.btn_redraw_cut);
        bindSeekBars();
        bindToolClicks();
        DensityUtils.applySeekBarStyle(this, opacitySeekBar);
    }

    public FrameEditorActivity() {
        baseScale = 0.3F;
        menuTextSize = 0;
        maxLayers = 1;
        defaultMargin = 2;
        defaultPadding = 3;
        defaultRadius = 4;
        defaultOffset = 5;
        modeSix = 6;
        maxTextSize = 7;
        maxStickers = 8;
        modeNine = 9;
        itemSpacing = 10;
        modeEleven = 11;
        noneValue = -1;
        borderWidth = 5;
        marginSize = 8;
        defaultLabel = "ShopFragmentTab";
        iconSize = 2311;
        pickerRows = 2312;
        canvasLimit = 600;
        frameCount = 357;
        sampleSize = 4;
        stepLimit = 5;
        lineWidth = 3;
        // Both fields alias this activity. Nothing is called on them here, because an Activity's
        // Context is not attached until after construction.
        host = this;
        appContext = this;
        editMode = 2;
        defaultStep = 1;
        // Two separate Matrix instances, so transforming one never moves the other.
        canvasMatrix = new Matrix();
        canvasMatrix2 = new Matrix();
        overlayPosition = 0;
        colorMode = 0;
        colorMode3 = -1;
        likeHairAlpha = -1;
        footerViewId = R.id.pip_text_view_fragment_container;
        activeIndex = -1;
        frameItem = null;
        drawEnabled = true;
        // 255 is fully opaque for Paint alpha.
        alphaValue = 255;
        frameSelecting = false;
        isZooming = false;
        editMode2 = false;
        editMode3 = false;
        brushesOpen = false;
        blurMode = false;
        brushesCut = true;
        fragmentCallback = new BitmapLoader.FrameSelectListener() {
            @Override
            public void onCancel() {
                // Cancel leaves blurEraserView untouched and skips the panel refresh that
                // onCropped does.
                getSupportFragmentManager().m().l(getStickerPanel(FrameEditorActivity.this)).f();
            }

            @Override
            public void onCropped(int left, int top, int right, int bottom) {
                // The crop is applied to the canvas before the panel's image is cleared and the
                // panels are refreshed.
                FrameEditorActivity.this.blurEraserView.cropTo(left, top, right, bottom);
                getStickerPanel(FrameEditorActivity.this).setImage(null);
                FrameEditorActivity.this.getSupportFragmentManager().m().l(getStickerPanel(FrameEditorActivity.this)).f();
                triggerRefreshPanels(FrameEditorActivity.this);
            }
        };
        colorCallback = new DispersionFragment.ColorListener() {};
        seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Opacity and blur update live while dragging. Every other bar acts only in
                // onStopTrackingTouch. The null check covers the case where no sticker is being
                // edited, since onEditFinished sets the canvas view to null.
                if (seekBar.getId() == R.id.seekbar_sticker_opacity) {
                    if (getCanvasView(FrameEditorActivity.this) != null) {
                        getCanvasView(FrameEditorActivity.this).setBitmapAlpha(progress);
                    }
                } else if (seekBar.getId() == R.id.seekbar_sticker_blur) {
                    if (getCanvasView(FrameEditorActivity.this) != null) {
                        // The converted blur radius is truncated to an int.
                        int blur = (int) DensityUtils.toBlurRadius(progress);
                        getCanvasView(FrameEditorActivity.this).setBlurSticker(blur);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int id = seekBar.getId();
                int progress = seekBar.getProgress();
                Paint paint;
                // Only the two pip bars assign paint. Their progress goes straight into
                // Paint.setAlpha, so those bars need a 0..255 range; for example, progress 128 is
                // about half opacity.
                if (id == R.id.skb_pip_background) {
                    paint = blurEraserView.bitmapPaint2;
                } else if (id == R.id.skb_pip_foreground) {
                    // The foreground bar also records its progress as the current offset before
                    // its alpha is applied.
                    setCurrentOffset(FrameEditorActivity.this, progress);
                    paint = blurEraserView.bitmapPaint;
                } else {
                    // Every id other than the two pip bars returns before reaching setAlpha, so
                    // paint is never used unassigned.
                    if (id != R.id.pip_blur_seek_bar) {
                        // Distance and angle are read together from both bars, so releasing either
                        // one sends the full pair.
                        if (id == R.id.seekbar_sticker_motion_blur_distance || id == R.id.seekbar_sticker_motion_blur_angle) {
                            if (getCanvasView(FrameEditorActivity.this) != null) {
                                // Dividing by 1.0F only converts to float. The values equal the
                                // raw progress.
                                float dist = (float) getSizeEraserBar(FrameEditorActivity.this).getProgress() / 1.0F;
                                float ang = (float) getIntensityBar(FrameEditorActivity.this).getProgress() / 1.0F;
                                getCanvasView(FrameEditorActivity.this).setMotionBlur(dist, ang);
                            }
                            return;
                        }

                        // Vertical and horizontal focal zoom are likewise sent as a pair,
                        // whichever bar was released.
                        if (id == R.id.seekbar_sticker_focal_zoom_vertical || id == R.id.seekbar_sticker_focal_zoom_horizontal) {
                            if (getCanvasView(FrameEditorActivity.this) != null) {
                                getCanvasView(FrameEditorActivity.this).setFocalZoom(getOpacitySeekBar(FrameEditorActivity.this).getProgress(), getSizeSlider(FrameEditorActivity.this).getProgress());
                            }
                            return;
                        }

                        return;
                    }

                    return;
                }

                paint.setAlpha(progress);
                // postInvalidate schedules a redraw and may be called from any thread.
                blurEraserView.postInvalidate();
            }
        };
        hairColor = -1;
        lastBlurCapture = true;
        lastColorCapture = true;
        stickerBitmapCache = new HashMap<>();
        // Keeps the eraser undo and redo buttons enabled in step with the picker's history.
        undoRedoCallback = new ColorPicker.UndoRedoListener() {
            @Override
            public void onRedoEnabled() {
                findViewById(R.id.btn_eraser_redo).setEnabled(true);
            }

            @Override
            public void onRedoDisabled() {
                findViewById(R.id.btn_eraser_redo).setEnabled(false);
            }

            @Override
            public void onUndoEnabled() {
                findViewById(R.id.btn_eraser_undo).setEnabled(true);
            }

            @Override
            public void onUndoDisabled() {
                findViewById(R.id.btn_eraser_undo).setEnabled(false);
            }
        };
        stickerCallback = new StickerView.StickerActionListener() {
            @Override
            public void onEditStarted(StickerView sticker) {
                // Saving is suppressed while a sticker is edited. It is re-enabled in
                // onEditFinished only when no transform is active.
                setSkipSave(FrameEditorActivity.this, true);
                FrameEditorActivity.this.switchPanel(8);
                setActivePanelId(FrameEditorActivity.this, -1);
                // The sticker must become the canvas view before the refresh, so the seek bars act
                // on it.
                setCanvasView(FrameEditorActivity.this, sticker);
                getBlurContainer(FrameEditorActivity.this).setVisibility(View.VISIBLE);
                getPipPanel(FrameEditorActivity.this).setVisibility(View.VISIBLE);
                getWatermarkPanel(FrameEditorActivity.this).setVisibility(View.GONE);
                getSizePanel(FrameEditorActivity.this).setVisibility(View.GONE);
                getHardnessPanel(FrameEditorActivity.this).setVisibility(View.GONE);
                // Brought to front so the blur controls draw over the other panels that were just
                // hidden.
                getBlurContainer(FrameEditorActivity.this).bringToFront();
                getCropPanel(FrameEditorActivity.this).setVisibility(View.GONE);
                getRestorePanel(FrameEditorActivity.this).setVisibility(View.GONE);
                getBrushPanel(FrameEditorActivity.this).setVisibility(View.GONE);
                triggerRefresh(FrameEditorActivity.this);
            }

            // Adds a copy of a sticker, shifted to the right of the original
            @Override
            public void onDuplicate(final Bitmap icon,
                    final Matrix matrix) {
                setFrameOverlay(FrameEditorActivity.this, new StickerView(FrameEditorActivity.this, icon,
                        null, closeIconBitmap, flipIconBitmap, "", ""));

                // Both listeners are attached before initialize, so the copy reports selection and
                // edit mode like the original.
                getFrameOverlay(FrameEditorActivity.this).setTextAndStickerSelectedListner(PieceAdapter.a(stickerContainer));
                getFrameOverlay(FrameEditorActivity.this).setStickerViewEditModeListener(getFrameListener(FrameEditorActivity.this));

                getFrameOverlay(FrameEditorActivity.this).initialize();
                // postTranslate changes the passed Matrix in place, so the caller's matrix is
                // shifted too. For example, an original at x=40 gives a copy at x=140.
                matrix.postTranslate(100.0F, 0.0F);
                getFrameOverlay(FrameEditorActivity.this).setMatix(matrix);
                selectSticker(getFrameOverlay(FrameEditorActivity.this));
                stickerContainer.addView(getFrameOverlay(FrameEditorActivity.this));
                // The cache is keyed by StickerView instance. Each duplicate adds its own entry
                // holding its saved bitmap.
                stickerBitmapCache.put(getFrameOverlay(FrameEditorActivity.this), getFrameOverlay(FrameEditorActivity.this).getSavedStickerBitmap());
            }

            @Override
            public void onEditFinished(StickerView sticker) {
                // With the canvas view cleared, the live opacity and blur handlers do nothing
                // until another sticker enters edit mode.
                setCanvasView(FrameEditorActivity.this, null);
                getBlurContainer(FrameEditorActivity.this).setVisibility(View.GONE);
                getPipPanel(FrameEditorActivity.this).setVisibility(View.GONE);
                // While a transform is still active, the skip-save and blur flags stay as they
                // are.
                if (!checkTransformActive(FrameEditorActivity.this)) {
                    setSkipSave(FrameEditorActivity.this, false);
                    applyBlurFlag(FrameEditorActivity.this, false);
                }
            }
        };
        stickerList = new ArrayList<>();
        blurEraseCallback = new EraseFragment.OnEraseListener() {
            @Override
            public void onDone(Bitmap bitmap) {
                // The erased bitmap is applied before the blur view is closed and the panels are
                // refreshed.
                FrameEditorActivity.this.blurEraserView.setBlurEraserBitmap(bitmap);
                getSupportFragmentManager().m().l(getBlurView(FrameEditorActivity.this)).f();
                triggerRefreshPanels(FrameEditorActivity.this);
            }

            @Override
            public void onCancel() {
                getSupportFragmentManager().m().l(getBlurView(FrameEditorActivity.this)).f();
            }
        };
        eraseCallback = new EraseFragment.OnEraseListener() {
            @Override
            public void onDone(Bitmap bitmap) {
                // Same order as the blur callback, but the fragment's image is also cleared before
                // the fragment is closed.
                FrameEditorActivity.this.blurEraserView.setBlurEraserBitmap(bitmap);
                getEraseFragment(FrameEditorActivity.this).setImage(null);
                getSupportFragmentManager().m().l(getEraseFragment(FrameEditorActivity.this)).f();
                triggerRefreshPanels(FrameEditorActivity.this);
            }

            @Override
            public void onCancel() {
                getSupportFragmentManager().m().l(getEraseFragment(FrameEditorActivity.this)).f();
            }
        };
        restoreCallback = new RestoreFragment.OnRestoreListener() {
            @Override
            public void onDone(Bitmap bitmap) {
                // Unlike the erase callbacks, restore does not refresh the panels. It also closes
                // the blur view if that view is present.
                FrameEditorActivity.this.blurEraserView.setBlurEraserBitmap(bitmap);
                getRestoreFragment(FrameEditorActivity.this).setImage(null);
                getSupportFragmentManager().m().l(getRestoreFragment(FrameEditorActivity.this)).f();
                // The blur view may not exist or may already be hidden, so it is closed only when
                // it is both present and visible.
                if (getBlurView(FrameEditorActivity.this) != null
                        && getBlurView(FrameEditorActivity.this).isVisible()) {
                    getSupportFragmentManager().m().l(getBlurView(FrameEditorActivity.this)).f();
                }
            }

            @Override
            public void onCancel() {
                getSupportFragmentManager().m().l(getRestoreFragment(FrameEditorActivity.this)).f();
            }
        };
        brushCallback = new BrushFragment.Listener() {};
    }
}
