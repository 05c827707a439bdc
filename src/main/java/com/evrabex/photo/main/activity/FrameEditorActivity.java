package com.evrabex.photo.main.activity;

import adjust.AdjustmentHelper;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evrabex.photo.main.collageFunction.textsticker.StickerManager;
import com.evrabex.photo.widgets.CircleSizePaint;
import com.photo.frame.collageFunction.helper.Parameter;
import density.DensityUtils;
import dialogs.DialogHelper;
import dispersion.DispersionFragment;
import effects.EffectBlurFragment;
import filters.FilterItem;
import frames.FrameAdapter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import lifecycle.LifecycleHelper;
import overlay.OverlayPanel;
import panels.BlurEraserPanel;
import panels.FrameItemAdapter;
import panels.FramePanel;
import panels.ShapePanel;
import panels.StickerPanel;
import panels.TextPanel;
import panels.ToolsPanel;
import panels.WatermarkPanel;
import selection.SelectionAdapter;
import sticker.ColorPicker;
import model.DownloadItem;
import model.EditCallback;
import sticker.StickerHolder;
import sticker.StickerView;
import sticker.TextSticker;
import app.ui.adapters.StickerAdapter;
import utils.LoadingDialog;
import utils.Preferences;

/**
 * Editor screen for frames, overlays, stickers, blur, watermark and the sticker eraser. It also
 * serves as the EditCallback for editing components, and listeners in other classes reach its
 * fields through the static accessors below.
 */
@TargetApi(13)
public class FrameEditorActivity extends FragmentActivity
        implements EditCallback {

    static {
        // The native library loads once, when the class is first initialized and before any
        // instance exists. If it cannot be found, class initialization fails and the activity
        // cannot be created at all.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Eight tool icons. By resource name, each entry matches the entry at the same index in
     * EDIT_TOOL_IDS, so both arrays must keep the same length and order.
     */
    public static final int[] TOOL_ICON_IDS = {
            crown.heart.photo.editor.R.drawable.ic_overlay,
            crown.heart.photo.editor.R.drawable.ic_add_frame,
            crown.heart.photo.editor.R.drawable.ic_tool,
            crown.heart.photo.editor.R.drawable.ic_sticker,
            crown.heart.photo.editor.R.drawable.ic_transparent,
            crown.heart.photo.editor.R.drawable.ic_blur,
            crown.heart.photo.editor.R.drawable.ic_watermark,
            crown.heart.photo.editor.R.drawable.ic_eraser_default
    };
    /**
     * Selected or active counterparts of TOOL_ICON_IDS, index for index.
     */
    public static final int[] EDIT_TOOL_IDS = {
            crown.heart.photo.editor.R.drawable.ic_overlay_white,
            crown.heart.photo.editor.R.drawable.ic_add_frame_sel,
            crown.heart.photo.editor.R.drawable.ic_tool_selected,
            crown.heart.photo.editor.R.drawable.ic_sticker_sel,
            crown.heart.photo.editor.R.drawable.ic_transparent_selected,
            crown.heart.photo.editor.R.drawable.ic_blur_sel,
            crown.heart.photo.editor.R.drawable.ic_watermark_active,
            crown.heart.photo.editor.R.drawable.ic_eraser_active_24_dp
    };
    public ImageButton backEraserButton;
    public jp.co.cyberagent.android.gpuimage.a_2 gpuImage;
    public int bitmapWidth;
    public LinearLayout eraserLayout;
    public int bitmapHeight;
    public LinearLayout redrawLayout;
    public Bitmap resultBitmap;
    public Bitmap sourceBitmap;
    public LinearLayout bottomBar;
    public String[] patternFolders;
    public Bitmap blurBitmap;
    public ImageButton eraserCutButton;
    public ImageView backButton;
    public Bitmap frameBitmap;
    public ImageButton redrawCutButton;
    public ImageButton zoomCutButton;
    public StickerView frameLayer;
    public Bitmap originalFrameBitmap;
    public StickerHolder stickerHolder;
    public View addTextWatermarkView;
    public View pipOverlayView;
    public RelativeLayout mainLayout;
    public int sampleSize;
    public Matrix frameMatrix;
    public LoadingDialog loadingCallback;
    public Matrix overlayMatrix;
    public OverlayPanel overlayPanel;
    public Matrix stickerMatrix;
    public DispersionFragment dispersionFragment;
    public jp.co.cyberagent.android.gpuimage.a_2 previewGpuImage;
    public int selectedToolId;
    public CanvasView canvasView;
    public TextView titleText;
    public ShapePanel shapePanel;
    public float rotationAngle;
    public EffectBlurFragment effectBlurFragment;
    public Animation slideUpAnimation;
    public int blurRadius;
    public Animation slideDownAnimation;
    public Bitmap maskBitmap;
    public StickerPanel stickerPanel;
    public Animation fadeInAnimation;
    public FrameItemAdapter frameItemAdapter;
    public Bitmap overlayBitmap;
    public Animation fadeOutAnimation;
    public LinearLayout toolbarLayout;
    public TextSticker textSticker;
    public BlurEraserPanel blurEraserPanel;
    public Button[] toolButtons;
    public Parameter frameParameter;
    public FrameLayout stickerContainer;
    public LinearLayout menuLayout;
    public TextPanel textPanel;
    public FrameLayout previewContainer;
    public TextView transparencyText;
    public DialogHelper dialogHelper;
    public StickerManager stickerManager;
    public RecyclerView toolRecyclerView;
    public float scaleFactor;
    public FrameLayout frameContainer;
    public ViewFlipper toolFlipper;
    public FrameLayout adLayout;
    public HorizontalScrollView toolScrollView;
    public LinearLayout overlayLayout;
    public LinearLayout filterLayout;
    public WatermarkPanel watermarkPanel;
    public RelativeLayout blurPanel;
    public FramePanel framePanel;
    public LinearLayout alphaPanel;
    public ToolsPanel toolsPanel;
    public LinearLayout hairColorLayout;
    public FrameAdapter colorAdapter;
    public List frameList;
    public SeekBar alphaSeekBar;
    public StickerAdapter stickerAdapter;
    public ColorPicker decorationManager;
    public boolean frameLoaded;
    public StickerView selectedSticker;
    public LifecycleHelper lifecycleHelper;
    public RelativeLayout effectPanel;
    public LinearLayout blurLayout;
    public SeekBar contrastSeekBar;
    public RelativeLayout decorationPanel;
    public int selectedTool;
    public SeekBar stickerAlphaSeekBar;
    public SeekBar shadowSeekBar;
    public SeekBar sizeSeekBar;
    public SeekBar blurSeekBar;
    public SeekBar hardnessSeekBar;
    public SeekBar opacitySeekBar;
    public TextView sizeValueText;
    public SeekBar brightnessSeekBar;
    public TextView hardnessValueText;
    public AdjustmentHelper adjustmentHelper;
    public CircleSizePaint sizePreview;
    public Bitmap watermarkBitmap;
    public final float minScale;
    public final int requestPickPhoto;
    public final int requestPickBackground;
    public final int requestPickSticker;
    public final int requestCrop;
    public final int requestText;
    public final int requestOverlay;
    public final int requestFrame;
    public final int requestFilter;
    public final int requestBlur;
    public final int requestEraser;
    public final int requestWatermark;
    public final int requestTransparency;
    public final int requestTools;
    public final int requestSave;
    public final int requestShare;
    public final String tag;
    public final int maxStickers;
    public final int defaultOpacity;
    public int stickerCount;
    public final int thumbSize;
    public int viewWidth;
    public int viewHeight;
    public int imageRotation;
    public FragmentActivity hostActivity;
    public Context context;
    public int frameIndex;
    public final int maxBlurRadius;
    public Matrix imageMatrix;
    public Matrix savedMatrix;
    public int imageWidth;
    public int imageHeight;
    public int touchMode;
    public int selectedColor;
    public int backgroundColor;
    public int overlayIndex;
    public DialogHelper overlayDialogHelper;
    public boolean saved;
    public int overlayPosition;
    public boolean skipSave;
    public boolean cropping;
    public boolean editing;
    public boolean flipped;
    public boolean blurApplied;
    public boolean transparent;
    public boolean stickerMode;
    public OverlayPanel.Listener overlayListener;
    public DispersionFragment.Listener dispersionListener;
    public SeekBar.OnSeekBarChangeListener alphaSeekBarListener;
    public int selectedFrame;
    public boolean patternMode;
    public boolean loaded;
    public Map bitmapCache;
    public ColorPicker.Listener eraserListener;
    public StickerView.Listener stickerListener;
    public ArrayList childViews;
    public FrameItemAdapter.OnItemClickListener frameClickListener;
    public FrameItemAdapter.OnItemClickListener overlayClickListener;
    public BlurEraserPanel.Listener blurListener;
    public TextPanel.Listener textListener;

    /**
     * Static accessors give other classes read or write access to activity state. Each setter
     * returns the value it stored so it can be used inside an expression. Several accessor names
     * differ from the field they touch, so check the body before using one.
     */
    public static LinearLayout getSizePanel(FrameEditorActivity activity) {
        return activity.alphaPanel;
    }

    public static FrameItemAdapter getFrameAdapter(FrameEditorActivity activity) {
        return activity.frameItemAdapter;
    }

    /**
     * Restores the eraser from saved preferences and selects the erase button. Size and hardness
     * default to 50 when nothing has been saved yet. selectedSticker must be non-null and already
     * laid out.
     */
    private void showEraserSettings() {
        eraserCutButton.setSelected(true);
        zoomCutButton.setSelected(false);
        redrawCutButton.setSelected(false);
        // This key is also written by the size seek bar listener, so that a drag is remembered the
        // next time the panel opens.
        int sizeValue = Preferences.getInt(this, "sizeEraserSticker", 50);
        int hardnessValue = Preferences.getInt(this, "hardnessEraser", 50);
        sizeSeekBar.setProgress(sizeValue);
        hardnessSeekBar.setProgress(hardnessValue);
        // The size is mapped against an upper bound of one fifth of the sticker content width,
        // using integer division: a width of 1003 gives 200. Before layout the width is 0, so the
        // bound is 0. The same mapping appears in the size seek bar listener, and the two must
        // stay in sync.
        decorationManager.setSizeEraser((int) interpolateByPercent(sizeValue, 0.0F, selectedSticker.contentView.getWidth() / 5));
        decorationManager.setHardnessEraser(hardnessValue);
    }

    /**
     * Returns hairColorLayout.
     */
    public static LinearLayout getHardnessPanel(FrameEditorActivity activity) {
        return activity.hairColorLayout;
    }

    public static boolean setEditing(FrameEditorActivity activity, boolean value) {
        activity.editing = value;
        return value;
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    public static RelativeLayout getCropPanel(FrameEditorActivity activity) {
        return activity.effectPanel;
    }

    /**
     * Returns blurEraserPanel.
     */
    public static BlurEraserPanel getOverlayManager(FrameEditorActivity activity) {
        return activity.blurEraserPanel;
    }

    /**
     * Sets eraser mode 2. The null check guards only the mode change, so the buttons are toggled
     * even without an eraser view. After each of the three mode handlers, exactly one of the
     * erase, restore and zoom buttons is selected.
     */
    private void onEraseModeClicked(View view) {
        if (decorationManager != null) {
            decorationManager.setMode(2);
        }
        eraserCutButton.setSelected(true);
        redrawCutButton.setSelected(false);
        zoomCutButton.setSelected(false);
    }

    public static LinearLayout getRestorePanel(FrameEditorActivity activity) {
        return activity.blurLayout;
    }

    public static ArrayList getChildViews(FrameEditorActivity activity) {
        return activity.childViews;
    }

    /**
     * Sets eraser mode 3 and selects only the restore button.
     */
    private void onRestoreModeClicked(View view) {
        if (decorationManager != null) {
            decorationManager.setMode(3);
        }
        eraserCutButton.setSelected(false);
        zoomCutButton.setSelected(false);
        redrawCutButton.setSelected(true);
    }

    public static RelativeLayout getBrushPanel(FrameEditorActivity activity) {
        return activity.decorationPanel;
    }

    public static void triggerAttachChildViews(FrameEditorActivity activity) {
        activity.attachChildViews();
    }

    /**
     * Sets eraser mode 4 and selects only the zoom button. This handler is bound to bottomBar.
     */
    private void onBlendModeClicked(View view) {
        eraserCutButton.setSelected(false);
        zoomCutButton.setSelected(true);
        redrawCutButton.setSelected(false);
        if (decorationManager != null) {
            decorationManager.setMode(4);
        }
    }

    public static void triggerRefresh(FrameEditorActivity activity) {
        activity.applyStickerColor();
    }

    public static SeekBar getOpacitySeekBar(FrameEditorActivity activity) {
        return activity.opacitySeekBar;
    }

    /**
     * A position of -1 clears the selection, and the adapter refresh redraws the item that was
     * highlighted.
     */
    private void resetSelection(SelectionAdapter tool, View view) {
        tool.setSelectedPosition(-1);
        stickerAdapter.refresh();
    }

    public static boolean checkTransformActive(FrameEditorActivity activity) {
        return activity.hasStickers();
    }

    /**
     * Returns brightnessSeekBar.
     */
    public static SeekBar getSizeSlider(FrameEditorActivity activity) {
        return activity.brightnessSeekBar;
    }

    // Toggles the watermark panel unless the text watermark view is showing.
    private void togglePipWatermark() {
        // 0 is View.VISIBLE. While the text watermark view is showing, the watermark toggle does
        // nothing.
        if (addTextWatermarkView != null && addTextWatermarkView.getVisibility() == 0) {
            return;
        }
        int newSelection;
        // Toggles between showing and hiding the overlay view. When it is hidden (View.INVISIBLE,
        // 4), selectedToolId is reset to -1 so that no tool counts as selected.
        if (pipOverlayView.getVisibility() == 0) {
            pipOverlayView.setVisibility(4);
            switchPanel(8);
            newSelection = -1;
        } else {
            pipOverlayView.setVisibility(0);
            switchPanel(6);
            newSelection = crown.heart.photo.editor.R.id.button_pip_watermark;
        }
        selectedToolId = newSelection;
    }

    public static void applyBlurFlag(FrameEditorActivity activity, boolean value) {
        activity.finishEditing(value);
    }

    public static boolean getSkipSave(FrameEditorActivity activity) {
        return activity.skipSave;
    }

    public static boolean setSkipSave(FrameEditorActivity activity, boolean value) {
        activity.skipSave = value;
        return value;
    }

    public static StickerView getFrameOverlay(FrameEditorActivity activity) {
        return activity.frameLayer;
    }

    public static StickerView setFrameOverlay(FrameEditorActivity activity, StickerView stickerView) {
        activity.frameLayer = stickerView;
        return stickerView;
    }

    public static StickerView.Listener getStickerListener(FrameEditorActivity activity) {
        return activity.stickerListener;
    }

    public static jp.co.cyberagent.android.gpuimage.a_2 getGpuImageFilter(FrameEditorActivity activity) {
        return activity.gpuImage;
    }

    public static boolean getStickerMode(FrameEditorActivity activity) {
        return activity.stickerMode;
    }

    /**
     * Returns selectedSticker, not gpuImage. The size listener uses its content width.
     */
    public static StickerView getGpuImage(FrameEditorActivity activity) {
        return activity.selectedSticker;
    }

    public static StickerView setSelectedSticker(FrameEditorActivity activity, StickerView selectedSticker) {
        activity.selectedSticker = selectedSticker;
        return selectedSticker;
    }

    public static Parameter getFrameParameter(FrameEditorActivity activity) {
        return activity.frameParameter;
    }

    public static ToolsPanel getToolsPanel(FrameEditorActivity activity) {
        return activity.toolsPanel;
    }

    public static int getSelectedFrame(FrameEditorActivity activity) {
        return activity.selectedFrame;
    }

    public static int setSelectedFrame(FrameEditorActivity activity, int value) {
        activity.selectedFrame = value;
        return value;
    }

    public static StickerAdapter getStickerAdapter(FrameEditorActivity activity) {
        return activity.stickerAdapter;
    }

    public static void applyBackgroundBitmap(FrameEditorActivity activity, Bitmap bitmap) {
        activity.setBackgroundBitmap(bitmap);
    }

    public static int getBlurRadius(FrameEditorActivity activity) {
        return activity.blurRadius;
    }

    public static int setBlurRadius(FrameEditorActivity activity, int value) {
        activity.blurRadius = value;
        return value;
    }

    public static float getRotationAngle(FrameEditorActivity activity) {
        return activity.rotationAngle;
    }

    public static void applyFilterItem(FrameEditorActivity activity, FilterItem item, int position, boolean value) {
        activity.applyFilter(item, position, value);
    }

    public static int getOverlayPosition(FrameEditorActivity activity) {
        return activity.overlayPosition;
    }

    public static List loadFrameItems(FrameEditorActivity activity) {
        return activity.getFrameItems();
    }

    public static int setOverlayPosition(FrameEditorActivity activity, int overlayPosition) {
        activity.overlayPosition = overlayPosition;
        return overlayPosition;
    }

    public static void applyPatternList(FrameEditorActivity activity, List list, boolean value) {
        activity.setupPatternList(list, value);
    }

    public static DialogHelper getOverlayDialogHelper(FrameEditorActivity activity) {
        return activity.overlayDialogHelper;
    }

    public static LifecycleHelper getLifecycleHelper(FrameEditorActivity activity) {
        return activity.lifecycleHelper;
    }

    public static LifecycleHelper setLifecycleHelper(FrameEditorActivity activity, LifecycleHelper lifecycleHelper) {
        activity.lifecycleHelper = lifecycleHelper;
        return lifecycleHelper;
    }

    public static int getSelectedTool(FrameEditorActivity activity) {
        return activity.selectedTool;
    }

    public static int setSelectedTool(FrameEditorActivity activity, int selectedTool) {
        activity.selectedTool = selectedTool;
        return selectedTool;
    }

    public static HorizontalScrollView getToolScrollView(FrameEditorActivity activity) {
        return activity.toolScrollView;
    }

    public static FramePanel getFramePanel(FrameEditorActivity activity) {
        return activity.framePanel;
    }

    public static void dispatchFrameItemSelected(FrameEditorActivity activity, DownloadItem item, int position) {
        activity.onFrameItemSelected(item, position);
    }

    public static SeekBar getStickerAlphaSeekBar(FrameEditorActivity activity) {
        return activity.stickerAlphaSeekBar;
    }

    public static DialogHelper getFrameFilter(FrameEditorActivity activity) {
        return activity.dialogHelper;
    }

    public static AdjustmentHelper getPhotoLoader(FrameEditorActivity activity) {
        return activity.adjustmentHelper;
    }

    public static int getSampleSize(FrameEditorActivity activity) {
        return activity.sampleSize;
    }

    public static void applyBitmaps(FrameEditorActivity activity, int position, Bitmap bitmap, Bitmap secondBitmap) {
        activity.setBitmaps(position, bitmap, secondBitmap);
    }

    public static void applyPendingFlag(FrameEditorActivity activity, boolean value) {
        activity.updateTransparencyLabel(value);
    }

    public static LoadingDialog getLoadingCallback(FrameEditorActivity activity) {
        return activity.loadingCallback;
    }

    public static ColorPicker getEraserView(FrameEditorActivity activity) {
        return activity.decorationManager;
    }

    public static TextView getSizeValueText(FrameEditorActivity activity) {
        return activity.sizeValueText;
    }

    public static OverlayPanel getOverlayPanel(FrameEditorActivity activity) {
        return activity.overlayPanel;
    }

    public static CircleSizePaint getSizePreview(FrameEditorActivity activity) {
        return activity.sizePreview;
    }

    public static void triggerUpdatePreview(FrameEditorActivity activity) {
        activity.updatePreview();
    }

    public static TextView getHardnessValueText(FrameEditorActivity activity) {
        return activity.hardnessValueText;
    }

    public static int setSelectedToolId(FrameEditorActivity activity, int value) {
        activity.selectedToolId = value;
        return value;
    }

    public static SeekBar getShadowSeekBar(FrameEditorActivity activity) {
        return activity.shadowSeekBar;
    }

    public static FrameLayout getFrameContainer(FrameEditorActivity activity) {
        return activity.frameContainer;
    }

    public static ShapePanel getShapePanel(FrameEditorActivity activity) {
        return activity.shapePanel;
    }

    public static LinearLayout getOverlayLayout(FrameEditorActivity activity) {
        return activity.overlayLayout;
    }

    public static EffectBlurFragment getEffectBlurFragment(FrameEditorActivity activity) {
        return activity.effectBlurFragment;
    }

    public static RelativeLayout getBlurPanel(FrameEditorActivity activity) {
        return activity.blurPanel;
    }

    public static StickerPanel getStickerPanel(FrameEditorActivity activity) {
        return activity.stickerPanel;
    }

    private void closePanels() {
        hideAllPanels();
    }

    /**
     * Binds the back button and the three eraser-mode controls. This must run after those views
     * have been assigned, or the calls throw NullPointerException.
     */
    public final void bindToolClicks() {
        backEraserButton.setOnClickListener(v -> onBackClicked(v));
        eraserLayout.setOnClickListener(v -> onEraseModeClicked(v));
        redrawLayout.setOnClickListener(v -> onRestoreModeClicked(v));
        bottomBar.setOnClickListener(v -> onBlendModeClicked(v));
    }

    /**
     * In pattern mode, position 0 is the entry that opens the photo picker, and every later
     * position names a pattern folder. Outside pattern mode, the item's asset path is loaded as
     * the frame.
     */
    public final void onFrameItemSelected(DownloadItem item, int position) {
        if (patternMode) {
            if (position == 0) {
                // A new helper is created on each pick, and its callback is set before the picker
                // opens so that the result reaches this instance.
                adjustmentHelper = new AdjustmentHelper(this);
                adjustmentHelper.setCallback(new AdjustmentHelper.Callback() {
                    @Override
                    public void onImageLoaded() {
                        FrameEditorActivity.getFrameFilter(FrameEditorActivity.this).setSelectedPosition(0);
                        // BitmapFactory.decodeFile returns null when the file cannot be decoded.
                        // The picked image is reduced by sampleSize before it is stored.
                        Bitmap bitmap = DensityUtils.resize(BitmapFactory.decodeFile(FrameEditorActivity.getPhotoLoader(FrameEditorActivity.this).filePath), FrameEditorActivity.getSampleSize(FrameEditorActivity.this));
                        FrameEditorActivity.this.frameBitmap = bitmap;
                        // Both fields point to the same bitmap object, just as in the asset branch
                        // below.
                        FrameEditorActivity.this.originalFrameBitmap = bitmap;
                        // Uses -1 instead of a list position because the image came from the
                        // picker and not from the list.
                        FrameEditorActivity.applyBitmaps(FrameEditorActivity.this, -1, null, null);
                        FrameEditorActivity.applyPendingFlag(FrameEditorActivity.this, true);
                    }

                    @Override
                    public void onLoadingStarted() {
                        FrameEditorActivity.getLoadingCallback(FrameEditorActivity.this).show();
                    }

                    @Override
                    public void onLoadingFinished() {
                        FrameEditorActivity.getLoadingCallback(FrameEditorActivity.this).dismiss();
                    }
                });
                openImagePicker(1);
            } else {
                // Pattern mode is cleared before the folder's items are shown, so the next
                // selection takes the asset branch. The folder index is position - 1 because
                // position 0 is the picker entry. For example, position 3 opens patternFolders[2].
                patternMode = false;
                setupPatternList(loadCutoutItems(patternFolders[position - 1]), false);
            }
        } else {
            // Keeps originalFrameBitmap as a second reference to the loaded frame alongside the
            // working frameBitmap.
            originalFrameBitmap = frameBitmap = loadBitmapFromAssets(item.getPath());
            dialogHelper.setSelectedPosition(position);
            setBitmaps(position, null, null);
            updateTransparencyLabel(true);
        }
    }

    /**
     * Adds the collected views in list order, and an empty list adds nothing. ViewGroup.addView
     * throws IllegalStateException for a view that already has a parent, so a second call with the
     * same list fails unless the views have been removed first.
     */
    public final void attachChildViews() {
        for (int i = 0; i < childViews.size(); i++) {
            stickerContainer.addView((View) childViews.get(i));
        }
    }

    /**
     * Wires the eraser size and hardness bars and the shared alpha listener. Each change is
     * applied to the eraser, shown as text and in the size preview, and saved to preferences.
     * Changes are ignored while no eraser view exists.
     */
    public final void bindSeekBars() {
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int sizeValue, boolean fromUser) {
                if (FrameEditorActivity.getEraserView(FrameEditorActivity.this) != null) {
                    ColorPicker picker = FrameEditorActivity.getEraserView(FrameEditorActivity.this);
                    FrameEditorActivity activity = FrameEditorActivity.this;
                    // Uses the same mapping as showEraserSettings: progress against one fifth of
                    // the selected sticker's content width. This throws if no sticker is selected.
                    picker.setSizeEraser((int) activity.interpolateByPercent(sizeValue, 0.0F, FrameEditorActivity.getGpuImage(activity).contentView.getWidth() / 5));

                    FrameEditorActivity.getSizeValueText(FrameEditorActivity.this).setText(sizeValue + "");
                    // The preview receives the raw progress value, while the drag start below
                    // seeds it with the eraser's mapped size.
                    FrameEditorActivity.getSizePreview(FrameEditorActivity.this).setSize(sizeValue);

                    // This key is also read by showEraserSettings, so the two spellings must
                    // match.
                    Preferences.putInt(FrameEditorActivity.this, "sizeEraserSticker", sizeValue);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // When a drag begins, the preview is seeded from the eraser's current values so
                // that it matches before the first progress change.
                if (FrameEditorActivity.getEraserView(FrameEditorActivity.this) != null) {
                    FrameEditorActivity.getSizePreview(FrameEditorActivity.this).setShow(true);
                    FrameEditorActivity.getSizePreview(FrameEditorActivity.this)
                            .setHardness(FrameEditorActivity.getEraserView(FrameEditorActivity.this).getHardness());
                    FrameEditorActivity.getSizePreview(FrameEditorActivity.this)
                            .setSize(FrameEditorActivity.getEraserView(FrameEditorActivity.this).getSizeEraser());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Hides the preview without a null check on the eraser, so the size preview must
                // exist even when no eraser does.
                FrameEditorActivity.getSizePreview(FrameEditorActivity.this).setShow(false);
            }
        });

        hardnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int hardnessValue, boolean fromUser) {
                if (FrameEditorActivity.getEraserView(FrameEditorActivity.this) != null) {
                    FrameEditorActivity.getEraserView(FrameEditorActivity.this).setHardnessEraser(hardnessValue);

                    FrameEditorActivity.getHardnessValueText(FrameEditorActivity.this).setText(hardnessValue + "");

                    FrameEditorActivity.getSizePreview(FrameEditorActivity.this).setHardness(hardnessValue);

                    // This key is read back by showEraserSettings, so the two must match.
                    Preferences.putInt(FrameEditorActivity.this, "hardnessEraser", hardnessValue);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (FrameEditorActivity.getEraserView(FrameEditorActivity.this) != null) {
                    FrameEditorActivity.getSizePreview(FrameEditorActivity.this).setShow(true);
                    FrameEditorActivity.getSizePreview(FrameEditorActivity.this)
                            .setHardness(FrameEditorActivity.getEraserView(FrameEditorActivity.this).getHardness());
                    FrameEditorActivity.getSizePreview(FrameEditorActivity.this)
                            .setSize(FrameEditorActivity.getEraserView(FrameEditorActivity.this).getSizeEraser());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                FrameEditorActivity.getSizePreview(FrameEditorActivity.this).setShow(false);
            }
        });

        // Alpha and blur share a single listener object, so any change to it affects both bars. It
        // must be assigned before this call, because passing null just leaves the bars without a
        // listener.
        alphaSeekBar.setOnSeekBarChangeListener(alphaSeekBarListener);
        blurSeekBar.setOnSeekBarChangeListener(alphaSeekBarListener);
    }
}
