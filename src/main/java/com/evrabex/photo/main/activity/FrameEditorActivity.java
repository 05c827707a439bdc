/*
 * Runs a photo editor screen on Android. It decodes the photo named in the intent and lets the
 * user lay it inside a frame or a cut-out picture, add sticker, text and watermark layers, and run
 * tool fragments such as crop, blur, brushes, dispersion, glitch, cartoon looks and filters.
 * onCreate builds the FrameCanvasView, the tool strips and the fragments, and myClickHandler
 * routes tab taps to switchPanel and the fragment launchers. Tool results come back through
 * listener fields and either become workingBitmap or replace originalBitmap3, the photo the canvas
 * draws. The canvas owns displayMatrix, which buildTransformMatrix hands to each DecorateView in
 * stickerContainer so the layers follow the photo, and SaveImageTask writes the composed picture
 * through saveImage. Static accessors let the inner and anonymous classes read and write the
 * activity's fields.
 */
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.evrabex.photo.main.collageFunction.textsticker.StickerManager;
import com.evrabex.photo.widgets.CircleSizePaint;
import com.photo.frame.collageFunction.helper.Parameter;
import dialogs.StripSelection;
import dispersion.DispersionFragment;
import effects.EffectBlurFragment;
import app.model.FilterItem;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import lifecycle.LifecycleHelper;
import selection.SelectionAdapter;
import sticker.StickerEraserView;
import model.EditCallback;
import sticker.StickerView;
import app.ui.adapters.StickerAdapter;
import utils.LoadingDialog;
import utils.Preferences;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Toast;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import adapters.PatternAdapter;
import crop.CropFragment;
import crown.heart.photo.editor.R;
import fragments.BitmapEditFragment;
import app.editor.fragments.BlurEraserFragment;
import fragments.BrushesFragment;
import app.editor.fragments.FilterApplyFragment;
import fragments.MotionFragment;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import operations.ImageFilter;
import overlay.PatternOverlayView;
import processing.ImageProcessor;
import sticker.PatternItem;
import utils.ColorPalette;
import utils.EventLogger;
import adapter.ColorSwatchAdapter;
import ads.AdHelper;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.net.Uri;
import android.widget.ViewAnimator;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import editor.StickerSkewView;
import files.UriPathResolver;
import java.io.IOException;
import java.io.InputStream;
import permission.PermissionCallback;
import utils.DensityUtils;
import android.graphics.Paint;
import java.util.HashMap;
import eraser.BrushSettings;
import eraser.EraseFragment;
import watermark.WatermarkManager;
import eraser.RestoreFragment;
import android.os.Build;
import com.evrabex.photo.main.cut.CutActivity;
import java.io.FileNotFoundException;
import utils.AppConfigs;
import app.editor.fragments.EditorBaseFragment;
import app.editor.fragments.EffectEditor;
import app.editor.fragments.GlitchFragment;
import app.editor.fragments.ImageFragment;
import app.editor.fragments.ImageHostFragment;
import app.editor.fragments.StickerFrameFragment;
import app.resources.ResourceConfig;
import permission.PermissionHelper;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Point;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import app.ads.AdWaterfall;
import cartoon.CartoonAdapter;
import cartoon.CartoonFilters;
import com.evrabex.photo.main.collageFunction.textsticker.DecorateView;
import com.google.android.gms.ads.AdSize;
import com.photo.frame.collageFunction.textsticker.BaseData;
import data.OverlayRepository;
import font.FontManager;
import app.editor.fragments.FilterFragment;
import model.DownloadItem;
import model.StickerSelectionController;
import app.config.PrefsHelper;
import ui.ScreenUtils;
import util.PremiumUtils;
import watermark.WatermarkAdapter;
import watermark.WatermarkRepository;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.os.Environment;
import com.evrabex.photo.main.collageFunction.sticker.StickerData;
import com.evrabex.photo.main.collageFunction.textsticker.TextData;
import com.evrabex.photo.main.collageFunction.textsticker.TextStickerView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import android.app.ProgressDialog;
import android.graphics.DashPathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaScannerConnection;
import android.view.MotionEvent;
import java.lang.ref.WeakReference;
import ka.BlurOptions;
import ka.BlurProcessor;
import app.editor.fragments.FrameProcessor;
import y4.ErrorLogger;

/**
 * Editor screen for frames, overlays, stickers, blur, watermark and the sticker eraser. It also
 * serves as the EditCallback for editing components, and listeners in other classes reach its
 * fields through the static accessors below.
 *
 * Frame editor screen. A ViewFlipper of tool panels goes with a row of tab buttons, stickers sit
 * in overlay containers, and cutout images come from assets/cut.
 *
 * Editor screen for framed photos and stickers. The constructor builds every listener as a field,
 * so the listeners exist before any view is bound. Sentinel fields use -1 for "none", matching
 * noneValue.
 */
@TargetApi(13)
public class FrameEditorActivity extends FragmentActivity
        implements EditCallback {

    static {
        // The native library loads once, when the class is first initialized and before any
        // instance exists. The editor's filters run in Java, so the screen opens without it.
        try {
            // A missing or unloadable library raises UnsatisfiedLinkError, which is an Error and
            // not an Exception, so the catch has to name it for class initialization to finish.
            System.loadLibrary("NativeImageProcessor");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * Normal-state tab icons, indexed by tab position: highlightTab draws entry i on buttons[i]
     * when tab i loses its highlight. The array has eight entries while highlightTab finds eleven
     * buttons, so the icon swap covers tabs 0 to 7.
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
     * Selected-state icons, paired index for index with TOOL_ICON_IDS; highlightTab uses this
     * array's length as the upper bound of the position it highlights.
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
    public GPUImage gpuImage;
    public int bitmapWidth;
    public LinearLayout eraserLayout;
    public int bitmapHeight;
    public LinearLayout redrawLayout;
    public Bitmap resultBitmap;
    public Bitmap sourceBitmap;
    public LinearLayout zoomLayout;
    public String[] patternFolders;
    public Bitmap blurBitmap;
    public ImageButton eraserCutButton;
    public ImageView backButton;
    public Bitmap frameBitmap;
    public ImageButton redrawCutButton;
    public ImageButton zoomCutButton;
    public StickerView frameLayer;
    public Bitmap originalFrameBitmap;
    public View addTextWatermarkView;
    public View pipOverlayView;
    public RelativeLayout mainLayout;
    /**
     * Set to 4 by the constructor. It is the inSampleSize for a frame picked from the gallery, so
     * that bitmap is decoded at a quarter of its width and height (a 4000 x 3000 file gives 1000 x
     * 750). trackSaveEvent and SaveImageTask also compare action codes against it to mean save and
     * close.
     */
    public int sampleSize;
    public Matrix frameMatrix;
    /**
     * Created in onBitmapReady; the image loaders' callbacks show it when loading starts and
     * dismiss or hide it when loading ends.
     */
    public LoadingDialog loadingCallback;
    public Matrix overlayMatrix;
    public Matrix stickerMatrix;
    public DispersionFragment dispersionFragment;
    public GPUImage previewGpuImage;
    /**
     * Holds the watermark tab's id while togglePipWatermark has the watermark panel open, and -1
     * once that panel closes or a sticker enters edit mode.
     */
    public int selectedToolId;
    public StickerView editedSticker;
    public TextView titleText;
    public float rotationAngle;
    public EffectBlurFragment effectBlurFragment;
    public Animation slideUpAnimation;
    public int blurRadius;
    public Animation slideDownAnimation;
    public Bitmap maskBitmap;
    public Animation fadeInAnimation;
    public Bitmap overlayBitmap;
    public Animation fadeOutAnimation;
    public LinearLayout toolbarLayout;
    public Button[] toolButtons;
    /**
     * Created in onCreate before showFullFragment, which can hand it to an effects fragment found
     * after recreation. cropTo and applyTransform read its overlayIndex and textureIndex to decide
     * whether the renderer is given it again.
     */
    public Parameter frameParameter;
    public FrameLayout stickerContainer;
    public LinearLayout menuLayout;
    public FrameLayout previewContainer;
    public TextView transparencyText;
    /**
     * The adapter behind the pattern strip. setupPatternList points it at each new PatternAdapter,
     * and onBackPressed re-points it when it is null before asking it to handle back.
     */
    public StripSelection stripSelection;
    public StickerManager stickerManager;
    public RecyclerView toolRecyclerView;
    public float scaleFactor;
    public FrameLayout frameContainer;
    public ViewFlipper toolFlipper;
    public FrameLayout adLayout;
    public HorizontalScrollView toolScrollView;
    public LinearLayout overlayLayout;
    public LinearLayout filterLayout;
    public RelativeLayout blurPanel;
    public LinearLayout alphaPanel;
    public LinearLayout hairColorLayout;
    public ColorSwatchAdapter colorAdapter;
    public List frameList;
    public SeekBar alphaSeekBar;
    public StickerAdapter stickerAdapter;
    /**
     * The eraser overlay for the selected sticker. startPipEditor creates it and hideEditTools
     * removes it and sets it to null, which is why the eraser seek bars check it for null before
     * acting.
     */
    public StickerEraserView stickerEraser;
    public boolean frameLoaded;
    /**
     * The sticker the edit panels work on; addSticker and onDuplicate set it. The blur, alpha,
     * skew, focal-zoom and motion-blur panels read it without a null check, so a sticker must have
     * been added before they open.
     */
    public StickerView selectedSticker;
    /**
     * The running cartoon task, or null before the first one. Each new strength cancels the
     * previous task before replacing it here, and onStop cancels it.
     */
    public LifecycleHelper cartoonTask;
    public RelativeLayout motionBlurPanel;
    public LinearLayout blurLayout;
    public SeekBar contrastSeekBar;
    public RelativeLayout focalZoomPanel;
    public int selectedTool;
    public SeekBar stickerAlphaSeekBar;
    public SeekBar shadowSeekBar;
    public SeekBar sizeSeekBar;
    public SeekBar blurSeekBar;
    public SeekBar hardnessSeekBar;
    public SeekBar opacitySeekBar;
    public TextView sizeValueText;
    public SeekBar focalZoomVerticalSeekBar;
    public TextView hardnessValueText;
    public AdjustmentHelper adjustmentHelper;
    public CircleSizePaint sizePreview;
    public Bitmap watermarkBitmap;
    public float minScale;
    public int requestPickPhoto;
    public int requestPickBackground;
    public int requestPickSticker;
    public int requestCrop;
    public int requestText;
    public int requestOverlay;
    public int requestFrame;
    public int requestFilter;
    public int requestBlur;
    public int requestEraser;
    public int requestWatermark;
    public int requestTransparency;
    public int requestTools;
    public int requestSave;
    public int requestShare;
    public String tag;
    public final int maxStickers;
    public int defaultOpacity;
    public int stickerCount;
    public int thumbSize;
    public int viewWidth;
    public int viewHeight;
    public int imageRotation;
    public FragmentActivity hostActivity;
    public Context context;
    public int cartoonProgress;
    public int maxBlurRadius;
    public Matrix imageMatrix;
    public Matrix savedMatrix;
    public int imageWidth;
    public int imageHeight;
    public int touchMode;
    public int selectedColor;
    public int backgroundColor;
    public int overlayIndex;
    public StripSelection overlayStripSelection;
    public boolean saved;
    public int overlayPosition;
    public boolean skipSave;
    public boolean cropping;
    public boolean editing;
    public boolean flipped;
    public boolean blurApplied;
    public boolean transparent;
    public boolean stickerMode;
    public DispersionFragment.Listener dispersionListener;
    public SeekBar.OnSeekBarChangeListener alphaSeekBarListener;
    public int selectedFrame;
    /**
     * True while the strip lists cut-out folders, as getFrameItems sets it, and false while it
     * lists the pictures of one folder or the frames. It decides what onFrameItemSelected does
     * with a tap.
     */
    public boolean patternMode;
    public boolean loaded;
    public Map bitmapCache;
    public StickerView.Listener stickerListener;
    /**
     * Views that EraserBitmapTask adds back to stickerContainer after clearing the container.
     */
    public ArrayList childViews = new ArrayList();

    public static LinearLayout getAlphaPanel(FrameEditorActivity activity) {
        return activity.alphaPanel;
    }

    /**
     * Applies the stored eraser size and hardness (50 when nothing is stored) to the seek bars and
     * to stickerEraser, and selects the erase button. startPipEditor posts it with a 50 ms delay
     * through the new eraser view. The radius scales with the sticker: a stored size of 50 and a
     * content width of 600 give a range of 0 to 120 and a radius of 60.
     */
    private void showEraserSettings() {
        eraserCutButton.setSelected(true);
        zoomCutButton.setSelected(false);
        redrawCutButton.setSelected(false);
        int sizeValue = Preferences.getInt(this, "sizeEraserSticker", 50);
        int hardnessValue = Preferences.getInt(this, "hardnessEraser", 50);
        sizeSeekBar.setProgress(sizeValue);
        hardnessSeekBar.setProgress(hardnessValue);
        // The width is divided by 5 in int arithmetic, so 603 pixels give a top radius of 120;
        // interpolateByPercent then maps the progress into 0 up to that top.
        stickerEraser.setSizeEraser((int) interpolateByPercent(sizeValue, 0.0F, selectedSticker.contentView.getWidth() / 5));
        stickerEraser.setHardnessEraser(hardnessValue);
    }

    public static LinearLayout getHairColorLayout(FrameEditorActivity activity) {
        return activity.hairColorLayout;
    }

    public static boolean setEditing(FrameEditorActivity activity, boolean value) {
        activity.editing = value;
        return value;
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    public static RelativeLayout getMotionBlurPanel(FrameEditorActivity activity) {
        return activity.motionBlurPanel;
    }

    /**
     * Switches the eraser to erasing and marks only the erase button as selected. With no eraser
     * view the mode change is skipped, but the buttons still change.
     */
    private void onEraseModeClicked(View view) {
        if (stickerEraser != null) {
            stickerEraser.setMode(StickerEraserView.MODE_ERASE);
        }
        eraserCutButton.setSelected(true);
        redrawCutButton.setSelected(false);
        zoomCutButton.setSelected(false);
    }

    public static LinearLayout getBlurLayout(FrameEditorActivity activity) {
        return activity.blurLayout;
    }

    public static ArrayList getChildViews(FrameEditorActivity activity) {
        return activity.childViews;
    }

    /**
     * The restore counterpart of onEraseModeClicked: restoring erased pixels, with only the redraw
     * button marked.
     */
    private void onRestoreModeClicked(View view) {
        if (stickerEraser != null) {
            stickerEraser.setMode(StickerEraserView.MODE_RESTORE);
        }
        eraserCutButton.setSelected(false);
        zoomCutButton.setSelected(false);
        redrawCutButton.setSelected(true);
    }

    public static RelativeLayout getFocalZoomPanel(FrameEditorActivity activity) {
        return activity.focalZoomPanel;
    }

    public static void triggerAttachChildViews(FrameEditorActivity activity) {
        activity.attachChildViews();
    }

    /**
     * Sets eraser mode 4 and selects only the zoom button. This handler is bound to zoomLayout.
     */
    private void onZoomModeClicked(View view) {
        eraserCutButton.setSelected(false);
        zoomCutButton.setSelected(true);
        redrawCutButton.setSelected(false);
        if (stickerEraser != null) {
            stickerEraser.setMode(StickerEraserView.MODE_ZOOM);
        }
    }

    public static void triggerSyncStickerSliders(FrameEditorActivity activity) {
        activity.syncStickerSliders();
    }

    public static SeekBar getOpacitySeekBar(FrameEditorActivity activity) {
        return activity.opacitySeekBar;
    }

    /**
     * -1 clears the adapter's highlight, and notifyDataSetChanged rebinds every row so the old
     * highlight disappears.
     */
    private void resetSelection(SelectionAdapter tool, View view) {
        tool.setSelectedPosition(-1);
        tool.notifyDataSetChanged();
    }

    public static boolean checkHasStickers(FrameEditorActivity activity) {
        return activity.hasStickers();
    }

    /**
     * Returns focalZoomVerticalSeekBar.
     */
    public static SeekBar getFocalZoomVerticalSeekBar(FrameEditorActivity activity) {
        return activity.focalZoomVerticalSeekBar;
    }

    // Toggles the watermark panel unless the text watermark view is showing.
    private void togglePipWatermark() {
        // getVisibility() 0 is View.VISIBLE. While the text-watermark view is showing, the tap is
        // ignored and the panel state stays as it is.
        if (addTextWatermarkView != null && addTextWatermarkView.getVisibility() == 0) {
            return;
        }
        int newSelection;
        // A visible watermark view is hidden (4 is View.INVISIBLE) and the flipper goes to panel
        // 8, which has no tab; otherwise the view is shown and the flipper moves to panel 6, whose
        // tab is the watermark button.
        if (pipOverlayView.getVisibility() == 0) {
            pipOverlayView.setVisibility(4);
            switchPanel(8);
            newSelection = -1;
        } else {
            pipOverlayView.setVisibility(0);
            switchPanel(6);
            newSelection = crown.heart.photo.editor.R.id.button_pip_watermark;
        }
        // Records which tab owns the open panel, or -1 when none does.
        selectedToolId = newSelection;
    }

    public static void triggerFinishEditing(FrameEditorActivity activity, boolean value) {
        activity.finishEditing(value);
    }

    public static boolean getSkipSave(FrameEditorActivity activity) {
        return activity.skipSave;
    }

    public static boolean setSkipSave(FrameEditorActivity activity, boolean value) {
        activity.skipSave = value;
        return value;
    }

    /**
     * Returns frameLayer, the sticker most recently made by addSticker or onDuplicate, or null
     * after EraserBitmapTask clears it.
     */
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

    public static GPUImage getGpuImageFilter(FrameEditorActivity activity) {
        return activity.gpuImage;
    }

    public static boolean getStickerMode(FrameEditorActivity activity) {
        return activity.stickerMode;
    }

    /**
     * The size listener uses the selected sticker's content width.
     */
    public static StickerView getSelectedSticker(FrameEditorActivity activity) {
        return activity.selectedSticker;
    }

    public static StickerView setSelectedSticker(FrameEditorActivity activity, StickerView selectedSticker) {
        activity.selectedSticker = selectedSticker;
        return selectedSticker;
    }

    /**
     * Returns frameParameter, the filter parameter object created in onCreate.
     */
    public static Parameter getFilterParameter(FrameEditorActivity activity) {
        return activity.frameParameter;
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

    /**
     * Runs applyFilter; ProcessImageTask reaches it through here with the strength it was given.
     */
    public static void applyFrameItem(FrameEditorActivity activity, FilterItem item, int position, boolean value) {
        activity.applyFilter(item, position, value);
    }

    public static int getOverlayPosition(FrameEditorActivity activity) {
        return activity.overlayPosition;
    }

    /**
     * Returns getFrameItems, which also switches the strip into folder mode before listing.
     */
    public static List collectItems(FrameEditorActivity activity) {
        return activity.getFrameItems();
    }

    public static int setOverlayPosition(FrameEditorActivity activity, int overlayPosition) {
        activity.overlayPosition = overlayPosition;
        return overlayPosition;
    }

    /**
     * Rebuilds the strip with setupPatternList. The back button passes true, so the gallery entry
     * is put back at position 0.
     */
    public static void applyItems(FrameEditorActivity activity, List list, boolean value) {
        activity.setupPatternList(list, value);
    }

    public static StripSelection getOverlayStripSelection(FrameEditorActivity activity) {
        return activity.overlayStripSelection;
    }

    public static LifecycleHelper getCartoonTask(FrameEditorActivity activity) {
        return activity.cartoonTask;
    }

    public static LifecycleHelper setCartoonTask(FrameEditorActivity activity, LifecycleHelper cartoonTask) {
        activity.cartoonTask = cartoonTask;
        return cartoonTask;
    }

    public static int getSelectedTool(FrameEditorActivity activity) {
        return activity.selectedTool;
    }

    public static int setSelectedTool(FrameEditorActivity activity, int selectedTool) {
        activity.selectedTool = selectedTool;
        return selectedTool;
    }

    /**
     * Returns bottomScroll, the footer scroll view bound in onCreate.
     */
    public static HorizontalScrollView getToolScroll(FrameEditorActivity activity) {
        return activity.bottomScroll;
    }

    /** A tap on the strip: with the blender open it picks the pattern, otherwise the frame. */
    public static void selectPattern(FrameEditorActivity activity, DownloadItem item, int position) {
        // activeToolId equals the blender button's id only while myClickHandler has the blender
        // panel open.
        if (activity.activeToolId == R.id.button_pip_blender) {
            activity.selectedPatternIndex = position;
            activity.applySelectedPattern();
        } else {
            activity.onFrameItemSelected(item, position);
        }
    }

    public static SeekBar getStickerAlphaSeekBar(FrameEditorActivity activity) {
        return activity.stickerAlphaSeekBar;
    }

    public static StripSelection getStripSelection(FrameEditorActivity activity) {
        return activity.stripSelection;
    }

    /**
     * Returns adjustmentHelper, which onFrameItemSelected creates before opening the gallery, so
     * its filePath names the picked file once loading finishes.
     */
    public static AdjustmentHelper getPhotoLoader(FrameEditorActivity activity) {
        return activity.adjustmentHelper;
    }

    public static int getSampleSize(FrameEditorActivity activity) {
        return activity.sampleSize;
    }

    /**
     * Runs setBitmaps, where a negative position counts as 0.
     */
    public static void applyBitmaps(FrameEditorActivity activity, int position, Bitmap bitmap, Bitmap secondBitmap) {
        activity.setBitmaps(position, bitmap, secondBitmap);
    }

    public static void triggerUpdateTransparencyLabel(FrameEditorActivity activity, boolean value) {
        activity.updateTransparencyLabel(value);
    }

    public static LoadingDialog getLoadingCallback(FrameEditorActivity activity) {
        return activity.loadingCallback;
    }

    public static StickerEraserView getEraserView(FrameEditorActivity activity) {
        return activity.stickerEraser;
    }

    /**
     * Returns sizeCountText, the eraser size label initViews binds, not the sizeValueText field.
     */
    public static TextView getSizeValueText(FrameEditorActivity activity) {
        return activity.sizeCountText;
    }

    /**
     * Returns brushSizePaint, the circle preview initViews binds.
     */
    public static CircleSizePaint getSizePreview(FrameEditorActivity activity) {
        return activity.brushSizePaint;
    }

    public static void triggerUpdatePreview(FrameEditorActivity activity) {
        activity.updatePreview();
    }

    /**
     * Returns hardnessCountText, the hardness label initViews binds.
     */
    public static TextView getHardnessValueText(FrameEditorActivity activity) {
        return activity.hardnessCountText;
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

    public static LinearLayout getOverlayLayout(FrameEditorActivity activity) {
        return activity.overlayLayout;
    }

    /**
     * Returns adjustFragment, the fragment showEffectBlurFragment creates, not the
     * effectBlurFragment field.
     */
    public static EffectBlurFragment getEffectBlurFragment(FrameEditorActivity activity) {
        return activity.adjustFragment;
    }

    public static RelativeLayout getBlurPanel(FrameEditorActivity activity) {
        return activity.blurPanel;
    }

    public static CropFragment getCropFragment(FrameEditorActivity activity) {
        return activity.cropFragment;
    }

    private void closePanels() {
        hideAllPanels();
    }

    /**
     * Binds the four eraser-panel controls. initViews calls it after finding every view it uses,
     * since a null view would throw here.
     */
    public final void bindToolClicks() {
        backEraserButton.setOnClickListener(v -> onBackClicked(v));
        eraserLayout.setOnClickListener(v -> onEraseModeClicked(v));
        redrawLayout.setOnClickListener(v -> onRestoreModeClicked(v));
        zoomLayout.setOnClickListener(v -> onZoomModeClicked(v));
    }

    /**
     * The strip's tap handler. In folder mode, position 0 is the entry setupPatternList inserted,
     * which opens the gallery, and any other position lists the folder cutNames[position - 1].
     * Outside folder mode, the tapped asset is decoded and used both as the frame drawn on top and
     * as the mask the photo is clipped to.
     */
    public final void onFrameItemSelected(DownloadItem item, int position) {
        if (patternMode) {
            if (position == 0) {
                // A new helper for each gallery trip: onActivityResult hands the REQ_GALLERY
                // result to this field, and its callback decodes the chosen file.
                adjustmentHelper = new AdjustmentHelper(this);
                adjustmentHelper.setCallback(new AdjustmentHelper.Callback() {
                    @Override
                    public void onImageLoaded() {
                        // The gallery entry stays highlighted, the file is decoded at 1/sampleSize
                        // scale, and the same bitmap serves as frame and mask. The -1 position
                        // becomes 0 in setBitmaps, which only needs a value other than -1 to enter
                        // frame mode.
                        FrameEditorActivity.getStripSelection(FrameEditorActivity.this).setSelectedPosition(0);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = FrameEditorActivity.getSampleSize(FrameEditorActivity.this);
                        Bitmap bitmap = BitmapFactory.decodeFile(FrameEditorActivity.getPhotoLoader(FrameEditorActivity.this).filePath, options);
                        FrameEditorActivity.this.frameBitmap = bitmap;
                        FrameEditorActivity.this.originalFrameBitmap = bitmap;
                        FrameEditorActivity.applyBitmaps(FrameEditorActivity.this, -1, bitmap, bitmap);
                        FrameEditorActivity.triggerUpdateTransparencyLabel(FrameEditorActivity.this, true);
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
                // Request code 1 is REQ_GALLERY, the code onActivityResult routes back to
                // adjustmentHelper.
                openImagePicker(1);
            } else {
                patternMode = false;
                // Folder names are offset by one because position 0 is the gallery entry, so
                // tapping position 3 lists cutNames[2]. The new list has no gallery entry and
                // patternMode is false, so the next taps load pictures.
                setupPatternList(loadCutoutItems(cutNames[position - 1]), false);
            }
        } else {
            // Frame and mask are one bitmap. setBitmaps recycles the previous pair, so no other
            // code may keep using the old frame bitmaps after this.
            originalFrameBitmap = frameBitmap = loadBitmapFromAssets(item.getAssetPath());
            stripSelection.setSelectedPosition(position);
            setBitmaps(position, frameBitmap, originalFrameBitmap);
            // Shows the transparency row, with its frame label now that frameBitmap is set.
            updateTransparencyLabel(true);
        }
    }

    /**
     * Adds each saved view in list order. addView throws for a child that already has a parent, so
     * the list must hold detached views, as it does after EraserBitmapTask clears the container.
     */
    public final void attachChildViews() {
        for (int i = 0; i < childViews.size(); i++) {
            stickerContainer.addView((View) childViews.get(i));
        }
    }

    /**
     * Wires the eraser seek bars. They act only while stickerEraser exists, show the brush circle
     * during a drag, and store the latest value in Preferences so showEraserSettings can restore
     * it next time.
     */
    public final void bindSeekBars() {
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int sizeValue, boolean fromUser) {
                if (FrameEditorActivity.getEraserView(FrameEditorActivity.this) != null) {
                    StickerEraserView picker = FrameEditorActivity.getEraserView(FrameEditorActivity.this);
                    FrameEditorActivity activity = FrameEditorActivity.this;
                    // The progress maps to a radius between 0 and a fifth of the selected
                    // sticker's content width.
                    picker.setSizeEraser((int) activity.interpolateByPercent(sizeValue, 0.0F, FrameEditorActivity.getSelectedSticker(activity).contentView.getWidth() / 5));

                    FrameEditorActivity.getSizeValueText(FrameEditorActivity.this).setText(sizeValue + "");
                    FrameEditorActivity.getSizePreview(FrameEditorActivity.this).setSize(sizeValue);

                    // The value is stored on every progress step, not only on release.
                    Preferences.putInt(FrameEditorActivity.this, "sizeEraserSticker", sizeValue);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (FrameEditorActivity.getEraserView(FrameEditorActivity.this) != null) {
                    // The preview circle starts from the eraser's current hardness and size, then
                    // follows onProgressChanged.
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

        // Same pattern for hardness, which goes to the eraser as the raw progress value.
        hardnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int hardnessValue, boolean fromUser) {
                if (FrameEditorActivity.getEraserView(FrameEditorActivity.this) != null) {
                    FrameEditorActivity.getEraserView(FrameEditorActivity.this).setHardnessEraser(hardnessValue);

                    FrameEditorActivity.getHardnessValueText(FrameEditorActivity.this).setText(hardnessValue + "");

                    FrameEditorActivity.getSizePreview(FrameEditorActivity.this).setHardness(hardnessValue);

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

        // Opacity and blur share seekBarChangeListener, which tells them apart by the seek bar's
        // id.
        opacitySeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        blurSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
    }

    public LinearLayout toolsLayout;
    public LinearLayout actionsLayout;
    public StickerView currentSticker;
    public Bitmap workingBitmap;
    public View colorPickerView;
    public int lastProgress;
    public CropFragment cropFragment;
    public int selectedBackgroundColorId;
    public FrameCanvasView frameCanvas;
    public EffectBlurFragment adjustFragment;
    public MotionFragment motionFragment;
    public LinearLayout patternContainer;
    public BlurEraserFragment blurFragment;
    public BrushesFragment brushesFragment;
    public PatternAdapter patternAdapter;
    public RecyclerView patternRecyclerView;
    public FilterApplyFragment effectsFragment;
    public BitmapEditFragment bitmapEditFragment;
    public PatternOverlayView patternOverlay;
    public int requestCodeFrame;
    public int requestCodeOverlay;
    public int requestCodeBackground;
    public int requestCodeTexture;
    public int requestCodeRemove;
    public String defaultMenuColor;
    public int borderPadding;
    public int saveQuitCode;
    public int saveNormalCode;
    public int currentTab;
    public int frameLayerWidth;
    public int frameLayerHeight;
    public int selectedPatternIndex;
    public int termColor;
    public int whichAction;
    public boolean showHighLightBackground;
    public boolean freeBitmap;
    public boolean isEditMode;
    public boolean showToolTip;
    public CropFragment.Listener cropListener;
    public boolean patternsLoaded;
    public MotionFragment.Listener effectBlurListener;
    public MotionFragment.Listener motionListener;
    public BlurEraserFragment.EraserCallback eraserListener;
    public BrushesFragment.Listener brushesListener;


    /**
     * Opens the blur and eraser fragment in the mode named by action, or re-targets the one
     * already added under the "blur_fragment" tag. A new fragment in "eraser_sticker" mode gets
     * the selected sticker and the canvas offset, and its own callback writes the result into
     * frameLayer instead of the photo; other modes report through eraserListener.
     */
    public void showBlurFragment(String action, Bitmap bitmap, Bitmap bitmap2) {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.blur_fragment_container);
        // bringToFront moves the container last among its siblings, so it draws above them and
        // gets touches first.
        frameLayout.bringToFront();

        BlurEraserFragment fragment = (BlurEraserFragment) getSupportFragmentManager().findFragmentByTag("blur_fragment");
        blurFragment = fragment;

        if (fragment == null) {
            blurFragment = BlurEraserFragment.newInstance(action);
            blurFragment.setListener(eraserListener);
            // equalsIgnoreCase, so a different letter case of the mode name also takes this
            // branch.
            if (action.equalsIgnoreCase("eraser_sticker")) {
                blurFragment.setStickerView(selectedSticker);
                blurFragment.setTranslation(frameCanvas.getOffsetX(), frameCanvas.getOffsetY());
                blurFragment.setListener(new BlurEraserFragment.EraserCallback() {
                    @Override
                    public void onApply(Bitmap resultBitmap) {
                        FrameEditorActivity.setEditing(FrameEditorActivity.this, false);
                        // The result goes to frameLayer, the newest sticker, and the fragment's
                        // source is cleared before its removal.
                        FrameEditorActivity.getFrameOverlay(FrameEditorActivity.this).setBitmapSticker(resultBitmap);
                        FrameEditorActivity.getBlurFragment(FrameEditorActivity.this).setSourceBitmap(null);
                        getSupportFragmentManager()
                                .beginTransaction()
                                .remove(FrameEditorActivity.getBlurFragment(FrameEditorActivity.this))
                                .commitAllowingStateLoss();
                    }

                    @Override
                    public void onCancel() {
                        FrameEditorActivity.getBlurFragment(FrameEditorActivity.this).setSourceBitmap(null);
                        getSupportFragmentManager()
                                .beginTransaction()
                                .remove(FrameEditorActivity.getBlurFragment(FrameEditorActivity.this))
                                .commitAllowingStateLoss();
                    }
                });
            }
            // Only a non-null second bitmap is passed as the original; applyBlur and
            // applyColorSplash pass originalBitmap.
            if (bitmap2 != null) {
                blurFragment.setOriginalBitmap(bitmap2);
            }
            blurFragment.setSourceBitmap(bitmap);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.blur_fragment_container, blurFragment, "blur_fragment")
                    .commit();
            // This add uses commit, so it must run before the activity saves its state; the
            // callbacks' removals use commitAllowingStateLoss.
            return;
        }

        // A reused fragment keeps the mode and sticker setup it was created with; only its
        // listener and source bitmap are replaced.
        fragment.setListener(eraserListener);
        // Tabs 0 and 2 work on the edited bitmap, the others on the original
        if (workingBitmap != null && !workingBitmap.isRecycled()) {
            if (currentTab == 0 || currentTab == 2) {
                blurFragment.setSourceBitmap(workingBitmap);
            } else {
                blurFragment.setSourceBitmap(originalBitmap);
            }
        } else {
            blurFragment.setSourceBitmap(originalBitmap);
        }
    }

    /**
     * Gives the effects fragment the unedited photo and the shared parameter, then shows it.
     * showFullFragment must have built effectsFragment first.
     */
    public void refreshFrameLayout() {
        effectsFragment.updateImage(originalBitmap, frameParameter);
        setPipEffectVisible(true);
    }

    /**
     * Opens the brushes fragment or re-targets the one under "brushes_fragment". Both paths pick
     * the source from currentTab the way showBlurFragment does.
     */
    public final void showBrushesFragment() {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.pip_brushes_fragment_container);
        frameLayout.bringToFront();

        BrushesFragment fragment = (BrushesFragment) getSupportFragmentManager().findFragmentByTag("brushes_fragment");
        brushesFragment = fragment;
        if (fragment == null) {
            brushesFragment = BrushesFragment.newInstance();
            brushesFragment.setListener(brushesListener);

            if (workingBitmap != null && !workingBitmap.isRecycled()) {
                if (currentTab == 0 || currentTab == 2) {
                    brushesFragment.setImage(workingBitmap);
                } else {
                    brushesFragment.setImage(originalBitmap);
                }
            } else {
                brushesFragment.setImage(originalBitmap);
            }
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.pip_brushes_fragment_container, brushesFragment, "brushes_fragment")
                    .commit();
            return;
        }
        fragment.setListener(brushesListener);
        if (workingBitmap != null && !workingBitmap.isRecycled()) {
            if (currentTab == 0 || currentTab == 2) {
                brushesFragment.setImage(workingBitmap);
            } else {
                brushesFragment.setImage(originalBitmap);
            }
        } else {
            brushesFragment.setImage(originalBitmap);
        }
    }

    /**
     * ACTION_GET_CONTENT for any image type, wrapped in a chooser, and the result comes back to
     * onActivityResult under requestCode. With no app able to handle it, a toast appears and
     * nothing else happens.
     */
    public void openImagePicker(int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        try {
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.save_image_lib_no_gallery), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * The same lookup-or-create pattern under "crop_fragment"; a new fragment also gets the
     * intent's extras as its arguments. cropListener applies or drops the crop.
     */
    public void showCropFragment() {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.crop_fragment_container);
        frameLayout.bringToFront();

        CropFragment fragment = (CropFragment) getSupportFragmentManager().findFragmentByTag("crop_fragment");
        cropFragment = fragment;

        if (fragment == null) {
            cropFragment = new CropFragment();
            cropFragment.setListener(cropListener);
            if (workingBitmap != null && !workingBitmap.isRecycled()) {
                if (currentTab == 0 || currentTab == 2) {
                    cropFragment.setImage(workingBitmap);
                } else {
                    cropFragment.setImage(originalBitmap);
                }
            } else {
                cropFragment.setImage(originalBitmap);
            }
            cropFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.crop_fragment_container, cropFragment, "crop_fragment")
                    .commit();
            return;
        }
        fragment.setListener(cropListener);
        if (workingBitmap != null && !workingBitmap.isRecycled()) {
            if (currentTab == 0 || currentTab == 2) {
                cropFragment.setImage(workingBitmap);
            } else {
                cropFragment.setImage(originalBitmap);
            }
        } else {
            cropFragment.setImage(originalBitmap);
        }
    }

    /**
     * Closes the eraser overlay. With renderEraser the canvas and every sticker are flattened by
     * an AsyncTask whose result replaces the photo. The options row comes back right away, before
     * the task ends.
     */
    public final void finishEraser(boolean renderEraser) {
        hideEditTools();
        if (renderEraser) {
            new EraserBitmapTask().execute();
        }
        showEditorMenu();
    }

    /**
     * A new dispersion fragment starts from originalBitmap whatever currentTab is. Only a reused
     * one follows the tab rule, and it is shown again if it was hidden.
     */
    public final void showDispersionFragment() {
        FrameLayout dispersionLayout = (FrameLayout) findViewById(R.id.pip_dispersion_fragment_container);
        dispersionLayout.bringToFront();
        DispersionFragment fragment = (DispersionFragment) getSupportFragmentManager().findFragmentByTag("dispersion_fragment");
        dispersionFragment = fragment;
        if (fragment == null) {
            dispersionFragment = new DispersionFragment();
            dispersionFragment.setListener(dispersionListener);
            dispersionFragment.setImage(originalBitmap);
            dispersionFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.pip_dispersion_fragment_container, dispersionFragment, "dispersion_fragment")
                    .commit();
            return;
        }
        fragment.setListener(dispersionListener);
        if (workingBitmap != null && !workingBitmap.isRecycled()) {
            if (currentTab == 0 || currentTab == 2) {
                dispersionFragment.setImage(workingBitmap);
            } else {
                dispersionFragment.setImage(originalBitmap);
            }
        } else {
            dispersionFragment.setImage(originalBitmap);
        }
        if (dispersionFragment.isHidden()) {
            getSupportFragmentManager().beginTransaction().show(dispersionFragment).commit();
        }
    }

    /**
     * Rebuilds the strip over list. With addNoPattern the no-pattern item is inserted at index 0
     * of the caller's own list, so that list must be mutable, and every folder shifts up by one:
     * folders [a, b] become [none, a, b], which is why onFrameItemSelected reads cutNames[position
     * - 1].
     */
    public final void setupPatternList(List list, boolean addNoPattern) {
        patternContainer = (LinearLayout) findViewById(R.id.pattern_container);
        if (addNoPattern) {
            list.add(0, new PatternItem(R.drawable.no_pattern));
        }
        patternAdapter = new PatternAdapter(list, this, R.layout.item_overlay_pattern);
        // The strip selection and the adapter are the same object, so selections and back handling
        // go through the new adapter.
        stripSelection = patternAdapter;
        patternAdapter.setEditable(false);
        patternAdapter.setShowSelection(true);
        patternAdapter.setOnItemClickListener(new PatternAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PatternItem item, int position) {
                FrameEditorActivity.selectPattern(FrameEditorActivity.this, item, position);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // 0 is LinearLayoutManager.HORIZONTAL.
        manager.setOrientation(0);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this,
                R.anim.layout_animation_fall_down);
        patternRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_pattern);
        patternRecyclerView.setLayoutManager(manager);
        // The fall-down entry animation is set only while patternsLoaded is false.
        if (!patternsLoaded) {
            patternRecyclerView.setLayoutAnimation(controller);
        }
        patternRecyclerView.setAdapter(patternAdapter);
        patternRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Opens the adjustment fragment in motion_fragment_container under "effect_blur_fragment".
     * showMotionFragment adds to the same container under another tag, and a FrameLayout draws its
     * later children on top.
     */
    public final void showEffectBlurFragment() {
        FrameLayout motionLayout = (FrameLayout) findViewById(R.id.motion_fragment_container);
        motionLayout.bringToFront();
        EffectBlurFragment fragment = (EffectBlurFragment) getSupportFragmentManager().findFragmentByTag("effect_blur_fragment");
        adjustFragment = fragment;
        if (fragment == null) {
            adjustFragment = EffectBlurFragment.newInstance();
            adjustFragment.setListener(effectBlurListener);
            if (workingBitmap != null && !workingBitmap.isRecycled()) {
                if (currentTab == 0 || currentTab == 2) {
                    adjustFragment.setImage(workingBitmap);
                } else {
                    adjustFragment.setImage(originalBitmap);
                }
            } else {
                adjustFragment.setImage(originalBitmap);
            }
            adjustFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.motion_fragment_container, adjustFragment, "effect_blur_fragment")
                    .commit();
            return;
        }
        fragment.setListener(effectBlurListener);
        if (workingBitmap != null && !workingBitmap.isRecycled()) {
            if (currentTab == 0 || currentTab == 2) {
                adjustFragment.setImage(workingBitmap);
            } else {
                adjustFragment.setImage(originalBitmap);
            }
        } else {
            adjustFragment.setImage(originalBitmap);
        }
    }

    // Maps a 0..100 progress onto the range [min, max]
    public float interpolateByPercent(int progress, float min, float max) {
        // Linear mapping: progress 25 with min 0 and max 120 gives 30. Progress outside 0 to 100
        // extrapolates past the range.
        return (max - min) * progress / 100.0F + min;
    }

    /**
     * Builds the bitmap-edit fragment once, on the unedited photo; later calls do nothing while
     * the field is set. Preview and apply both make the fragment's bitmap the working picture and
     * redraw, so a preview is already what the canvas shows.
     */
    public final void setupBitmapEditFragment() {
        if (bitmapEditFragment == null) {
            bitmapEditFragment = new BitmapEditFragment();
            bitmapEditFragment.setBitmap(originalBitmap);
            bitmapEditFragment.setActive(true);
            bitmapEditFragment.attach(this);
            bitmapEditFragment.setListener(new BitmapEditFragment.Listener() {
                @Override
                public void onPreview(Bitmap bitmap) {
                    FrameEditorActivity activity = FrameEditorActivity.this;
                    activity.workingBitmap = bitmap;
                    activity.frameCanvas.postInvalidate();
                }

                @Override
                public void onApply(Bitmap bitmap) {
                    FrameEditorActivity activity = FrameEditorActivity.this;
                    activity.workingBitmap = bitmap;
                    activity.frameCanvas.postInvalidate();
                }
            });
        }
    }

    /**
     * Collects the stickers first and removes them after, because removing inside the index loop
     * would shift later children down and skip every other sticker.
     */
    public final void removeStickerViews() {
        int childCount = stickerContainer.getChildCount();
        List<View> stickers = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            View child = stickerContainer.getChildAt(i);
            if (child instanceof StickerView) {
                stickers.add(child);
            }
        }
        for (int i = 0; i < stickers.size(); i++) {
            View view = stickers.get(i);
            stickerContainer.removeView(view);
        }
    }

    /**
     * Builds or reuses the effects fragment once per activity instance and keeps it hidden until
     * setPipEffectVisible shows it. A fragment found under "FULL_FRAGMENT", as after recreation,
     * is given the photo again; a new one gets the intent extras and the photo. Commit failures
     * are swallowed, so the listener is set either way.
     */
    public void showFullFragment() {
        if (effectsFragment == null) {
            FilterApplyFragment fragment = (FilterApplyFragment) getSupportFragmentManager().findFragmentByTag("FULL_FRAGMENT");
            effectsFragment = fragment;
            if (fragment == null) {
                effectsFragment = new FilterApplyFragment();
                effectsFragment.setArguments(getIntent().getExtras());
                effectsFragment.setSourceBitmap(originalBitmap);
                try {
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.pip_effect_fragment_container, effectsFragment, "FULL_FRAGMENT")
                            .commit();
                } catch (Exception ignored) {
                }
            } else {
                fragment.updateImage(originalBitmap, frameParameter);
            }
            try {
                getSupportFragmentManager().beginTransaction().hide(effectsFragment).commit();
            } catch (Exception ignored) {
            }
            // The listener is attached on this pass whether the fragment was found or created.
            effectsFragment.setListener(new FilterApplyFragment.FilterListener() {
                @Override
                public void onClose() {
                    setPipEffectVisible(false);
                    frameCanvas.postInvalidate();
                }

                @Override
                public void onApplyFilter(Bitmap bitmap, Parameter parameter) {
                    // An applied filter becomes the working picture and the panel hides.
                    // onRestoreIndex records which filter was chosen, so cropTo and applyTransform
                    // can apply it again to a new photo.
                    FrameEditorActivity.applyBitmap(FrameEditorActivity.this, bitmap);
                    getSupportFragmentManager()
                            .beginTransaction()
                            .hide(FrameEditorActivity.getEffectsFragment(FrameEditorActivity.this))
                            .commit();
                    frameCanvas.postInvalidate();
                }

                @Override
                public void onRestoreIndex(int index) {
                    FrameEditorActivity.setAppliedFilterIndex(FrameEditorActivity.this, index);
                }
            });
            findViewById(R.id.pip_effect_fragment_container).bringToFront();
        }
    }

    /**
     * Lays the selected blender pattern over the canvas: -1 means the unedited photo itself, and
     * other indices mean the strip item, decoded from its drawable resource or its asset.
     * selectedPatternIndex starts at 0, so the call in onCreate lays the strip's first item.
     */
    public final void applySelectedPattern() {
        int index = selectedPatternIndex;
        Bitmap bitmap;
        if (index == -1) {
            bitmap = originalBitmap;
        } else {
            PatternAdapter adapter = this.patternAdapter;
            // Any other negative index, or a strip that has no adapter yet, leaves the current
            // overlay in place.
            if (adapter == null || index < 0) {
                return;
            }
            PatternItem item = adapter.getItem(index);
            // A fresh bitmap is decoded from resources (or, for a cut-out picture, the assets) on
            // every call, so repeated selection decodes repeatedly.
            bitmap = item.resId != 0 ? BitmapFactory.decodeResource(getResources(), item.resId)
                    : loadBitmapFromAssets(item.getAssetPath());
        }
        // Replaces the overlay view, keeping the previous one's flip.
        setPatternOverlay(bitmap);
    }

    /**
     * Lookup-or-create under "motion_fragment" in the shared motion container; motionListener
     * makes its result the working picture.
     */
    public final void showMotionFragment() {
        FrameLayout motionLayout = (FrameLayout) findViewById(R.id.motion_fragment_container);
        motionLayout.bringToFront();
        MotionFragment fragment = (MotionFragment) getSupportFragmentManager().findFragmentByTag("motion_fragment");
        motionFragment = fragment;
        if (fragment == null) {
            motionFragment = MotionFragment.newInstance();
            motionFragment.setListener(motionListener);
            if (workingBitmap != null && !workingBitmap.isRecycled()) {
                if (currentTab == 0 || currentTab == 2) {
                    motionFragment.setImage(workingBitmap);
                } else {
                    motionFragment.setImage(originalBitmap);
                }
            } else {
                motionFragment.setImage(originalBitmap);
            }
            motionFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.motion_fragment_container, motionFragment, "motion_fragment")
                    .commit();
            return;
        }
        fragment.setListener(motionListener);
        if (workingBitmap != null && !workingBitmap.isRecycled()) {
            if (currentTab == 0 || currentTab == 2) {
                motionFragment.setImage(workingBitmap);
            } else {
                motionFragment.setImage(originalBitmap);
            }
        } else {
            motionFragment.setImage(originalBitmap);
        }
    }

    /** The watermark picture laid on the photo and saved with it; null for none. */
    public void setWatermark(Bitmap bitmap) {
        watermarkBitmap = bitmap;
        // invalidate redraws the canvas, whose onDraw draws this picture at the bottom-right
        // corner of the picture that is saved.
        frameCanvas.invalidate();
    }

    /**
     * The flip state of the previous overlay is read before it is removed, so a replaced pattern
     * keeps its orientation. The new overlay is sized to the canvas of frameCanvas.
     */
    public final void setPatternOverlay(Bitmap bitmap) {
        boolean flipped = patternOverlay == null ? false : patternOverlay.isFlipped();
        overlayContainer.removeView(patternOverlay);
        patternOverlay = null;
        FrameCanvasView canvasView = frameCanvas;
        // The overlay is built with this activity, the canvas size and its layout width, and gets
        // onPatternChanged, which redraws the canvas, as its callback.
        patternOverlay = new PatternOverlayView(host, bitmap, canvasView.getWidth(), canvasView.getHeight(),
                FrameEditorActivity.getViewWidth(canvasView), flipped, () -> onPatternChanged());
        overlayContainer.addView(patternOverlay);
        patternOverlay.invalidate();
    }

    /**
     * Adds the sticker shop fragment once, reusing one found under "ShopFragmentTab" after
     * recreation; commitAllowingStateLoss lets it run even after the state was saved.
     */
    public void showShopFragment() {
        if (shopFragment == null
                && (shopFragment = (StickerFrameFragment) getSupportFragmentManager().findFragmentByTag("ShopFragmentTab")) == null) {
            shopFragment = new StickerFrameFragment();
            shopFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fml_sticker_shop_container, shopFragment, "ShopFragmentTab")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * The save task starts for every action code. Only saveAndShareAction and sampleSize (save and close) log an
     * event; any other code saves without logging.
     */
    public void trackSaveEvent(int action) {
        // The task starts first, and the logging below does not wait for it.
        new SaveImageTask().execute(action);
        String event;
        if (action == saveAndShareAction) {
            event = "Frame-SaveNormal";
        } else if (action == sampleSize) {
            event = "Frame-SaveQuit";
        } else {
            return;
        }
        EventLogger.logEvent(this, event);
    }

    // Index 0 means no overlay; other indices pick a palette colour blended over the bitmap
    public Bitmap applyColorOverlay(Bitmap bitmap, int colorIndex) {
        if (colorIndex == 0) {
            return bitmap;
        }
        // Palette entries are offset by one because 0 means none: index 3 picks
        // ColorPalette.COLORS[2].
        int color = ColorPalette.COLORS[colorIndex - 1];
        gpuImage.setImage(bitmap);
        // The second bitmap matches the input size, is filled with the palette colour and is the
        // blend filter's second input; the overlayBitmap field keeps a reference to it after this
        // returns.
        overlayBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlayBitmap);
        GPUImageTwoInputFilter blendFilter = new GPUImageOverlayBlendFilter();
        blendFilter.setBitmap(overlayBitmap);
        gpuImage.setFilter(blendFilter);
        canvas.drawColor(color);
        // The blended result is copied into a mutable ARGB_8888 bitmap, and ImageProcessor then
        // runs its single filter over a further copy.
        Bitmap filtered = gpuImage.getBitmapWithFilterApplied()
                .copy(Bitmap.Config.ARGB_8888, true)
                .copy(Bitmap.Config.ARGB_8888, true);
        ImageProcessor processor = new ImageProcessor();
        processor.addFilter(new ImageFilter(50));
        return processor.process(filtered.copy(Bitmap.Config.ARGB_8888, true));
    }


    // tab icons in their normal state
    public static final int[] ICON_RES_IDS = TOOL_ICON_IDS;
    // tab icons in their selected state
    public GPUImage gpuImageFilter;
    public int mode;
    /**
     * The mask: the photo is drawn only where this bitmap is opaque. setBitmaps recycles the
     * previous one when a new frame arrives.
     */
    public Bitmap originalBitmap2;
    /**
     * Folder names under assets/cut in listing order. loadCutoutList fills it, and strip position
     * n after the gallery entry maps to cutNames[n - 1].
     */
    public String[] cutNames;
    /**
     * The frame drawn over the photo with frameMatrix; setBitmaps and onDestroy recycle it.
     */
    public Bitmap backgroundBitmap;
    /**
     * The photo the canvas draws, crops, rotates and flips. Tool results replace it through the
     * canvas setters, and onDestroy recycles it.
     */
    public Bitmap originalBitmap3;
    /**
     * The skew view over the selected sticker, non-null only between startStickerEdit and
     * finishStickerEdit.
     */
    public StickerSkewView frameOptions;
    public GPUImage filterController;
    public TextView labelView;
    public Animation prevInAnimation;
    public Animation nextOutAnimation;
    public Animation nextInAnimation;
    public Animation prevOutAnimation;
    /**
     * Tab buttons, found on the first highlightTab call.
     */
    public Button[] buttons;
    public RecyclerView recyclerView;
    public AdHelper adHelper;
    /**
     * True once loadAd has started a load; hideAdBanner acts only when it is set.
     */
    public boolean adAvailable;
    public RelativeLayout editorLayout;
    public SeekBar strengthSeekBar;
    public SeekBar amountSeekBar;
    public int imageSize;
    public Matrix adjustMatrix;
    /**
     * -1 while the photo is shown alone. Any other value means a frame is set, which switches
     * drawContent, layoutImage, saveImage and onTouchEvent into frame mode.
     */
    public int currentBitmapIndex;
    /**
     * The highlighted tab, -1 for none. It starts at 0, so the first highlightTab call also
     * restores tab 0's normal icon.
     */
    public int selectedTab;
    /**
     * True until the thread started in initEditor has given originalBitmap3 to the GPU helper.
     */
    public boolean drawEnabled;
    /**
     * This flag and the four after it mark an open sticker sub-tool; onBackPressed checks them in
     * order and closes the first one that is set.
     */
    public boolean mChooseMode;
    public boolean pipEditing;
    public boolean hairColorOpen;
    public boolean mBrushesOpen;
    public boolean blurPanelOpen;
    /**
     * When false, opening the sticker eraser requests an ad; when true, hideBottomPanels also
     * slides the sticker options away.
     */
    public boolean editModeFlag;
    public boolean isReady;

    /**
     * Shows flipper child index with a slide that matches the direction of travel and highlights
     * the matching tab; 8 is the panel with no tab. Asking for the panel already shown only
     * refreshes the highlight, and index values outside 0 to 8 change nothing.
     */
    public void switchPanel(int index) {
        ViewAnimator flipper = toolFlipper;
        if (flipper == null) {
            return;
        }
        int displayedChild = flipper.getDisplayedChild();
        if (index == 0) {
            // Panel 0 comes first, so any move to it slides backwards.
            highlightTab(0);
            if (displayedChild == 0) {
                return;
            }
            toolFlipper.setInAnimation(prevInAnimation);
            toolFlipper.setOutAnimation(prevOutAnimation);
            toolFlipper.setDisplayedChild(0);
        } else if (index == 1) {
            highlightTab(1);
            if (displayedChild == 1) {
                return;
            }
            // From panel 0 the move to 1 slides forward; from any later panel, including 8, it
            // slides backward.
            if (displayedChild == 0) {
                toolFlipper.setInAnimation(nextInAnimation);
                toolFlipper.setOutAnimation(nextOutAnimation);
            } else {
                toolFlipper.setInAnimation(prevInAnimation);
                toolFlipper.setOutAnimation(prevOutAnimation);
            }
            toolFlipper.setDisplayedChild(1);
        } else if (index >= 2 && index <= 7) {
            highlightTab(index);
            if (displayedChild == index) {
                return;
            }
            // A move from a higher panel (8 counts as lying after panels 2 to 7) animates
            // backwards.
            if (displayedChild > index) {
                toolFlipper.setInAnimation(prevInAnimation);
                toolFlipper.setOutAnimation(prevOutAnimation);
            } else {
                toolFlipper.setInAnimation(nextInAnimation);
                toolFlipper.setOutAnimation(nextOutAnimation);
            }
            toolFlipper.setDisplayedChild(index);
        } else if (index == 8) {
            // panel 8 has no tab button of its own
            highlightTab(-1);
            // Panel 8 is reached with the forward slide from whichever panel was showing.
            if (displayedChild != 8) {
                toolFlipper.setInAnimation(nextInAnimation);
                toolFlipper.setOutAnimation(nextOutAnimation);
                toolFlipper.setDisplayedChild(8);
            }
        }
    }

    /**
     * Does nothing unless startStickerEdit left a StickerSkewView open. With apply, the edited
     * bitmap replaces the sticker's source and its transform is zeroed. Without apply, the sticker
     * keeps what it had.
     */
    public final void finishStickerEdit(boolean apply) {
        if (frameOptions == null) {
            return;
        }
        if (apply) {
            selectedSticker.setStickerSource(frameOptions.getSourceBitmap());
            selectedSticker.setTransform(0, 0, 0, 0, 0);
        }
        // Back to full opacity, undoing the 0 that startStickerEdit set so that only the skew view
        // showed.
        selectedSticker.setBitmapAlpha(255);
        overlayContainer2.removeView(frameOptions);
        frameOptions = null;
        bottomMenuLayout.setVisibility(View.GONE);
        stickerOptionsLayout.setVisibility(View.VISIBLE);
        mChooseMode = false;
    }

    /**
     * Swaps tab icons: the previous tab gets its normal icon and dimmed text back, and the new one
     * gets its selected icon; -1 highlights nothing. Only the reset sets a text colour, so a
     * highlighted tab keeps the colour it had.
     */
    public final void highlightTab(int position) {
        if (buttons == null) {
            // Eleven buttons, looked up once; positions 0 to 7 match the tabbed panels switchPanel
            // shows.
            buttons = new Button[11];
            buttons[0] = (Button) findViewById(crown.heart.photo.editor.R.id.button_frame_overlay);
            buttons[1] = (Button) findViewById(crown.heart.photo.editor.R.id.button_pip);
            buttons[2] = (Button) findViewById(crown.heart.photo.editor.R.id.button_pip_layout);
            buttons[3] = (Button) findViewById(crown.heart.photo.editor.R.id.button_pip_sticker);
            buttons[4] = (Button) findViewById(crown.heart.photo.editor.R.id.button_pip_blender);
            buttons[5] = (Button) findViewById(crown.heart.photo.editor.R.id.button_pip_blur);
            buttons[6] = (Button) findViewById(crown.heart.photo.editor.R.id.button_pip_watermark);
            buttons[7] = (Button) findViewById(crown.heart.photo.editor.R.id.button_pip_cartoon);
            buttons[8] = (Button) findViewById(crown.heart.photo.editor.R.id.button_pip_cut);
            buttons[9] = (Button) findViewById(crown.heart.photo.editor.R.id.button_pip_dispersion);
            buttons[10] = (Button) findViewById(crown.heart.photo.editor.R.id.button_pip_brushes);
        }
        // reset previous
        if (selectedTab >= 0) {
            Button b = buttons[selectedTab];
            b.setCompoundDrawablesWithIntrinsicBounds(null,
                    ContextCompat.getDrawable(this, ICON_RES_IDS[selectedTab]), null, null);
            b.setTextColor(ContextCompat.getColor(this,
                    crown.heart.photo.editor.R.color.black_30));
        }
        // highlight new
        if (position >= 0 && position < FrameEditorActivity.EDIT_TOOL_IDS.length) {
            Button b = buttons[position];
            b.setCompoundDrawablesWithIntrinsicBounds(null,
                    ContextCompat.getDrawable(this, FrameEditorActivity.EDIT_TOOL_IDS[position]), null, null);
        }
        selectedTab = position;
    }

    /**
     * Closes the opacity row and brings the sticker options back.
     */
    public final void showMainToolbar2() {
        mBrushesOpen = false;
        stickerOptionsLayout.setVisibility(View.VISIBLE);
        alphaPanel.setVisibility(View.GONE);
    }

    /**
     * Shows or hides the effects fragment only when its state differs, then raises its container.
     * effectsFragment must exist, so showFullFragment has to have run.
     */
    public void setPipEffectVisible(boolean visible) {
        if (visible && effectsFragment.isHidden()) {
            getSupportFragmentManager().beginTransaction()
                    .show(effectsFragment)
                    .commit();
        }
        if (!visible && effectsFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction()
                    .hide(effectsFragment)
                    .commit();
        }
        findViewById(crown.heart.photo.editor.R.id.pip_effect_fragment_container).bringToFront();
    }

    /**
     * Opens the sticker blur row, setting the bar from the selected sticker's blur through
     * DensityUtils' radius-to-progress mapping.
     */
    public final void showBlurPanel() {
        blurPanelOpen = true;
        stickerOptionsLayout.setVisibility(View.GONE);
        blurLayout.setVisibility(View.VISIBLE);
        blurSeekBar.setProgress(DensityUtils.toBlurProgress(selectedSticker.getBlurSticker()));
    }

    /**
     * Refreshes each StickerView in the container; text layers are skipped.
     */
    public final void updateStickers() {
        for (int i = 0; i < stickerContainer.getChildCount(); i++) {
            View v = stickerContainer.getChildAt(i);
            if (v instanceof StickerView) {
                ((StickerView) v).refresh();
            }
        }
    }

    /**
     * Opens the hair-colour row in place of the sticker options; onBackPressed and
     * hideHairColorPanel close it.
     */
    public final void showEditPanel() {
        hairColorOpen = true;
        stickerOptionsLayout.setVisibility(View.GONE);
        hairColorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog cannot be cancelled, so back and outside taps do not dismiss it: the user has to
     * choose, and the choice goes to callback.onAccept or callback.cancel.
     */
    public void showPermissionDialog(final PermissionCallback callback) {
        new AlertDialog.Builder(this)
                .setPositiveButton(crown.heart.photo.editor.R.string.positive_dialog_button,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which
                            ) {
                                callback.onAccept();
                            }
                        })
                .setNegativeButton(crown.heart.photo.editor.R.string.negative_dialog_button,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which
                            ) {
                                callback.cancel();
                            }
                        })
                .setTitle(crown.heart.photo.editor.R.string.permission_education_title)
                .setCancelable(false)
                .setMessage(crown.heart.photo.editor.R.string.permission_write_storage_rationale)
                .show();
    }

    /**
     * Start Pip decoration editor
     */
    public final void startPipEditor() {
        // Each call builds a fresh StickerEraserView that starts from the sticker's current alpha and
        // shares displayMatrix and frameCanvas.
        pipEditing = true;
        isReady = true;
        stickerEraser = null;
        stickerEraser = new StickerEraserView(this, selectedSticker);
        stickerEraser.setBitmapAlpha(selectedSticker.getBitmapAlpha());
        // The undo and redo buttons follow the eraser's history through undoRedoCallback.
        stickerEraser.setUndoRedoStageChangeListener(undoRedoCallback);
        stickerEraser.setPipMatrix(displayMatrix);
        stickerEraser.setPipView(frameCanvas);
        // showEraserSettings runs 50 ms later on the UI thread, through the new eraser view.
        stickerEraser.postDelayed(
                FrameEditorActivity.this::showEraserSettings, 50);
        overlayContainer2.addView(stickerEraser);

        // All stickers are deselected, the eraser panel is raised, and the options row is hidden
        // while keeping its space (INVISIBLE).
        deselectStickers();
        eraserPanel.setVisibility(View.VISIBLE);
        eraserPanel.bringToFront();
        stickerOptionsLayout.setVisibility(View.INVISIBLE);
        // An ad load is requested only while editModeFlag is false.
        if (!editModeFlag) {
            loadAd();
        }
    }

    /**
     * Brings the footer, flipper and sticker options back after hideBottomPanels. The footer first
     * jumps one height below its place with no animation, then slides up over 200 ms with the
     * others; nothing happens when the footer is already in place.
     */
    public final void restoreBottomPanels() {
        if (bottomScroll.getTranslationY() != 0) {
            bottomScroll.animate()
                    .translationY(
                            bottomScroll.getHeight())
                    .setDuration(0)
                    .start();
            bottomScroll.animate()
                    .translationY(0)
                    .setDuration(200)
                    .start();
            toolFlipper.animate()
                    .translationY(0)
                    .setDuration(200)
                    .start();
            stickerOptionsLayout.animate()
                    .translationY(0)
                    .setDuration(200)
                    .start();
            findViewById(crown.heart.photo.editor.R.id.rlt_pip_decoration_line).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Start Pip Frame editor
     */
    public final void startStickerEdit() {
        // Enters skew mode: a StickerSkewView built from the sticker's saved bitmap takes the
        // sticker's place on screen while the sticker itself is drawn at alpha 0.
        // finishStickerEdit reverses this, and onBackPressed checks mChooseMode before the other
        // sticker tools.
        mChooseMode = true;
        frameOptions = new StickerSkewView(this, selectedSticker,
                selectedSticker.getSavedStickerBitmap());
        selectedSticker.setBitmapAlpha(0);
        overlayContainer2.addView(frameOptions);
        bottomMenuLayout.setVisibility(View.VISIBLE);
        stickerOptionsLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the banner only when loadAd started a load.
     */
    public final void hideAdBanner() {
        if (adAvailable && adHelper != null) {
            adHelper.setVisible(false);
        }
    }

    /**
     * Opens the opacity row and sets the bar to the sticker's alpha, from 0 to 255.
     */
    public final void showAlphaPanel() {
        mBrushesOpen = true;
        stickerOptionsLayout.setVisibility(View.GONE);
        alphaPanel.setVisibility(View.VISIBLE);
        opacitySeekBar.setProgress(selectedSticker.getBitmapAlpha());
    }

    /**
     * Bitmap.createBitmap(source) returns an immutable bitmap that may be source itself, so both
     * fields can end up holding one object.
     */
    public final void setSourceBitmap(Bitmap source) {
        originalBitmap3 = Bitmap.createBitmap(source);
        workingBitmap = Bitmap.createBitmap(source);
    }

    /**
     * Lists assets/cut and returns the path of the first file in the first folder that can be
     * listed, hiding the back button. A folder that fails to list is skipped; an empty folder
     * makes files[0] throw, which the outer catch turns into null, as it does for an empty or
     * missing cut directory.
     */
    public final String loadFirstCutout() {
        backButton.setVisibility(View.GONE);
        try {
            cutNames = getAssets().list("cut");
            if (cutNames != null && cutNames.length > 0) {
                for (int i = 0; i < cutNames.length; i++) {
                    try {
                        String[] files = getAssets().list("cut/"
                                + cutNames[i]);
                        String assetPath = "cut/" + cutNames[i] + "/" + files[0];
                        DownloadItem item = new DownloadItem(-1, assetPath);
                        return item.getPath();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Installs a frame (background) and its mask (original). A null in either ends frame mode
     * (currentBitmapIndex -1) and keeps the old bitmaps; otherwise the previous bitmaps are
     * recycled before the new ones are stored and the canvas is laid out again. A negative index
     * counts as 0, which still means frame mode.
     */
    public final void setBitmaps(int index, Bitmap background, Bitmap original) {
        if (index < 0) {
            index = 0;
        }
        if (background == null || original == null) {
            currentBitmapIndex = -1;
            if (frameCanvas != null) {
                frameCanvas.layoutImage();
                frameCanvas.invalidate();
            }
            return;
        }
        currentBitmapIndex = index;
        // Recycling happens before the new bitmap is stored, so a caller must not pass a bitmap
        // that one of these fields already holds.
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
        }
        backgroundBitmap = background;
        if (originalBitmap2 != null) {
            originalBitmap2.recycle();
        }
        originalBitmap2 = original;
        if (frameCanvas != null) {
            frameCanvas.layoutImage();
            frameCanvas.invalidate();
        }
        // The DensityUtils cache is released only after a successful frame change.
        DensityUtils.releaseCache(appContext);
    }

    /**
     * Decodes an asset through appContext. It returns null when the asset cannot be opened or
     * decoded, and the stream is closed in both cases.
     */
    public final Bitmap loadBitmapFromAssets(String path) {
        Bitmap bitmap = null;
        AssetManager assetManager = appContext.getAssets();
        InputStream istr = null;
        try {
            istr = assetManager.open(path);
            bitmap = BitmapFactory.decodeStream(istr);
        } catch (IOException e) {
        } finally {
            if (istr != null) {
                try {
                    istr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Returns canvasMatrix set to displayMatrix; adjustMatrix is reset first, so the concat adds
     * nothing. The same Matrix object comes back on every call and applyMatrixToStickers gives
     * that one object to each layer, so a change made through one layer's reference would reach
     * the others.
     */
    public Matrix buildTransformMatrix() {
        canvasMatrix.reset();
        adjustMatrix.reset();
        canvasMatrix.set(displayMatrix);
        canvasMatrix.postConcat(adjustMatrix);
        return canvasMatrix;
    }

    /**
     * Lists every file of assets/cut/folder as a type-3 item in listing order and shows the back
     * button, which returns to the folder list. An IOException from the listing gives an empty
     * list.
     */
    public final List<DownloadItem> loadCutoutItems(String folder) {
        backButton.setVisibility(View.VISIBLE);
        ArrayList<DownloadItem> items = new ArrayList<DownloadItem>();
        try {
            String[] files = getAssets().list("cut/" + folder);
            for (String f : files) {
                String assetPath = "cut/" + folder + "/" + f;
                DownloadItem item = new DownloadItem(-1, assetPath);
                item.setType(3);
                items.add(item);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Reads the EXIF orientation of the picked image after resolving the uri to a file path; 0
     * when the uri is null or reading fails.
     */
    public final int readOrientation(Uri uri) {
        if (uri != null) {
            String bitmapPath = UriPathResolver.resolvePath(this, uri);
            try {
                return DensityUtils.readExifOrientation(bitmapPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Lists the first image of every folder under assets/cut as a cutout item.
     */
    public final List<DownloadItem> loadCutoutList() {
        // The back button hides because the folder list is the top level.
        backButton.setVisibility(View.GONE);
        ArrayList<DownloadItem> items = new ArrayList<>();
        try {
            cutNames = getAssets().list("cut");
            if (cutNames != null && cutNames.length > 0) {
                for (int i = 0; i < cutNames.length; i++) {
                    try {
                        String[] files = getAssets().list("cut/"
                                + cutNames[i]);
                        String assetPath = "cut/" + cutNames[i]
                                + "/" + files[0];
                        // Items are built with -1 and type 3, the same tagging loadCutoutItems
                        // uses.
                        DownloadItem item = new DownloadItem(-1, assetPath);
                        item.setType(3);
                        items.add(item);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
        }
        return items;
    }

    /**
     * True as soon as one StickerView child is found; text layers do not count. onTouchEvent,
     * onScale and onEditFinished rely on it.
     */
    public final boolean hasStickers() {
        for (int i = 0; i < stickerContainer.getChildCount(); i++) {
            View view = stickerContainer.getChildAt(i);
            if (view instanceof StickerView) {
                return true;
            }
        }
        return false;
    }

    public final void deselectStickers() {
        for (int i = 0; i < stickerContainer.getChildCount(); i++) {
            View view = stickerContainer.getChildAt(i);
            if (view instanceof StickerView) {
                ((StickerView) view).deselect();
            }
        }
    }

    /**
     * adAvailable becomes true only when the helper has not loaded yet, and then a load starts.
     */
    public final void loadAd() {
        if (adHelper != null) {
            adAvailable = !adHelper.isLoaded();
            if (adAvailable) {
                adHelper.load();
            }
        }
    }

    /**
     * Slides the footer and flipper down by the footer's height over 200 ms; with editModeFlag the
     * sticker options follow and the decoration line hides. restoreBottomPanels undoes it.
     */
    public final void hideBottomPanels() {
        bottomScroll.animate()
                .translationY(bottomScroll.getHeight())
                .setDuration(200)
                .start();
        toolFlipper.animate()
                .translationY(bottomScroll.getHeight())
                .setDuration(200)
                .start();
        if (editModeFlag) {
            stickerOptionsLayout.animate()
                    .translationY(bottomScroll.getHeight())
                    .setDuration(200)
                    .start();
            findViewById(crown.heart.photo.editor.R.id.rlt_pip_decoration_line).setVisibility(View.GONE);
        }
    }

    /**
     * Creates the GPU image helpers and sets up the hair color list.
     */
    public final void initEditor() {
        // Two GPU helpers: filterController, and gpuImage, which applyFilter, applyColorOverlay
        // and ProcessImageTask use.
        filterController = new GPUImage(this);
        gpuImage = new GPUImage(this);
        // The photo goes to gpuImage on a separate thread, and drawEnabled is cleared there only
        // when originalBitmap3 existed.
        if (drawEnabled) {
            new Thread() {
                @Override
                public void run() {
                    if (originalBitmap3 != null) {
                        getGpuImageFilter(FrameEditorActivity.this).setImage(originalBitmap3);
                        drawEnabled = false;
                    }
                }
            }.start();
        }

        RecyclerView colorList = (RecyclerView) findViewById(crown.heart.photo.editor.R.id.rcv_frame_hair_color);
        colorAdapter = new ColorSwatchAdapter(this);
        colorAdapter.setMultiSelect(true);
        colorAdapter.setOnItemClickListener(new ColorSwatchAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The swatch writes to the sticker in edit mode, so that sticker must be set,
                // between onEditStarted and onEditFinished, when a swatch is tapped.
                getEditedSticker(FrameEditorActivity.this).setColorStickerIndex(position);
                getEditedSticker(FrameEditorActivity.this).setColorBitmap(
                        applyColorOverlay(getEditedSticker(FrameEditorActivity.this).colorBaseBitmap, position));
            }
        });
        colorList.setAdapter(colorAdapter);
        colorList.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        colorList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        colorList.setVerticalFadingEdgeEnabled(true);
    }

    /**
     * Close and flip handle icons, decoded once in addSticker and shared by every sticker view,
     * duplicates included.
     */
    public Bitmap closeIconBitmap;
    public Bitmap flipIconBitmap;
    public FrameLayout stickerEditContainer;
    /**
     * Holds the eraser and skew views that cover the selected sticker.
     */
    public FrameLayout overlayContainer2;
    public LinearLayout stickerOptionsLayout;
    public LinearLayout bottomMenuLayout;
    public RelativeLayout eraserPanel;
    public TextView sizeCountText;
    public TextView hardnessCountText;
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
    public final int modeNine;
    public final int itemSpacing;
    public final int modeEleven;
    public final int noneValue;
    public final int borderWidth;
    public final int marginSize;
    public final String defaultLabel;
    public final int iconSize;
    public final int pickerRows;
    /**
     * Starts at 600 and becomes the intent's MAX_SIZE in onCreate.
     */
    public int canvasLimit;
    public final int frameCount;
    /**
     * Action code that SaveImageTask answers by sharing to the Instagram app.
     */
    public int instagramShareAction;
    /**
     * Action code for saving and then opening the save-and-share screen; it is also the code sent
     * with the storage permission request.
     */
    public int saveAndShareAction;
    /**
     * host and appContext both point at this activity.
     */
    public FragmentActivity host;
    public Context appContext;
    public int editMode;
    public final int defaultStep;
    public Matrix canvasMatrix;
    public Matrix canvasMatrix2;
    public int colorMode;
    public int colorMode3;
    public int likeHairAlpha;
    /**
     * Container id the text layers use; onCreate raises it to the front.
     */
    public int footerViewId;
    /**
     * -1 until the effects panel reports an applied filter.
     */
    public int appliedFilterIndex;
    /**
     * Alpha carried over when applyTransform rebuilds the canvas; the foreground bar writes it.
     */
    public int photoAlpha;
    public boolean frameSelecting;
    public boolean isZooming;
    public boolean editMode2;
    public boolean editMode3;
    public boolean brushesOpen;
    public boolean blurMode;
    public boolean brushesCut;
    public DispersionFragment.ColorListener colorCallback;
    /**
     * Shared by the sticker opacity, blur, motion-blur and focal-zoom bars and by the three pip
     * bars, which it tells apart by view id.
     */
    public SeekBar.OnSeekBarChangeListener seekBarChangeListener;
    public int hairColor;
    public boolean lastBlurCapture;
    public boolean lastColorCapture;
    /**
     * onDuplicate stores each duplicate's saved bitmap here, keyed by its view.
     */
    public Map stickerBitmapCache;
    public StickerEraserView.UndoRedoListener undoRedoCallback;
    public StickerView.StickerActionListener stickerCallback;
    public ArrayList stickerList;
    public EraseFragment.OnEraseListener blurEraseCallback;
    public EraseFragment.OnEraseListener eraseCallback;
    public RestoreFragment.OnRestoreListener restoreCallback;
    public BrushSettings.Listener brushCallback;

    /**
     * Binds the sticker edit rows and the eraser controls, then wires them. It has to run after
     * setContentView and before anything uses these fields.
     */
    public final void initViews() {
        stickerEditContainer = findViewById(R.id.fl_sticker_edit);
        overlayContainer2 = findViewById(R.id.fl_eraser_sticker);
        stickerOptionsLayout = findViewById(R.id.ll_sticker_edit_option);
        eraserPanel = findViewById(R.id.ll_sticker_edit_eraser);
        alphaPanel = findViewById(R.id.ll_sticker_edit_transparent);
        bottomMenuLayout = findViewById(R.id.ll_sticker_skew);
        blurLayout = findViewById(R.id.ll_sticker_edit_blur);
        hairColorLayout = findViewById(R.id.ll_sticker_hair_color);
        sizeCountText = findViewById(R.id.tvSizeCount);
        hardnessCountText = findViewById(R.id.tvHardnessCount);
        sizeSeekBar = findViewById(R.id.seekbar_size_cut);
        hardnessSeekBar = findViewById(R.id.seekbar_hardness_cut);
        // The starting values are set before bindSeekBars attaches the listeners, so they neither
        // reach an eraser nor overwrite the stored preferences; showEraserSettings later loads the
        // stored values.
        sizeSeekBar.setProgress(25);
        hardnessSeekBar.setProgress(75);
        opacitySeekBar = findViewById(R.id.seekbar_sticker_opacity);
        blurSeekBar = findViewById(R.id.seekbar_sticker_blur);
        brushSizePaint = (CircleSizePaint) findViewById(R.id.circleSize);
        brushSizePaint.setShow(false);
        backEraserButton = (ImageButton) findViewById(R.id.btnBackEraser);
        eraserLayout = (LinearLayout) findViewById(R.id.layout_eraser);
        redrawLayout = (LinearLayout) findViewById(R.id.layout_redraw);
        zoomLayout = (LinearLayout) findViewById(R.id.layout_zoom);
        zoomCutButton = (ImageButton) findViewById(R.id.btn_zoom_cut);
        eraserCutButton = (ImageButton) findViewById(R.id.btn_eraser_cut);
        eraserCutButton.setSelected(true);
        redrawCutButton = (ImageButton) findViewById(R.id.btn_redraw_cut);
        bindSeekBars();
        bindToolClicks();
        DensityUtils.styleSeekBar(this, opacitySeekBar);
    }

    /**
     * Field initializers and the instance initializer block later in the class run before this
     * body, so eraserListener, motionListener and the other fragment listeners already exist here.
     * No view exists yet, and the listeners built here look views up only when they run.
     */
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
        instagramShareAction = 5;
        saveAndShareAction = 3;
        host = this;
        appContext = this;
        editMode = 2;
        defaultStep = 1;
        canvasMatrix = new Matrix();
        adjustMatrix = new Matrix();
        overlayPosition = 0;
        colorMode = 0;
        colorMode3 = -1;
        likeHairAlpha = -1;
        footerViewId = R.id.pip_text_view_fragment_container;
        appliedFilterIndex = -1;
        drawEnabled = true;
        photoAlpha = 255;
        frameSelecting = false;
        isZooming = false;
        editMode2 = false;
        editMode3 = false;
        brushesOpen = false;
        blurMode = false;
        brushesCut = true;
        // A crop result replaces the photo through frameCanvas.cropTo, after which
        // triggerRefreshPanels ends frame mode.
        cropListener = new CropFragment.Listener() {
            @Override
            public void onCancel() {
                // Cancel leaves frameCanvas untouched and skips the panel refresh that
                // onCropped does.
                getSupportFragmentManager().beginTransaction().remove(getCropFragment(FrameEditorActivity.this)).commitAllowingStateLoss();
            }

            @Override
            public void onCropped(int left, int top, int right, int bottom) {
                FrameEditorActivity.this.frameCanvas.cropTo(left, top, right, bottom);
                // The fragment's image is released before the fragment is removed.
                getCropFragment(FrameEditorActivity.this).setImage(null);
                FrameEditorActivity.this.getSupportFragmentManager().beginTransaction().remove(getCropFragment(FrameEditorActivity.this)).commitAllowingStateLoss();
                triggerRefreshPanels(FrameEditorActivity.this);
            }
        };
        colorCallback = new DispersionFragment.ColorListener() {};
        seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
            // Opacity and blur are the only bars handled while dragging; they act on the sticker
            // in edit mode.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Opacity and blur update live while dragging. Every other bar acts only in
                // onStopTrackingTouch. The null check covers the case where no sticker is being
                // edited, since onEditFinished sets the edited sticker to null.
                if (seekBar.getId() == R.id.seekbar_sticker_opacity) {
                    if (getEditedSticker(FrameEditorActivity.this) != null) {
                        getEditedSticker(FrameEditorActivity.this).setBitmapAlpha(progress);
                    }
                } else if (seekBar.getId() == R.id.seekbar_sticker_blur) {
                    if (getEditedSticker(FrameEditorActivity.this) != null) {
                        int blur = (int) DensityUtils.toBlurRadius(progress);
                        getEditedSticker(FrameEditorActivity.this).setBlurSticker(blur);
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
                if (id == R.id.skb_pip_background) {
                    // bitmapPaint2 draws the mask layer the photo is clipped to, so its alpha also
                    // limits how much photo shows inside the frame.
                    paint = frameCanvas.bitmapPaint2;
                } else if (id == R.id.skb_pip_foreground) {
                    // The foreground bar also records its progress as the photo alpha before
                    // its alpha is applied.
                    setPhotoAlpha(FrameEditorActivity.this, progress);
                    // bitmapPaint draws the frame in frame mode and the photo alone otherwise.
                    paint = frameCanvas.bitmapPaint;
                } else {
                    // Every id other than the two pip bars returns before reaching setAlpha, so
                    // paint is never used unassigned. The blender's blur bar blurs the photo.
                    if (id != R.id.pip_blur_seek_bar) {
                        if (id == R.id.seekbar_sticker_motion_blur_distance || id == R.id.seekbar_sticker_motion_blur_angle) {
                            if (getEditedSticker(FrameEditorActivity.this) != null) {
                                float dist = (float) getMotionBlurDistanceSeekBar(FrameEditorActivity.this).getProgress() / 1.0F;
                                float ang = (float) getMotionBlurAngleSeekBar(FrameEditorActivity.this).getProgress() / 1.0F;
                                getEditedSticker(FrameEditorActivity.this).setMotionBlur(dist, ang);
                            }
                            return;
                        }

                        if (id == R.id.seekbar_sticker_focal_zoom_vertical || id == R.id.seekbar_sticker_focal_zoom_horizontal) {
                            if (getEditedSticker(FrameEditorActivity.this) != null) {
                                getEditedSticker(FrameEditorActivity.this).setFocalZoom(focalZoomHorizontalSeekBar.getProgress(), focalZoomVerticalSeekBar.getProgress());
                            }
                            return;
                        }

                        return;
                    }

                    // The pip blur bar blurs the photo at the released progress.
                    frameCanvas.setBlurBitmap(progress);
                    return;
                }

                // Only the two pip bars get here; the new alpha shows at the next draw.
                paint.setAlpha(progress);
                frameCanvas.postInvalidate();
            }
        };
        hairColor = -1;
        lastBlurCapture = true;
        lastColorCapture = true;
        stickerBitmapCache = new HashMap<>();
        // Enables and disables the eraser's undo and redo buttons as its history changes.
        undoRedoCallback = new StickerEraserView.UndoRedoListener() {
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
                // onEditFinished only when no sticker remains.
                setSkipSave(FrameEditorActivity.this, true);
                FrameEditorActivity.this.switchPanel(8);
                setSelectedToolId(FrameEditorActivity.this, -1);
                // The sticker must become the edited sticker before the refresh, so the seek bars act
                // on it.
                setEditedSticker(FrameEditorActivity.this, sticker);
                // Opens the options row, closes every other sticker sub-panel, and then loads the
                // bars from this sticker.
                getStickerEditContainer(FrameEditorActivity.this).setVisibility(View.VISIBLE);
                getStickerOptionsLayout(FrameEditorActivity.this).setVisibility(View.VISIBLE);
                getWatermarkPanel(FrameEditorActivity.this).setVisibility(View.GONE);
                getAlphaPanel(FrameEditorActivity.this).setVisibility(View.GONE);
                getHairColorLayout(FrameEditorActivity.this).setVisibility(View.GONE);
                getStickerEditContainer(FrameEditorActivity.this).bringToFront();
                getMotionBlurPanel(FrameEditorActivity.this).setVisibility(View.GONE);
                getBlurLayout(FrameEditorActivity.this).setVisibility(View.GONE);
                getFocalZoomPanel(FrameEditorActivity.this).setVisibility(View.GONE);
                triggerSyncStickerSliders(FrameEditorActivity.this);
            }

            // Adds a copy of a sticker, shifted to the right of the original
            @Override
            public void onDuplicate(final Bitmap icon,
                    final Matrix matrix) {
                // The duplicate becomes frameLayer and the selected sticker, with the same
                // selection and edit-mode listeners addSticker gives.
                setFrameOverlay(FrameEditorActivity.this, new StickerView(FrameEditorActivity.this, icon,
                        null, closeIconBitmap, flipIconBitmap, "", ""));

                getFrameOverlay(FrameEditorActivity.this).setSelectedListener(StickerSelectionController.singleSelectionListener(stickerContainer));
                getFrameOverlay(FrameEditorActivity.this).setStickerViewEditModeListener(stickerCallback);

                getFrameOverlay(FrameEditorActivity.this).initialize();
                // matrix is the caller's object and is shifted in place, 100 pixels to the right.
                matrix.postTranslate(100.0F, 0.0F);
                getFrameOverlay(FrameEditorActivity.this).setMatrix(matrix);
                setSelectedSticker(FrameEditorActivity.this, getFrameOverlay(FrameEditorActivity.this));
                stickerContainer.addView(getFrameOverlay(FrameEditorActivity.this));
                stickerBitmapCache.put(getFrameOverlay(FrameEditorActivity.this), getFrameOverlay(FrameEditorActivity.this).getSavedStickerBitmap());
            }

            @Override
            public void onEditFinished(StickerView sticker) {
                // With the edited sticker cleared, the live opacity and blur handlers do nothing
                // until another sticker enters edit mode.
                setEditedSticker(FrameEditorActivity.this, null);
                getStickerEditContainer(FrameEditorActivity.this).setVisibility(View.GONE);
                getStickerOptionsLayout(FrameEditorActivity.this).setVisibility(View.GONE);
                // While a sticker remains, the skip-save and edit flags stay as they
                // are.
                if (!checkHasStickers(FrameEditorActivity.this)) {
                    setSkipSave(FrameEditorActivity.this, false);
                    triggerFinishEditing(FrameEditorActivity.this, false);
                }
            }
        };
        stickerList = new ArrayList<>();
        // A blur result replaces the photo, the fragment is removed, and frame mode ends.
        blurEraseCallback = new EraseFragment.OnEraseListener() {
            @Override
            public void onDone(Bitmap bitmap) {
                FrameEditorActivity.this.frameCanvas.setBlurEraserBitmap(bitmap);
                getSupportFragmentManager().beginTransaction().remove(getBlurFragment(FrameEditorActivity.this)).commitAllowingStateLoss();
                triggerRefreshPanels(FrameEditorActivity.this);
            }

            @Override
            public void onCancel() {
                getSupportFragmentManager().beginTransaction().remove(getBlurFragment(FrameEditorActivity.this)).commitAllowingStateLoss();
            }
        };
        eraseCallback = new EraseFragment.OnEraseListener() {
            @Override
            public void onDone(Bitmap bitmap) {
                FrameEditorActivity.this.frameCanvas.setBlurEraserBitmap(bitmap);
                // The erase fragment's image is released before its removal, and frame mode then
                // ends.
                getEraseFragment(FrameEditorActivity.this).setImage(null);
                getSupportFragmentManager().beginTransaction().remove(getEraseFragment(FrameEditorActivity.this)).commitAllowingStateLoss();
                triggerRefreshPanels(FrameEditorActivity.this);
            }

            @Override
            public void onCancel() {
                getSupportFragmentManager().beginTransaction().remove(getEraseFragment(FrameEditorActivity.this)).commitAllowingStateLoss();
            }
        };
        restoreCallback = new RestoreFragment.OnRestoreListener() {
            @Override
            public void onDone(Bitmap bitmap) {
                FrameEditorActivity.this.frameCanvas.setBlurEraserBitmap(bitmap);
                getRestoreFragment(FrameEditorActivity.this).setImage(null);
                getSupportFragmentManager().beginTransaction().remove(getRestoreFragment(FrameEditorActivity.this)).commitAllowingStateLoss();
                // Restore also closes the blur fragment while it is still showing.
                if (getBlurFragment(FrameEditorActivity.this) != null
                        && getBlurFragment(FrameEditorActivity.this).isVisible()) {
                    getSupportFragmentManager().beginTransaction().remove(getBlurFragment(FrameEditorActivity.this)).commitAllowingStateLoss();
                }
            }

            @Override
            public void onCancel() {
                getSupportFragmentManager().beginTransaction().remove(getRestoreFragment(FrameEditorActivity.this)).commitAllowingStateLoss();
            }
        };
        brushCallback = new BrushSettings.Listener() {};
    }

    /**
     * Request code for the gallery pick that leads to CutActivity.
     */
    public static final int REQ_EDITOR = 9;

    /**
     * Request code for a frame picture from the gallery, routed to adjustmentHelper.
     */
    public static final int REQ_GALLERY = 1;
    /**
     * Request code for the shop screen opened from the sticker panel.
     */
    public static final int REQ_SHOP = 2311;
    /**
     * Request code for CutActivity, whose result is read from temp.png.
     */
    public static final int CROP_CODE = 10;
    /**
     * Sent as the "from" extra to CutActivity for a gallery cut.
     */
    public static final int GALLERY_CUT = -2;

    /**
     * Flipper child indices passed to switchPanel.
     */
    public static final int PANEL_STICKER = 3;
    public static final int PANEL_PIP = 2; // Tool/PIP panel
    public static final int PANEL_PIP_BLENDER = 4;
    public static final int PANEL_LAYOUT = 0;

    public static final int PANEL_FRAME = 1;
    public StickerView stickerView;
    public View pipEffectLayer;
    public int canvasPadding;
    /**
     * The id of the tab whose panel is open, -1 for none; tapping that tab again closes its panel.
     */
    public int activeToolId;
    public GlitchFragment glitchFragment;
    public float lastScale;
    public EffectBlurFragment blurAdjustFragment;
    public ImageHostFragment colorTabController;
    public BlurEraserFragment blurFragment2;
    public StickerManager textStickerManager;
    public FrameLayout blurContainer;
    public LinearLayout decorationContainer;
    public StickerFrameFragment shopFragment;
    public AdjustmentHelper colorFilterHelper;
    public float defaultScale;
    public int toolbarHeight;
    public int stickerSize;
    public String logTag;
    public int textSize;
    public int previewSize;
    public int lastRequest;
    public ArrayList prevLayout;
    public ImageFragment.ImageListener blurCallback;

    /**
     * Handles taps on the footer tabs, header buttons and straighten controls by view id. Every
     * tap first ends an open sticker tool and deselects the sticker. Panel tabs record
     * activeToolId so a second tap closes them, while one-shot tools clear it. Branches that fall
     * through log an event name at the end; those that return log nothing unless they log
     * themselves.
     */
    public void myClickHandler(View view) {
        applyStickerEdit(false);
        if (selectedSticker != null) selectedSticker.setViewSelected(false);
        int id = view.getId();
        String action = "Frame-FrameBtn";
        // A second tap on the open tab's button closes its panel.
        if (activeToolId == id) {
            switchPanel(8);
            activeToolId = -1;
            return;
        } else if (id == R.id.button_frame_overlay) {
            switchPanel(PANEL_LAYOUT);
            action = "Frame-Overlay";
            activeToolId = id;
        } else if (id == R.id.button_pip_sticker) {
            action = "Frame-Sticker";
            // The sticker tab ends frame mode and saves displayMatrix, so restoreMatrix can return
            // to it.
            setBitmaps(0, null, null);
            switchPanel(PANEL_STICKER);
            activeToolId = id;
            EventLogger.logEvent(this, action);
            frameCanvas.copyImageMatrix();
            return;
        } else if (id == R.id.button_pip_text) {
            action = "Frame-Text";
            switchPanel(8);
            if (textStickerManager != null) textStickerManager.addText(host, stickerContainer, footerViewId);
            activeToolId = -1;
        } else if (id == R.id.button_pip_adj) {
            action = "Frame-Adjustment";
            switchPanel(8);
            refreshFrameLayout();
            activeToolId = -1;
        } else if (id != R.id.button_pip) {
            if (id == R.id.button_save_pip_image) {
                // decorationMode is set in onCreate, so editMode2 is cleared here only when that
                // flag is off.
                if (!decorationMode) editMode2 = false;
                // With editMode2, save first restores the saved matrix and drops the text layers,
                // then saves.
                if (editMode2) {
                    frameCanvas.restoreMatrix();
                    editMode2 = false;
                    removeTextStickerViews();
                    finishEditing(true);
                    return;
                }
                // Up to API 32 saving asks for the storage permission, with the action code
                // carried by the request; the result comes back through onRequestPermissionsResult
                // to PermissionHelper.
                if (Build.VERSION.SDK_INT <= 32) {
                    PermissionHelper.requestStoragePermission(this, Integer.valueOf(saveAndShareAction));
                    return;
                } else {
                    trackSaveEvent(saveAndShareAction);
                    return;
                }
            }
            if (id == R.id.button_cancel_pip_image) {
                if (!decorationMode) editMode2 = false;
                // Cancel with editMode2 restores the matrix and closes the panel; otherwise the
                // user is asked before leaving.
                if (editMode2) {
                    frameCanvas.restoreMatrix();
                    resetToolState();
                    return;
                } else {
                    confirmDiscardChanges();
                    return;
                }
            } else if (id == R.id.button_pip_layout) {
                switchPanel(PANEL_PIP);
                action = "Frame-Tool";
                activeToolId = id;
            } else if (id == R.id.button_straighten_rotate_left) {
                // The straighten buttons map to setScaleMatrix modes: 3 turns left, 2 turns right,
                // 4 and 5 flip, and 0 resets.
                frameCanvas.setScaleMatrix(3);
                return;
            } else if (id == R.id.button_straighten_rotate_right) {
                frameCanvas.setScaleMatrix(2);
                return;
            } else if (id == R.id.button_straighten_flip_horizontal) {
                frameCanvas.setScaleMatrix(4);
                return;
            } else if (id == R.id.button_straighten_flip_vertical) {
                frameCanvas.setScaleMatrix(5);
                return;
            } else if (id == R.id.nocrop_center) {
                frameCanvas.setScaleMatrix(0);
                return;
            } else if (id == R.id.button_pip_crop) {
                action = "Frame-Crop";
                switchPanel(8);
                showCropFragment();
                activeToolId = -1;
            } else if (id == R.id.button_pip_blur) {
                applyBlur();
                return;
            } else if (id == R.id.button_pip_brushes) {
                action = "Frame-Brushes";
                switchPanel(8);
                showBrushesFragment();
                activeToolId = -1;
            } else if (id == R.id.button_pip_blender) {
                switchPanel(PANEL_PIP_BLENDER);
                activeToolId = id;
                return;
            } else {
                if (id == R.id.btn_sticker_shop) {
                    // The shop opens only when the device is online and the resource config lists
                    // download items; its result returns under REQ_SHOP.
                    if (DensityUtils.isOnline(this)) {
                        ResourceConfig config = AppConfigs.resourceConfig;
                        if (config != null && config.getDownloadItems() != null) {
                            Intent intent = new Intent(this, ShopActivity.class);
                            intent.putExtra("is_frame_shop", false);
                            startActivityForResult(intent, REQ_SHOP);
                            return;
                        }
                    }
                    Toast.makeText(this, getString(R.string.connection_error), Toast.LENGTH_LONG).show();
                    return;
                }
                if (id == R.id.button_pip_cut) {
                    // The cut tool opens the gallery, and onActivityResult then sends the pick to
                    // CutActivity.
                    switchPanel(10);
                    activeToolId = -1;
                    PermissionHelper.openGallery(this, REQ_EDITOR);
                    return;
                } else if (id == R.id.button_pip_dispersion) {
                    switchPanel(11);
                    activeToolId = -1;
                    showDispersionFragment();
                    return;
                } else if (id == R.id.button_pip_motion) {
                    closeFramePanel();
                    return;
                } else if (id == R.id.button_pip_watermark) {
                    switchPanel(6);
                    activeToolId = id;
                    return;
                } else if (id == R.id.button_pip_cartoon) {
                    switchPanel(7);
                    activeToolId = id;
                    return;
                } else if (id == R.id.button_pip_pip) {
                    showPipFragment();
                    return;
                } else if (id == R.id.button_pip_glitch) {
                    showGlitchFragment();
                    return;
                } else if (id == R.id.button_pip_color) {
                    applyColorSplash();
                    return;
                } else if (id == R.id.button_pip_effect_blur) {
                    closeStickerPanel();
                    return;
                } else {
                    // Any other id goes to the effects fragment when it is visible.
                    if (effectsFragment != null && effectsFragment.isVisible()) {
                        effectsFragment.myClickHandler(view);
                    }
                    return;
                }
            }
        } else {
            action = "Frame-FrameBtn";
            switchPanel(PANEL_FRAME);
            activeToolId = id;
        }
        // Only branches that did not return reach this log call.
        EventLogger.logEvent(this, action);
    }

    /**
     * Routes activity results: a REQ_SHOP success refreshes the shop, a REQ_EDITOR pick goes
     * through AdjustmentHelper to CutActivity, a CROP_CODE result adds the cut-out as a sticker,
     * and a REQ_GALLERY pick reaches adjustmentHelper as a frame. Other codes and results that are
     * not RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Anything other than a successful shop result goes through the chain below.
        if (requestCode != REQ_SHOP || resultCode != RESULT_OK) {
            if (requestCode == REQ_EDITOR && resultCode == RESULT_OK) {
                // The orientation is read before loading and sent to CutActivity with the loaded
                // file's path.
                int orientation = readOrientation(data.getData());
                final AdjustmentHelper helper = new AdjustmentHelper(this);
                helper.setCallback(new AdjustmentHelper.Callback() {
                    @Override
                    public void onImageLoaded() {
                        Intent intent = new Intent(getApplicationContext(), CutActivity.class);
                        intent.putExtra("path", helper.filePath);
                        intent.putExtra("orientationImage", orientation);
                        // CutActivity answers under CROP_CODE, handled below.
                        intent.putExtra("from", GALLERY_CUT);
                        startActivityForResult(intent, CROP_CODE);
                    }

                    @Override
                    public void onLoadingStarted() {
                        FrameEditorActivity.getLoadingCallback(FrameEditorActivity.this).show();
                    }

                    @Override
                    public void onLoadingFinished() {
                        FrameEditorActivity.getLoadingCallback(FrameEditorActivity.this).hide();
                    }
                });
                helper.handleResult(data, REQ_EDITOR);
                return;
            }
            if (requestCode == CROP_CODE && resultCode == RESULT_OK) {
                // CutActivity leaves its result in temp.png in app-private storage;
                // try-with-resources closes the stream.
                try (InputStream in = openFileInput("temp.png")) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    DownloadItem item = new DownloadItem();
                    item.setBitmap(bitmap);
                    item.setType(3);
                    addSticker(item, 0);
                    // addSticker made the new sticker frameLayer, which is refreshed here.
                    frameLayer.refresh();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
            if (requestCode == REQ_GALLERY && resultCode == RESULT_OK) {
                // onFrameItemSelected created adjustmentHelper before the gallery opened, and its
                // callback installs the frame.
                adjustmentHelper.handleResult(data, REQ_GALLERY);
                return;
            }
            return;
        }

        if (data != null) {
            String stickerName = data.getStringExtra("is_use_sticker");
            // A finished download rescans the packs and jumps to the page holding the named one;
            // otherwise the named sticker is selected.
            if (data.getBooleanExtra("is_download_completed", false)) {
                if (shopFragment != null) {
                    int page = shopFragment.scanStickers(stickerName);
                    shopFragment.refresh();
                    shopFragment.selectPage(page);
                    return;
                }
            } else if (stickerName != null && !stickerName.equals("") && shopFragment != null) {
                shopFragment.selectStickerByName(stickerName);
            }
        }
    }

    /**
     * Closes the topmost open layer, one per press: sticker sub-tools, then visible tool
     * fragments, the text editor, the effects panel, an open tool panel and the strip. When
     * nothing is open, it asks before discarding and leaving. With editMode2 the saved matrix is
     * restored before a sticker tool or the panel closes.
     */
    @Override
    public void onBackPressed() {
        // onCreate sets decorationMode, so this block runs only when that flag is off.
        if (!decorationMode) {
            editMode2 = false;

            if (mChooseMode) {
                if (frameOptions != null) {
                    finishStickerEdit(false);
                }
                return;
            } else if (pipEditing) {
                pipEditing = false;
                if (stickerController != null) {
                    applyStickerEdit(false);
                }
                return;
            } else if (hairColorOpen) {
                hairColorOpen = false;
                hideSecondaryPanel();
                return;
            } else if (mBrushesOpen) {
                mBrushesOpen = false;
                showMainToolbar2();
                return;
            } else if (blurPanelOpen) {
                blurPanelOpen = false;
                showMainToolbar();
                return;
            }
        }

        if (!editMode2) {
            // A null strip selection falls back to patternAdapter and a missing text manager is
            // recreated, before either is used below.
            if (stripSelection == null) {
                stripSelection = patternAdapter;
            }

            if (textStickerManager == null) {
                textStickerManager = new StickerManager();
            }

            // Each visible fragment handles back itself and consumes the press.
            if (cropFragment != null && cropFragment.isVisible()) {
                cropFragment.handleBack();
                return;
            } else if (imageFragment != null && imageFragment.isVisible()) {
                imageFragment.onReset();
                return;
            } else if (colorTabController != null && colorTabController.isVisible()) {
                colorTabController.reset();
                return;
            } else if (glitchFragment != null && glitchFragment.isVisible()) {
                glitchFragment.finishEditing();
                return;
            } else if (adjustFragment != null && adjustFragment.isVisible()) {
                adjustFragment.handleBack();
                return;
            } else if (dispersionFragment != null && dispersionFragment.isVisible()) {
                dispersionFragment.handleBack();
                return;
            } else if (blurFragment != null && blurFragment.isVisible()) {
                blurFragment.notifyBack();
                return;
            } else if (brushesFragment != null && brushesFragment.isVisible()) {
                brushesFragment.onReset();
                return;
            } else if (textStickerManager == null || !textStickerManager.handleBack(host)) {
                if (effectsFragment != null && effectsFragment.isVisible()) {
                    // When tryApply returns false the effects panel is hidden.
                    if (!effectsFragment.tryApply()) setPipEffectVisible(false);
                } else if (toolFlipper.getDisplayedChild() != 8) {
                    switchPanel(8);
                    activeToolId = -1;
                } else if (textStickerManager != null && textStickerManager.closeEditor(host)) {
                    return;
                } else if (stripSelection != null && stripSelection.handleBack()) {
                    return;
                } else if (textStickerManager != null && frameLayer != null && StickerManager.hasSelectedText(stickerContainer)) {
                    if (decorationContainer.getVisibility() == View.VISIBLE) {
                        decorationContainer.setVisibility(View.GONE);
                    }
                    return;
                } else {
                    confirmDiscardChanges();
                }
                return;
            } else {
                return;
            }
        } else {
            // Restores the matrix saved when the sticker tool opened, then closes one open tool.
            frameCanvas.restoreMatrix();
            if (pipEditing) {
                pipEditing = false;
                applyStickerEdit(false);
            } else if (mChooseMode) {
                finishStickerEdit(false);
            } else if (hairColorOpen) {
                hairColorOpen = false;
                hideSecondaryPanel();
            } else if (mBrushesOpen) {
                mBrushesOpen = false;
                showMainToolbar2();
            } else if (blurPanelOpen) {
                blurPanelOpen = false;
                showMainToolbar();
            } else {
                resetToolState();
            }
        }
    }

    public int fromFrameMode;
    /**
     * The decoded photo as first loaded. Launchers that start from the unedited photo read it, and
     * cropTo does not recycle it.
     */
    public Bitmap originalBitmap;
    public RelativeLayout layoutPipMain;
    public int photoOrientation;
    public TextView blurValueText;
    public float adScale;
    public Animation enterAnimation;
    public Animation exitAnimation;
    public ImageFragment imageFragment;
    public Animation slideAnimation;
    /**
     * Restores sticker layers after recreation; onBackPressed ends a sticker edit only when it
     * exists.
     */
    public StickerSelectionController stickerController;
    public LinearLayout bottomBar2;
    public FrameLayout overlayContainer;
    public TextView frameTransparentFrameText;
    public RecyclerView effectRecyclerView;
    public float panelHeight;
    /**
     * The footer tool scroll; hideBottomPanels and restoreBottomPanels slide it by its own height.
     */
    public HorizontalScrollView bottomScroll;
    public FilterFragment colorFragment;
    public List watermarkList;
    public SeekBar cartoonTransparentSeekBar;
    public SeekBar motionBlurDistanceSeekBar;
    public SeekBar motionBlurAngleSeekBar;
    public SeekBar blurSeekBar1;
    public SeekBar focalZoomHorizontalSeekBar;
    public LoadingDialog progressDialog;
    public int defaultStrokes;
    public int pipSeekValue;
    public int pipWidth;
    public int screenHeight;
    public int screenWidth;
    public int pipHeight;
    public int pipEraseSeekValue;
    public StickerAdapter overlayAdapter;
    /**
     * Set in onCreate; while it is set, save, cancel and back skip the first sticker-tool checks.
     */
    public boolean decorationMode;
    public boolean backPressed;
    public ImageFragment.ImageListener eraserCallback;
    public BlurEraserFragment.EraserCallback colorListener;
    public EditorBaseFragment.EditorHost blurOptionListener;

    /**
     * Builds the screen: window flags, layout and sticker panels; decodes the photo from the
     * intent and closes with a toast if that fails; creates the canvas, strips and fragments;
     * opens the tool the intent asks for; and sets up the GPU helpers last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before content is set, so it comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        // 140 dp in pixels: at density 3 that is 420.
        panelHeight = getResources().getDisplayMetrics().density * 140f;

        ((TextView) findViewById(R.id.textEraserSticker)).setTypeface(FontManager.getInstance().typeface);

        motionBlurPanel = findViewById(R.id.ll_sticker_edit_motion_blur);
        blurLayout = findViewById(R.id.ll_sticker_edit_blur);

        focalZoomPanel = findViewById(R.id.ll_sticker_edit_focal_zoom);
        // These sticker bars report through the shared listener, which tells them apart by id.
        motionBlurDistanceSeekBar = findViewById(R.id.seekbar_sticker_motion_blur_distance);
        motionBlurDistanceSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        motionBlurAngleSeekBar = findViewById(R.id.seekbar_sticker_motion_blur_angle);
        motionBlurAngleSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        focalZoomHorizontalSeekBar = findViewById(R.id.seekbar_sticker_focal_zoom_horizontal);
        focalZoomHorizontalSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        focalZoomVerticalSeekBar = findViewById(R.id.seekbar_sticker_focal_zoom_vertical);
        focalZoomVerticalSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        blurSeekBar1 = findViewById(R.id.seekbar_sticker_blur);
        blurSeekBar1.setOnSeekBarChangeListener(seekBarChangeListener);
        hairColorLayout = findViewById(R.id.ll_sticker_hair_color);

        // The frame tab starts hidden and appears only when the screen opens from a frame.
        findViewById(R.id.button_pip).setVisibility(View.GONE);

        backButton = findViewById(R.id.back_frame);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrameEditorActivity activity = FrameEditorActivity.this;
                activity.backPressed = true;
                // The back button returns the strip to the folder list, with the gallery entry
                // first.
                FrameEditorActivity.applyItems(activity, FrameEditorActivity.collectItems(activity), true);
            }
        });

        Intent intentArgs = getIntent();
        Bundle bundle = intentArgs.getExtras();

        String path = bundle.getString("selectedImagePath");
        photoOrientation = bundle.getInt("orientationImage");
        // MAX_SIZE bounds the decoded photo, which is then rotated by the EXIF orientation from
        // the extras. A failure leaves originalBitmap3 null, handled below.
        int MAX_SIZE = bundle.getInt("MAX_SIZE");
        canvasLimit = MAX_SIZE;
        try {
            originalBitmap3 = DensityUtils.rotateBitmap(
                    DensityUtils.decodeSampledBitmap(path, MAX_SIZE),
                    photoOrientation);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // originalBitmap keeps the decoded photo, while originalBitmap3 may be replaced next by a
        // background.
        originalBitmap = originalBitmap3;
        fromFrameMode = bundle.getInt("fromFrame", 0);

        if (fromFrameMode != 0) {
            findViewById(R.id.button_pip).setVisibility(View.VISIBLE);
            // -3 means the background is an asset; other nonzero values name a file, rotated by
            // the same orientation extra.
            if (fromFrameMode == -3) {
                originalBitmap3 = loadBitmapFromAssets(getFrameAssetPath());
            } else {
                originalBitmap3 = BitmapFactory.decodeFile(
                        bundle.getString("background"));

                originalBitmap3 = DensityUtils.rotateBitmap(originalBitmap3, bundle.getInt("orientationImage", 0));
            }
        }

        decorationMode = true;
        findViewById(R.id.divider2).setVisibility(View.GONE);

        // Without a bitmap the screen shows an error and closes before any view is built on it.
        if (originalBitmap3 == null) {
            Toast toast = Toast.makeText(appContext,
                    getString(R.string.save_image_lib_loading_error_message), Toast.LENGTH_LONG);
            // 17 is Gravity.CENTER.
            toast.setGravity(17, toast.getXOffset() / 2, toast.getYOffset() / 2);
            toast.show();
            finish();
            return;
        }
        // onBitmapReady builds the watermark manager with a lambda that reads frameCanvas only
        // when it runs, so the canvas can be created below.
        onBitmapReady(originalBitmap3);

        WindowManager windowManager = getWindowManager();
        Point size = new Point();
        // The screen size must be known before the canvas, whose constructor lays the photo out;
        // onSizeChanged later replaces it with the canvas's own size.
        windowManager.getDefaultDisplay().getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        layoutPipMain = findViewById(R.id.layout_pip_main);
        adScale = AdSize.BANNER.getHeightInPixels(this);
        frameCanvas = new FrameCanvasView(this);

        // A plain View measured with WRAP_CONTENT takes all the space offered, and rule 13 with -1
        // is CENTER_IN_PARENT set to true.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
        lp.addRule(13, -1);

        layoutPipMain.addView(frameCanvas, lp);


        toolFlipper = (ViewFlipper) findViewById(R.id.pip_view_flipper);
        nextInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_right_to_left_for_start);
        nextOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_right_to_left_for_exit);
        prevInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_left_to_right_for_start);
        prevOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_left_to_right_for_exit);

        // initPipFragment builds the bitmap-edit fragment on originalBitmap.
        initPipFragment();

        if (PremiumUtils.isPremium(appContext)) {
            ((FrameLayout) findViewById(R.id.fml_frame_sponsored)).setVisibility(View.GONE);
        } else {
            AdWaterfall.showBanner(this, (FrameLayout) findViewById(R.id.fml_frame_sponsored), 1);
        }
        // initViews runs before setupPatternList and before stickerContainer is bound.
        initViews();
        // The strip opens at the folder list, with the gallery entry at 0.
        setupPatternList(getFrameItems(), true);
        stickerContainer = (FrameLayout) findViewById(R.id.sticker_view_container);
        stickerContainer.bringToFront();
        // From here each child added to the container is handled as a DecorateView.
        stickerContainer.setOnHierarchyChangeListener(new ChildViewListener());
        overlayContainer = findViewById(R.id.watermark_view_container);
        overlayContainer.bringToFront();

        List<DownloadItem> overlayList = OverlayRepository.overlays;
        LinearLayoutManager layoutManager = null;
        // The overlay button and list are only set up when overlays exist. Otherwise overlayAdapter
        // and layoutManager stay null, which the code below checks before use.
        if (overlayList != null && overlayList.size() > 0) {
            Button btOverlay = (Button) findViewById(R.id.button_frame_overlay);
            btOverlay.setVisibility(View.VISIBLE);

            overlayAdapter = new StickerAdapter(overlayList, this, R.layout.item_overlay_pattern);
            overlayAdapter.setRoundedCorners(false);
            overlayAdapter.setPlaceholderColor(true);
            overlayAdapter.setClickListener(new StickerAdapter.StickerClickListener() {
                @Override
                public void onStickerClick(DownloadItem overlay, int position) {
                    // A tap on the overlay already selected does nothing.
                    if (FrameEditorActivity.getOverlayAdapter(FrameEditorActivity.this).getSelectedPosition() != position) {
                        FrameEditorActivity.getFrameRenderer(FrameEditorActivity.this).setPattern(true, overlay.resource);
                        FrameEditorActivity.getFrameRenderer(FrameEditorActivity.this).refresh();
                        // The renderer's picture is the one the canvas shows.
                        FrameEditorActivity.applyBitmap(FrameEditorActivity.this, FrameEditorActivity.getFrameRenderer(FrameEditorActivity.this).workBitmap);
                        FrameEditorActivity.getOverlayAdapter(FrameEditorActivity.this).setSelectedPosition(position);
                    }
                }
            });

            layoutManager = new LinearLayoutManager(
                    this, LinearLayoutManager.HORIZONTAL, false);

            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcv_frame_overlay_list);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(overlayAdapter);

            SeekBar seekBar = (SeekBar) findViewById(R.id.skb_frame_overlay_transparent);
            DensityUtils.styleSeekBar(this, seekBar);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The overlay's alpha applies when the finger lifts.
                    int ratio = seekBar.getProgress();
                    FrameEditorActivity.getFrameRenderer(FrameEditorActivity.this).onAlphaChanged(ratio);
                    FrameEditorActivity.applyBitmap(FrameEditorActivity.this, FrameEditorActivity.getFrameRenderer(FrameEditorActivity.this).workBitmap);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }
            });
        }

        addTextWatermarkView = findViewById(R.id.addTextWaterMarkView);

        LinearLayoutManager watermarkLayoutManager =
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        ImageView imvWatermark = (ImageView) findViewById(R.id.imvNone);
        pipOverlayView = findViewById(R.id.watermarkView);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView_Watermark);

        recyclerView.setLayoutManager(watermarkLayoutManager);
        watermarkList = WatermarkRepository.load(this.host);


        final WatermarkAdapter adapter = new WatermarkAdapter(watermarkList, this, R.layout.item_watermark);
        adapter.setRoundedCorners(true);
        adapter.setShowName(false);
        adapter.setShowBorder(false);
        // Position 0 starts selected.
        adapter.setSelectedPosition(0);
        adapter.setClickListener(new StickerAdapter.StickerClickListener() {
            @Override
            public void onStickerClick(DownloadItem sticker, int position) {
                adapter.setSelectedPosition(position);
                // Choosing a picture watermark turns the text watermark off.
                FrameEditorActivity.getWatermarkManager(FrameEditorActivity.this).setEnabled(false);
                setWatermark(loadBitmapFromAssets(sticker.getAssetPath()));
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Runs after overlayContainer is bound, since setPatternOverlay adds its view there.
        applySelectedPattern();
        FrameEditorActivity activity = this;
        // The none button clears the selection, the text watermark and the watermark picture.
        imvWatermark.setOnClickListener(view -> {
            activity.resetSelection(adapter, view);
            FrameEditorActivity.getWatermarkManager(activity).setEnabled(false);
            activity.setWatermark(null);
        });

        LinearLayoutManager cartoonLayoutManager =
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        cartoonTransparentSeekBar = (SeekBar) findViewById(R.id.cartoon_filter_transparent);
        LinearLayout llCartoonSeekbar = (LinearLayout) findViewById(R.id.cartoon_seek_bar_view);

        recyclerView = findViewById(R.id.recyclerView_cartoon);
        recyclerView.setLayoutManager(cartoonLayoutManager);
        recyclerView.setHasFixedSize(true);

        final List<DownloadItem> listCartoon = new ArrayList<>();
        final ArrayList<FilterItem> cartoonList = CartoonFilters.getFilters();

        final CartoonAdapter cartoonAdapter = new CartoonAdapter(listCartoon, this, R.layout.item_cartoon);
        // The cartoon items are gathered on a separate thread, so onCreate does not wait for them.
        // The adapter starts with an empty list and is filled on the main thread when the thread
        // finishes.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<DownloadItem> items = CartoonFilters.getItems(FrameEditorActivity.this.host);
                runOnUiThread(() -> {
                    listCartoon.addAll(items);
                    cartoonAdapter.setItems(listCartoon);
                    cartoonAdapter.notifyDataSetChanged();
                });
            }
        });
        thread.start();

        cartoonAdapter.setRoundedCorners(false);
        cartoonAdapter.setShowName(false);
        cartoonAdapter.setShowBorder(false);
        cartoonAdapter.setSelectedPosition(0);
        cartoonAdapter.setClickListener(new StickerAdapter.StickerClickListener() {
            @Override
            public void onStickerClick(DownloadItem filterItem, int position) {
                // Position 0 hides the strength bar and selects itself; the running task is
                // cancelled and the photo restored only when both a task and a photo exist.
                if (position == 0) {
                    llCartoonSeekbar.setVisibility(View.GONE);
                    cartoonAdapter.setSelectedPosition(position);
                    if (FrameEditorActivity.getCartoonTask(FrameEditorActivity.this) != null && originalBitmap3 != null) {
                        FrameEditorActivity.getCartoonTask(FrameEditorActivity.this).cancel(true);
                        workingBitmap = originalBitmap3;
                        frameCanvas.invalidate();
                    }
                } else {
                    // Each cartoon filter has its own strength range
                    switch (position) {
                        case 1:
                            cartoonTransparentSeekBar.setMax(80);
                        break;
                        case 2:
                        case 3:
                        case 11:
                            cartoonTransparentSeekBar.setMax(90);
                        break;
                        case 4:
                        case 15:
                            cartoonTransparentSeekBar.setMax(300);
                        break;
                        case 7:
                            cartoonTransparentSeekBar.setMax(28);
                        break;
                        case 5:
                        case 6:
                            cartoonTransparentSeekBar.setMax(200);
                        break;
                        case 8:
                        case 9:
                        case 10:
                        case 12:
                        case 14:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                            cartoonTransparentSeekBar.setMax(100);
                        break;
                        case 13:
                            cartoonTransparentSeekBar.setMax(50);
                        break;
                    }

                    if (originalBitmap3 != null) {
                        if (llCartoonSeekbar.getVisibility() == View.GONE) {
                            llCartoonSeekbar.animate()
                                    .translationY(0)
                                    .alpha(1.0f)
                                    .setDuration(300)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            llCartoonSeekbar.setVisibility(View.VISIBLE);
                                        }
                                    });
                        }
                        cartoonAdapter.setSelectedPosition(position);
                    }
                    // A third of the new maximum: filter 1, with a maximum of 80, starts at 26,
                    // which gives a strength of 2 tenths.
                    int newProgress = cartoonTransparentSeekBar.getMax() / 3;
                    cartoonTransparentSeekBar.setProgress(newProgress);

                    // Force a progress change when the value would otherwise stay the same
                    if (FrameEditorActivity.getCartoonProgress(FrameEditorActivity.this) == newProgress) {
                        // Switching from filter 2 to 3, both with a maximum of 90, gives 30 twice;
                        // the second time 31 is set so the listener fires, and the strength stays
                        // 3.
                        cartoonTransparentSeekBar.setProgress(newProgress + 1);
                    }
                    FrameEditorActivity.setCartoonProgress(FrameEditorActivity.this, newProgress);
                }
            }
        });

        recyclerView.setAdapter(cartoonAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        cartoonTransparentSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress becomes tenths: 26 gives 2 and 300 gives 30.
                int ratio = seekBar.getProgress() / 10;
                if (FrameEditorActivity.getCartoonTask(FrameEditorActivity.this) == null) {
                    // The running task is cancelled before the new one is stored, so at most one
                    // is referenced here.
                    FrameEditorActivity.setCartoonTask(FrameEditorActivity.this, new ProcessImageTask(
                            (FilterItem) cartoonList.get(cartoonAdapter.getSelectedPosition()))
                            .process(ratio));
                } else {
                    FrameEditorActivity.getCartoonTask(FrameEditorActivity.this).cancel(true);

                    FrameEditorActivity.setCartoonTask(FrameEditorActivity.this, new ProcessImageTask(
                            (FilterItem) cartoonList.get(cartoonAdapter.getSelectedPosition()))
                            .process(ratio));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int ratio = seekBar.getProgress() / 10;
                // Only programmatic changes start a task here; a user drag acts once on release.
                if (!fromUser) {
                    if (FrameEditorActivity.getCartoonTask(FrameEditorActivity.this) == null) {
                        FrameEditorActivity.setCartoonTask(FrameEditorActivity.this, new ProcessImageTask(
                                (FilterItem) cartoonList.get(cartoonAdapter.getSelectedPosition()))
                                .process(ratio));
                    } else {
                        try {
                            FrameEditorActivity.getCartoonTask(FrameEditorActivity.this).cancel(true);
                            FrameEditorActivity.setCartoonTask(FrameEditorActivity.this, new ProcessImageTask(
                                    (FilterItem) cartoonList.get(cartoonAdapter.getSelectedPosition()))
                                    .process(ratio));
                        } catch (Exception e) {
                            // If building the new task throws, the old task is cancelled and
                            // cleared.
                            FrameEditorActivity.getCartoonTask(FrameEditorActivity.this).cancel(true);
                            FrameEditorActivity.getCartoonTask(FrameEditorActivity.this).clear();
                        }
                    }
                }
            }
        });

        FrameLayout flBottomPipEditorFrame = (FrameLayout) findViewById(R.id.fml_sticker_shop_container);
        ViewGroup.LayoutParams linearLayoutParams = flBottomPipEditorFrame.getLayoutParams();
        // Height comes from ScreenUtils, and -1 is MATCH_PARENT width.
        linearLayoutParams.height = ScreenUtils.getShopHeight();
        linearLayoutParams.width = -1;
        flBottomPipEditorFrame.setLayoutParams(linearLayoutParams);

        toolFlipper.bringToFront();
        findViewById(R.id.rlt_pip_decoration_line).bringToFront();
        bottomScroll = (HorizontalScrollView) findViewById(R.id.pip_footer);
        // Runs once after the first layout, records the footer's height, then removes itself.
        bottomScroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FrameEditorActivity.getToolScroll(FrameEditorActivity.this).getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
                FrameEditorActivity activity = FrameEditorActivity.this;
                FrameEditorActivity.setToolScrollHeight(activity, FrameEditorActivity.getToolScroll(activity).getHeight());
            }
        });

        // Each bringToFront moves the view last in its parent, so the views raised later draw
        // above those raised earlier.
        bottomScroll.bringToFront();
        findViewById(R.id.pip_header).bringToFront();
        findViewById(R.id.rlt_collage_decoration).bringToFront();
        findViewById(footerViewId).bringToFront();

        textStickerManager = new StickerManager();
        stickerController = new StickerSelectionController();

        // After recreation, saved text and sticker layers are rebuilt into stickerContainer.
        if (savedInstanceState != null) {
            if (textStickerManager != null) {
                textStickerManager.restoreState(host, stickerContainer, footerViewId);
            }
            if (stickerController != null) {
                stickerController.restoreState(host, stickerContainer);
            }
        }

        bottomBar2 = (LinearLayout) findViewById(R.id.ll_frame_transparent_photo);
        frameTransparentFrameText = (TextView) findViewById(R.id.txt_frame_transparent_frame);

        SeekBar foregroundTransparentSeekBar = (SeekBar) findViewById(R.id.skb_pip_foreground);
        // The foreground, background and pip blur bars go through the shared listener and act on
        // release.
        foregroundTransparentSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        DensityUtils.styleSeekBar(this, foregroundTransparentSeekBar);

        SeekBar backgroundTransparentSeekBar = (SeekBar) findViewById(R.id.skb_pip_background);
        backgroundTransparentSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        DensityUtils.styleSeekBar(this, backgroundTransparentSeekBar);

        SeekBar pipBlurSeekBar = (SeekBar) findViewById(R.id.pip_blur_seek_bar);
        pipBlurSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        DensityUtils.styleSeekBar(this, pipBlurSeekBar);

        blurValueText = (TextView) findViewById(R.id.pip_blur_text_view);
        ((TextView) findViewById(R.id.textView_header))
                .setTypeface(FontManager.getInstance().typeface);

        // Created before showFullFragment, which may pass it to a restored effects fragment.
        frameParameter = new Parameter();

        showShopFragment();
        showFullFragment();

        // The OpenTab and selectedSticker extras choose the tool the screen opens with.
        int openTab = bundle.getInt("OpenTab", -1);
        String selectedSticker = bundle.getString("selectedSticker", null);

        if (selectedSticker != null && !selectedSticker.equals("")) {
            // "_default_overlay" opens the overlay panel and, when selectedStickerPos is within
            // the list, sets that overlay's pattern on colorFragment, selects it and scrolls to
            // it.
            if (selectedSticker.equals("_default_overlay")) {
                switchPanel(0);
                if (overlayAdapter != null) {
                    int selectedPos = bundle.getInt("selectedStickerPos", -1);
                    if (selectedPos >= 0 && overlayList != null && overlayList.size() > selectedPos) {
                        DownloadItem overlay = (DownloadItem) overlayList.get(selectedPos);
                        colorFragment.setPattern(true, overlay.resource);
                        colorFragment.refresh();

                        overlayAdapter.setSelectedPosition(selectedPos);
                        if (layoutManager != null) {
                            layoutManager.scrollToPosition(selectedPos);
                        }
                    }
                }
            } else {
                openPipStickerTool();
            }
        } else if (openTab == 1) {
            findViewById(R.id.button_pip_motion).setVisibility(View.VISIBLE);
            openMotionTool();
        } else if (openTab == 2) {
            findViewById(R.id.button_pip_pip).setVisibility(View.VISIBLE);
            showPipFragment();
        } else if (openTab == 3) {
            addPip();
        } else if (openTab == 4) {
            findViewById(R.id.button_pip_color).setVisibility(View.VISIBLE);
            applyColorSplash();
        } else if (openTab == 5) {
            closeStickerPanel();
        } else {
            int screenType = bundle.getInt("selectedFrameType", -1);
            bundle.getString("selectedPackFrame", null);

            // selectedFrameType 0 opens at the frame index given by selectedFrameRes and adds
            // temp.png as a sticker; -2 opens with no panel and the transparency row; 2 opens the
            // tool panel; any other value opens at frame 0.
            if (screenType == 0) {
                int frameId = bundle.getInt("selectedFrameRes", 0);
                scrollToolListToStart(frameId);
                showPipPanel();

                if (screenType == 1) {
                    editMode = -1;
                } else if (screenType == 0) {
                    editMode = -2;
                }

                try (InputStream in = openFileInput("temp.png")) {
                    Bitmap bm = BitmapFactory.decodeStream(in);
                    DownloadItem overlay = new DownloadItem();
                    overlay.setBitmap(bm);
                    overlay.setType(3);

                    addSticker(overlay, 0);
                    frameLayer.update();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (screenType != 2) {
                if (screenType == -2) {
                    switchPanel(8);
                    updateTransparencyLabel(true);
                } else {
                    scrollToolListToStart(0);
                    showPipPanel();
                }
            } else {
                showPipPanel();
            }
        }

        int show_button = bundle.getInt("ShowButton", -1);
        if (show_button == 1) {
            findViewById(R.id.button_pip_brushes).setVisibility(View.VISIBLE);
        }

        // Without frames from the repository, the transparency row is shown.
        if (OverlayRepository.frames == null) {
            updateTransparencyLabel(true);
        }

        // Scrolls the footer forward and back again to show that more tools are available
        if (PrefsHelper.canOpenEditor(this)) {
            LinearLayout footerContainer = (LinearLayout) findViewById(R.id.square_footer_inner_container);
            boolean isOverlayListAvailable = (overlayList != null && overlayList.size() > 0);
            bottomScroll.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Scrolls right by the first tab's width: the overlay button's when overlays
                    // exist, otherwise the next child's.
                    FrameEditorActivity.getToolScroll(FrameEditorActivity.this).scrollTo(
                            footerContainer.getChildAt(isOverlayListAvailable ? 0 : 1).getMeasuredWidth(), 0);
                }
            }, 500L);
            bottomScroll.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FrameEditorActivity.getToolScroll(FrameEditorActivity.this).fullScroll(HorizontalScrollView.FOCUS_LEFT);
                }
            }, 1500L);
        }

        // Runs last, after every earlier step that can replace originalBitmap3.
        initEditor();
    }

    /**
     * Hooks each layer added to stickerContainer so that when a touch on it ends, its data takes
     * the canvas's current transform. Every child added must be a DecorateView, since the cast
     * would throw otherwise.
     */
    public class ChildViewListener implements ViewGroup.OnHierarchyChangeListener {
        @Override
        public void onChildViewAdded(View parent, View child) {
            DecorateView decorateView = (DecorateView) child;
            decorateView.setOnDecorateViewTouchUp(new DecorateView.OnDecorateTouchUpListener() {
                @Override
                public void onTouchUp(BaseData sticker) {
                    sticker.setMatrix(FrameEditorActivity.this.buildTransformMatrix());
                }
            });
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
        }
    }



    /**
     * drawContent shows workingBitmap only while this is 0 or 2, and originalBitmap3 otherwise.
     */
    public int framePosition;



    public int modeFrame;
    public int modeSticker;
    public int modeText;
    public int modeFilter;
    public int modeBlur;
    public int modeEraser;
    public int modeSkew;
    public int modeTransparency;
    public int modeHairColor;
    public int modeFocalZoom;
    public int modeMotionBlur;
    public int modeCrop;
    public int modeRotate;
    public int modeFlip;
    public int modeAdjust;
    public int modeBackground;
    public int currentMode;
    public int previousMode;

    /**
     * Recycled in onDestroy when set.
     */
    public Bitmap previewBitmap = null;

    /**
     * Recycles the mask, frame, photo and preview bitmaps before the activity goes; the first
     * three fields are also cleared.
     */
    @Override
    public void onDestroy() {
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
     * Handles the sticker edit rows' buttons by id. Most cases act and return; the focal-zoom and
     * motion-blur done buttons break out instead, show bottomMenuLayout again, and hide their
     * panel at the end.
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
                stickerEraser.redo();
                return;
            case crown.heart.photo.editor.R.id.btn_eraser_sticker_done:
                finishEraser(true);
                return;
            case crown.heart.photo.editor.R.id.btn_eraser_undo:
                stickerEraser.undo();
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
                // The focal-zoom panel opens on the sticker's current values.
                focalZoomHorizontalSeekBar.setProgress(selectedSticker.getFocalZoomHorizontal());
                focalZoomVerticalSeekBar.setProgress(selectedSticker.getFocalZoomVertical());
                return;
            case crown.heart.photo.editor.R.id.btn_sticker_motion_blur: {
                bottomMenuLayout.setVisibility(View.GONE);
                motionBlurPanel.setVisibility(View.VISIBLE);
                // The sticker's values pass to the bars as integers, and each bar's maximum is
                // then set to 100.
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
                frameOptions.resetSkew();
                return;
            default:
                return;
        }
        // Only the two done cases reach here.
        panel.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // The permission result goes to PermissionHelper with this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permission.PermissionHelper.handleResult(this, requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Text layers are written into outState before super saves the view hierarchy.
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
        // Managers and containers are recreated when still null before the text layers are
        // restored into stickerContainer.
        super.onRestoreInstanceState(savedInstanceState);

        if (textStickerManager == null) {
            textStickerManager = new StickerManager();
        }

        if (stickerController == null) {
            stickerController = new StickerSelectionController();
        }

        if (stickerContainer == null) {
            stickerContainer = findViewById(crown.heart.photo.editor.R.id.sticker_view_container);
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
        // A cartoon task still running is cancelled once the screen stops.
        super.onStop();
        if (cartoonTask != null) {
            cartoonTask.cancel(true);
        }
    }

    /**
     * Custom view that draws the photo, masked by the frame when one is set, the frame and the
     * watermark picture. It handles drag, pinch and two-finger rotation of the photo through
     * displayMatrix and bakes crops, rotations and flips into originalBitmap3. It also renders the
     * composed output for saving. Inside this class viewWidth, viewHeight, imageWidth,
     * imageHeight, baseScale, blurRadius, rotationAngle and several others name its own fields,
     * hiding the activity's fields of the same names.
     */
    public class FrameCanvasView extends View {
        public int imageMaxSize = 1280;


        public float scale;
        public float centerX;
        public float centerY;

        public RectF cropRect = new RectF();
        public RectF imageRect = new RectF();

        /**
         * -1 while no pointer drives the drag.
         */
        public int activePointerId = -1;


        public float minScale;
        public float maxScale;



        public RectF boundsRect = new RectF();

        public float minScaleFactor = 0.05f;

        /**
         * Draws the frame in frame mode and the photo alone otherwise; the foreground bar sets its
         * alpha.
         */
        public Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        /**
         * Given SRC_IN in the constructor, so the photo keeps only the pixels where the mask under
         * it is opaque.
         */
        public Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        public float[] pointBuffer = new float[2];

        public RectF clipRect = new RectF();
        public boolean enabled = true;

        public float[] matrixValues = new float[9];

        /**
         * Draws the mask; the background bar sets its alpha.
         */
        public Paint bitmapPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        public float[] centerBuffer = new float[2];

        public PointF centerOfImagePoint = new PointF();

        public Path clipPath = new Path();
        public Path clipPath2 = new Path();

        /**
         * While true, drawContent draws the dashed guide paths over the photo. Rotation near a
         * right angle sets it, and lifting fingers clears it.
         */
        public boolean isCropping = false;

        public RectF blurredBitmap = new RectF();

        /**
         * The detector angle at the previous rotation step; the matrix turns by the difference.
         */
        public float rotationAccum = 0;

        /**
         * Degrees within which a rotation counts as being at a right angle.
         */
        public float snapToleranceValue = 4;
        /**
         * Set by copyImageMatrix and restored by restoreMatrix.
         */
        public Matrix imageMatrixCopy = new Matrix();

        /**
         * Rounded degrees from atan2(MSKEW_X, MSCALE_X). A matrix built with postRotate(30) stores
         * -sin in MSKEW_X, so this gives -30; a uniform scale leaves the result unchanged, since
         * both entries scale together.
         */
        public float getRotationDegrees(Matrix matrix) {
            float[] values = new float[9];
            matrix.getValues(values);
            double angle = Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]);
            return Math.round(angle * (180 / Math.PI));
        }

        /**
         * Rotates the photo about its on-screen centre as the two-finger angle changes, and turns
         * the guides on near right angles.
         */
        public gesture.RotationDetector.PieceCallback rotationListener =
                new gesture.RotationDetector.PieceCallback() {
                    @Override
                    public void onRotated(gesture.RotationDetector detector) {
                        float angle2 = detector.getAngle();
                        float currentRotation = getRotationDegrees(displayMatrix);

                        // At an exact right angle a change under 4 degrees is held back:
                        // rotationAccum is not updated, so the change builds up until it passes 4
                        // and then applies at once. From 90 degrees, a 3-degree twist does nothing
                        // and 5 degrees turns the photo by 5.
                        if (currentRotation == 0 || currentRotation == 90 || currentRotation == 180 || currentRotation == -180 || currentRotation == -90) {
                            float diff = Math.abs(rotationAccum - angle2);
                            if (diff < snapToleranceValue) {
                                isCropping = true;
                                return;
                            }
                        }

                        // Show the guide lines when the new rotation is close to a multiple of 90 degrees
                        float diff;
                        isCropping = false;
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

                        PointF centerOfImage = getCenterOfImage();
                        // The turn is the difference from the previous angle, about the centre
                        // that getCenterOfImage maps.
                        displayMatrix.postRotate(rotationAccum - angle2, centerOfImage.x, centerOfImage.y);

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


        public static float getStartX(FrameCanvasView view) {
            return view.startX;
        }

        public static float getStartY(FrameCanvasView view) {
            return view.startY;
        }

        public static void refreshBounds(FrameCanvasView view) {
            view.updateBounds();
        }

        public static String triggerSaveImage(FrameCanvasView view) {
            return view.saveImage();
        }

        public static float getStartOffsetX(FrameCanvasView view) {
            return view.startOffsetX;
        }

        /**
         * Recomputes the photo's on-screen rectangle from displayMatrix and passes the transform
         * to every layer; drags and pinches call it after each step.
         */
        public final void updateBounds() {
            cropRect.set(0, 0, originalBitmap3.getWidth(), originalBitmap3.getHeight());
            displayMatrix.mapRect(cropRect);
            imageRect.set(0, 0, originalBitmap3.getWidth(), originalBitmap3.getHeight());
            FrameEditorActivity activity = FrameEditorActivity.this;
            activity.applyMatrixToStickers(activity.buildTransformMatrix());
        }

        /**
         * Draws the content. In frame mode the mask and photo share a layer: the mask goes down,
         * the photo is drawn with SRC_IN so it shows only through the mask's opaque pixels, and
         * the layer is merged before the frame is drawn on top. Without a frame the photo is drawn
         * alone. saveImage and renderToBitmap reuse this with their own canvas matrix.
         */
        public final void drawContent(Canvas canvas) {
            Bitmap targetBitmap;
            Matrix targetMatrix;

            if (FrameEditorActivity.this.currentBitmapIndex != -1) {
                // The layer covers a screen-sized area, and content outside it is clipped while
                // compositing.
                clipRect.set(0, 0, screenWidth, screenHeight);

                int save;
                if (originalBitmap2 != null && !originalBitmap2.isRecycled()) {
                    save = canvas.saveLayer(clipRect, null, Canvas.ALL_SAVE_FLAG);
                    canvas.drawBitmap(originalBitmap2, backgroundMatrix, bitmapPaint2);

                    if (originalBitmap3 != null && !originalBitmap3.isRecycled()) {
                        Bitmap workingBitmap = FrameEditorActivity.this.workingBitmap;
                        if (workingBitmap == null || workingBitmap.isRecycled() ||
                                !(FrameEditorActivity.this.framePosition == 0 || FrameEditorActivity.this.framePosition == 2)) {
                            workingBitmap = originalBitmap3;
                        } else {
                            workingBitmap = FrameEditorActivity.this.workingBitmap;
                        }
                        canvas.drawBitmap(workingBitmap, displayMatrix, framePaint);
                    }

                    // Merges the masked photo back before the frame is drawn.
                    canvas.restoreToCount(save);
                }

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

            // The guides are drawn in the photo's coordinates, mapped through displayMatrix.
            if (isCropping) {
                cropPath.transform(displayMatrix, clipPath);
                crosshairHorizontal.transform(displayMatrix, clipPath2);
                canvas.drawPath(clipPath, borderPaint);
                canvas.drawPath(clipPath2, borderPaint);
            }
        }

        public boolean isHeightWithinView(Bitmap bitmap) {
            // This is the scale that fits the bitmap's width to viewWidth, and the check is
            // whether the height at that scale also fits. For example, a viewWidth of 1080 and a
            // 2160 x 3000 bitmap give a ratio of 0.5 and a height of 1500, which fits when
            // viewHeight is at least 1500.
            float ratio = viewWidth / bitmap.getWidth();
            return viewHeight >= bitmap.getHeight() * ratio;
        }

        /**
         * Returns the photo to the matrix saved when a sticker tool opened.
         */
        public void restoreMatrix() {
            displayMatrix.set(imageMatrixCopy);
            updateBounds();
            invalidate();
        }

        /**
         * Bakes matrix into a new photo bitmap and pushes it through the filter renderer, then
         * replaces this canvas view with a new one whose constructor lays out the new size. The
         * new view goes in at index 0 of layoutPipMain, under its other children, with the photo
         * alpha kept. Frame mode ends through triggerRefreshPanels.
         */
        public void applyTransform(Matrix matrix) {
            // The true flag filters while transforming; a quarter turn of a 4000 x 3000 photo
            // gives 3000 x 4000.
            Bitmap adjusted = Bitmap.createBitmap(originalBitmap3, 0, 0, originalBitmap3.getWidth(), originalBitmap3.getHeight(), matrix, true);
            originalBitmap3 = adjusted;
            FrameEditorActivity.applyBitmap(FrameEditorActivity.this, adjusted);

            if (FrameEditorActivity.getFrameRenderer(FrameEditorActivity.this) != null) {
                FrameEditorActivity.getFrameRenderer(FrameEditorActivity.this).setSourceBitmap(originalBitmap3);
                // The parameter is pushed to the renderer only when an overlay or a texture is chosen;
                // applyFilter runs in either case.
                if (!(FrameEditorActivity.getFilterParameter(FrameEditorActivity.this).overlayIndex == 0 &&
                        FrameEditorActivity.getFilterParameter(FrameEditorActivity.this).textureIndex == 0)) {
                    FrameEditorActivity.getFrameRenderer(FrameEditorActivity.this)
                            .setParameter(FrameEditorActivity.getFilterParameter(FrameEditorActivity.this));
                }
                FrameEditorActivity.getFrameRenderer(FrameEditorActivity.this)
                        .applyFilter(FrameEditorActivity.getAppliedFilterIndex(FrameEditorActivity.this),
                                FrameEditorActivity.getFilterParameter(FrameEditorActivity.this));
            }

            layoutPipMain.removeView(frameCanvas);
            // frameCanvas now names the new view, and this instance has been removed from the
            // layout.
            frameCanvas = new FrameCanvasView(host);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams.addRule(13, -1);
            frameCanvas.bitmapPaint.setAlpha(FrameEditorActivity.getPhotoAlpha(FrameEditorActivity.this));
            layoutPipMain.addView(frameCanvas, 0, layoutParams);
            FrameEditorActivity.triggerRefreshPanels(FrameEditorActivity.this);
        }

        /**
         * Height available to the picture, set in layoutImage.
         */
        public float viewHeight;
        /**
         * The photo-only scale layoutImage computes; pictureCorner reuses it.
         */
        public float baseHeight;
        /**
         * Photo-only offsets computed in layoutImage, reused by pictureCorner.
         */
        public float dy;
        public float dx;
        /**
         * Frame offset on screen, computed in layoutImage.
         */
        public float offsetX;
        public float offsetY;
        public float displayHeight;
        public float displayWidth;
        /**
         * Frame scale, computed in layoutImage.
         */
        public float baseScale;
        /**
         * Size in dp of the output's longest side; saveImage converts it to pixels.
         */
        public int maxCanvasSize = 1280;
        public RectF baseRect = new RectF();
        public float scaleFactor = 0.05f;

        public float[] mPoint = new float[2];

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

        // Renders the photo, frame, stickers, texts and watermark at output size and writes the result to storage;
        // null when the file can't be written
        public final String saveImage() {
            // At density 3, 1280 dp is 3840 pixels, the output's longest side.
            int scaledSize = DensityUtils.dpToPx(appContext, maxCanvasSize);
            Bitmap output;
            float sX, sY;
            Canvas combinedCanvas;
            Matrix transformMatrix;
            float originalRatio;

            // Photo mode repeats layoutImage's photo placement; frame mode takes the frame offsets
            // and, when the width-fit height fits, the smaller of the width and height fits as its
            // scale.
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
                // Scale from screen size to output size: an on-screen picture of 1080 x 1500 with
                // 3840 pixels gives 2.56 and an output of 2764 x 3840.
                originalRatio = (float) scaledSize / Math.max(b_h, b_w);
                int w = (int) (b_w * originalRatio);
                int h = (int) (b_h * originalRatio);

                // A zero size falls back to the on-screen size, since createBitmap rejects zero
                // sizes.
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
            // Maps the picture's on-screen top-left to 0,0 and then scales up to output size, so
            // everything drawn through this matrix lands where it showed.
            transformMatrix.postTranslate(-sX, -sY);
            transformMatrix.postScale(originalRatio, originalRatio);
            combinedCanvas.setMatrix(transformMatrix);
            drawContent(combinedCanvas);

            combinedCanvas.save();
            boolean isHaveAlpha = false;
            // Each layer replaces the canvas matrix with its own matrix shifted and scaled the
            // same way, so layers keep their screen positions relative to the picture.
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
                        // A sticker draws its saved bitmap at its stored left and top with its own
                        // paint, so its opacity carries over.
                        combinedCanvas.drawBitmap(spriteBitmap, stickerData.left, stickerData.top, stickerView.paint);
                    }
                } else if (child instanceof TextStickerView) {
                    TextData data = ((TextStickerView) child).getTextData();

                    // Text at its default position uses the identity matrix before the shift.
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
            // transformMatrix, so the blender's pattern and the watermarks are given in screen
            // coordinates and are scaled like the photo.
            combinedCanvas.restore();
            // patternOverlay must exist; onCreate creates it through applySelectedPattern.
            patternOverlay.draw(combinedCanvas);
            // The text watermark is drawn unless it is hidden, then the picture watermark.
            if (getWatermarkManager(FrameEditorActivity.this) != null && !getWatermarkManager(FrameEditorActivity.this).isWatermarkHidden()) {

                combinedCanvas.drawText(getWatermarkManager(FrameEditorActivity.this).getWaterMarkText(), getWatermarkManager(FrameEditorActivity.this).getWaterMarkPositionX(), getWatermarkManager(FrameEditorActivity.this).getWaterMarkPositionY(), getWatermarkManager(FrameEditorActivity.this).getWaterMarkTextPaint());
            }
            drawWatermark(combinedCanvas);

            // Transparent layers need PNG, otherwise JPEG is used
            if (frameCanvas.bitmapPaint.getAlpha() < 255 || frameCanvas.bitmapPaint2.getAlpha() < 255) {
                isHaveAlpha = true;
            }

            String path;
            // Up to API 32 the file goes under the external storage root plus the app's directory
            // string, later under the public Documents folder; the name is the current time in
            // milliseconds.
            if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                path = Environment.getExternalStorageDirectory().toString() + getString(crown.heart.photo.editor.R.string.directory) + String.valueOf(System.currentTimeMillis()) + (isHaveAlpha ? ".png" : ".jpg");
            } else {
                path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + getString(crown.heart.photo.editor.R.string.directory) + String.valueOf(System.currentTimeMillis()) + (isHaveAlpha ? ".png" : ".jpg");
            }
            File file = new File(path);
            // Missing parent folders are created.
            file.getParentFile().mkdirs();
            try {
                OutputStream fOut = new FileOutputStream(file);
                boolean written;
                // PNG at 100 keeps alpha; otherwise JPEG at quality 90.
                if (isHaveAlpha)
                    written = output.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                else
                    written = output.compress(Bitmap.CompressFormat.JPEG, 90, fOut);

                fOut.flush();
                fOut.close();
                // A failed compress also gives null.
                if (!written)
                    path = null;
            } catch (FileNotFoundException e) {
                // Write failures are logged, and null is returned in place of the path.
                e.printStackTrace();
                path = null;
            } catch (IOException e) {
                e.printStackTrace();
                path = null;
            }

            // The output is recycled after writing, so only the path leaves this method.
            output.recycle();
            return path;
        }

        /**
         * The same composition as saveImage for the picture and sticker layers, without the
         * blender pattern, watermarks or file. It returns the bitmap, which the caller owns;
         * EraserBitmapTask uses it to flatten the stickers into the photo.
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

        /**
         * Crops the photo to a rectangle in bitmap pixels. Right and bottom are clamped to the
         * image size, left and top are not, and an empty or inverted rectangle changes nothing.
         * For a photo 1000 pixels wide, 100 to 1200 becomes 100 to 1000, a width of 900.
         */
        public void cropTo(int x, int y, int x2, int y2) {
            Bitmap bitmap = originalBitmap3;

            if (x2 > imageWidth) {
                x2 = (int) imageWidth;
            }
            if (y2 > imageHeight) {
                y2 = (int) imageHeight;
            }
            if (x2 - x > 0 && y2 - y > 0) {
                originalBitmap3 = Bitmap.createBitmap(bitmap, x, y, x2 - x, y2 - y);

                workingBitmap = originalBitmap3;

                // The renderer gets the new photo and applies the last filter again, receiving the
                // parameter only when an overlay or texture is chosen.
                getFrameRenderer(FrameEditorActivity.this).setSourceBitmap(originalBitmap3);
                if (getFilterParameter(FrameEditorActivity.this).overlayIndex != 0 || getFilterParameter(FrameEditorActivity.this).textureIndex != 0) {
                    getFrameRenderer(FrameEditorActivity.this).setParameter(getFilterParameter(FrameEditorActivity.this));
                }
                getFrameRenderer(FrameEditorActivity.this).applyFilter(getAppliedFilterIndex(FrameEditorActivity.this), getFilterParameter(FrameEditorActivity.this));
                frameCanvas.bitmapPaint.setAlpha(getPhotoAlpha(FrameEditorActivity.this));

                // Bitmap.createBitmap can return the source itself when the region covers the
                // whole bitmap, so the old bitmap is recycled only when a new one was made;
                // recycling it unconditionally would destroy the bitmap now held in
                // originalBitmap3 and workingBitmap. The user's photo (originalBitmap) may be the
                // same object, and the tools still read it.
                if (bitmap != originalBitmap3 && bitmap != originalBitmap)
                    bitmap.recycle();
                // The stored image size follows the crop before the layout and guides are rebuilt.
                imageHeight = originalBitmap3.getHeight();
                imageWidth = originalBitmap3.getWidth();
                baseStrokeRect.set(0, 0, imageWidth, imageHeight);

                initOffsets();

                drawCrosshair();
                // Mode 0 resets the layout for the new size.
                setScaleMatrix(0);
            }
        }

        /**
         * Lays out the photo and, in frame mode, the frame and mask. The frame, or the photo when
         * there is none, is fitted to width if its height then fits, else to height, and centred.
         * Example: a 1080 x 1920 canvas with no zoom offset and a 2160 x 3000 photo gives scale
         * 0.5, height 1500 and a y offset of 210.
         */
        public void layoutImage() {
            if (originalBitmap3 != null) {
                initOffsets();

                totalOffsetX = 0;
                viewWidth = screenWidth;
                int originalWidth = (originalBitmap2 == null ? originalBitmap3.getWidth() : originalBitmap2.getWidth());
                int originalHeight = (originalBitmap2 == null ? originalBitmap3.getHeight() : originalBitmap2.getHeight());
                // The scale at which the photo covers the mask: a 1000 x 1000 mask and a 2000 x
                // 1000 photo give max(0.5, 1.0) = 1.0. Without a mask the value is 1.
                float screenScale = Math.max(originalWidth / (float) originalBitmap3.getWidth(), originalHeight / (float) originalBitmap3.getHeight());
                // The available height is the canvas (below the header and the ad banner, above
                // the tool panels) minus padding.
                viewHeight = screenHeight - getResources().getDimension(crown.heart.photo.editor.R.dimen.frame_editor_padding_bitmap) - getZoomScale(FrameEditorActivity.this);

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
                    // initOffsets made displayWidth equal to screenWidth, so this offset is 0.
                    offsetX = (int) ((screenWidth - displayWidth) / 2f);
                } else {
                    baseScale = viewHeight / (float) bgHeight;
                    offsetX = screenWidth / 2f - bgWidth * baseScale / 2f;
                }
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
                    displayMatrix.postScale(screenScale, screenScale);
                }

                // Centers the scaled frame over the photo
                float innerDx = -(originalBitmap3.getWidth() * screenScale - originalWidth) / 2f;
                // With the example above, innerDx is -(2000 - 1000) / 2 = -500 and innerDy is 0,
                // and the frame scale shrinks both along with the rest.
                float innerDy = -(screenScale * originalBitmap3.getHeight() - originalHeight) / 2f;
                frameMatrix = new Matrix();
                frameMatrix.reset();
                frameMatrix.postScale(baseScale, baseScale);
                frameMatrix.postTranslate(offsetX, offsetY);

                backgroundMatrix = new Matrix();
                backgroundMatrix.reset();
                backgroundMatrix.postScale(baseScale, baseScale);

                if (currentBitmapIndex != -1) {
                    // In frame mode the photo takes the cover scale, then the frame scale, then
                    // the frame offset plus the centring shift.
                    displayMatrix.postScale(baseScale, baseScale);
                }
                backgroundMatrix.postTranslate(offsetX, offsetY);

                if (currentBitmapIndex != -1) {
                    displayMatrix.postTranslate(offsetX + innerDx * baseScale, offsetY + innerDy * baseScale);

                    baseRect.set(0, 0, originalBitmap2.getWidth(), originalBitmap2.getHeight());
                    backgroundMatrix.mapRect(baseRect);
                }

                applyMatrixToStickers(buildTransformMatrix());
            }
        }

        // Scales the source to cover the display area and centers it at the current offset
        public void fitMatrixTo(Matrix matrix, float srcWidth, float srcHeight) {
            matrix.reset();
            // Cover fit: a 1080 x 1920 display and a 1000 x 1000 source give scale 1.92, a 1920 x
            // 1920 result and an x shift of -420 from offsetX.
            float scale = Math.max(displayWidth / srcWidth, displayHeight / srcHeight);
            float dx = offsetX + (displayWidth - srcWidth * scale) / 2f;
            float dy = offsetY + (displayHeight - srcHeight * scale) / 2f;
            matrix.postScale(scale, scale);
            matrix.postTranslate(dx, dy);
        }
		public float pivotScale;
		public float lastTouchY;
		public float startOffsetY;
		public float startOffsetX;
		public RectF imageBounds = new RectF();
		/**
		 * Net rotation from the turn buttons in degrees; it starts at 0 in each new
		 * FrameCanvasView.
		 */
		public int rotationAngle = 0;
		public float lastX = 0.0f;
		public float lastY = 0.0f;
		public Path crosshairVertical = new Path();
		public float initialScale;
		public ScaleGestureDetector scaleDetector;
		public GestureDetector gestureDetector;

		/**
		 * Pinch zoom of the photo. While a sticker is edited, the zoom pivots on the pinch
		 * midpoint with the raw factor; otherwise each step's factor is clamped between 0.1 and 5
		 * and the pivot is the mask centre, which needs originalBitmap2 to be set.
		 */
		public class ScaleListener extends
				ScaleGestureDetector.SimpleOnScaleGestureListener {
			public ScaleListener() {
			}

			@Override
			public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
				float scaleFactor = scaleGestureDetector.getScaleFactor();
				if (getSkipSave(FrameEditorActivity.this) && checkHasStickers(FrameEditorActivity.this)) {
					// Scale around the pinch midpoint recorded in onTouchEvent
					displayMatrix.postScale(scaleFactor, scaleFactor, getLastX(FrameCanvasView.this), getLastY(FrameCanvasView.this));
				} else if (scaleGestureDetector.isInProgress()) {
					float[] centerOfMask = FrameCanvasView.this.getCenterOfMask();
					// Clamps one step's factor: 6.0 becomes 5.0 and 0.05 becomes 0.1.
					float max = Math.max(0.1f, Math.min(scaleFactor, 5.0f));
					displayMatrix.postScale(max, max, centerOfMask[0], centerOfMask[1]);
				} else {
					float[] centerOfMask2 = FrameCanvasView.this.getCenterOfMask();
					float max2 = Math.max(0.1f, Math.min(scaleFactor, 5.0f));
					displayMatrix.postScale(max2, max2, centerOfMask2[0], centerOfMask2[1]);
				}
				refreshBounds(FrameCanvasView.this);
				FrameCanvasView.this.invalidate();
				return true;
			}
		}

		/**
		 * Drag-to-pan through GestureDetector.
		 */
		public class ScrollListener extends
				GestureDetector.SimpleOnGestureListener {
			public ScrollListener() {
			}

			@Override
			public boolean onDoubleTap(MotionEvent motionEvent) {
				return super.onDoubleTap(motionEvent);
			}

			@Override
			public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
				// distanceX is the previous position minus the current one, so negating it moves
				// the photo with the finger.
				displayMatrix.postTranslate(-distanceX, -distanceY);
				refreshBounds(FrameCanvasView.this);
				FrameCanvasView.this.invalidate();
				return true;
			}
		}

		/**
		 * Saves the current photo transform for restoreMatrix.
		 */
		public void copyImageMatrix() {
			imageMatrixCopy.set(displayMatrix);
		}

		/**
		 * Guide lines through the image centre, reaching a fifth of the size past each edge: for
		 * an image 1000 pixels tall, the vertical line runs from -200 to 1200.
		 */
		public final void drawCrosshair() {
			crosshairVertical.reset();
			crosshairHorizontal.reset();
			crosshairVertical.moveTo(imageWidth / 2.0f, (-imageHeight) / 5.0f);
			crosshairVertical.lineTo(imageWidth / 2.0f, (imageHeight * 6.0f) / 5.0f);
			crosshairHorizontal.moveTo((-imageWidth) / 5.0f, imageHeight / 2.0f);
			crosshairHorizontal.lineTo((imageWidth * 6.0f) / 5.0f, imageHeight / 2.0f);
		}

		/** The display area is the whole canvas: the tool panels lie below it, outside. */
		public void initOffsets() {
			startOffsetX = screenWidth;
			startOffsetY = screenHeight;
			displayWidth = startOffsetX;
			displayHeight = startOffsetY;
			drawCrosshair();
		}

		/**
		 * Returns the image centre mapped to the screen. The same PointF is reused on every call,
		 * so a caller that keeps it must copy it.
		 */
		public PointF getCenterOfImage() {
			if (centerOfImagePoint == null) {
				centerOfImagePoint = new PointF();
			}
			if (centerBuffer == null) {
				centerBuffer = new float[2];
			}
			float imageHeightHalf = imageHeight / 2.0f;
			centerBuffer[0] = imageWidth / 2.0f;
			centerBuffer[1] = imageHeightHalf;
			displayMatrix.mapPoints(centerBuffer);
			centerOfImagePoint.set(centerBuffer[0], centerBuffer[1]);
			return centerOfImagePoint;
		}

		/**
		 * Mask centre on screen, returned in the shared pointBuffer; it needs originalBitmap2,
		 * which is set once a frame has been chosen.
		 */
		public float[] getCenterOfMask() {
			pointBuffer[0] = originalBitmap2.getWidth() / 2.0f;
			pointBuffer[1] = originalBitmap2.getHeight() / 2.0f;
			backgroundMatrix.mapPoints(pointBuffer);
			return pointBuffer;
		}

		// 0 resets, 1 fits to the mask, 2/3 rotate by +/-90 degrees, 4/5 flip horizontally/vertically
		public void setScaleMatrix(int modeValue) {
			getCenterOfImage();
			Matrix matrix = new Matrix();
			if (modeValue == 0) {
				if (getFrameOverlay(FrameEditorActivity.this) != null) {
					// Reset turns the frame overlay back by the net rotation: after two right
					// turns rotationAngle is 180 and the overlay had turned -180.
					getFrameOverlay(FrameEditorActivity.this).rotate(rotationAngle);
				}
				rotationAngle = 0;
				layoutImage();
				getWatermarkManager(FrameEditorActivity.this).reset();
			} else if (modeValue == 1) {
				// Mode 1 fits the photo to cover the display at the mask's size.
				fitMatrixTo(displayMatrix, originalBitmap2.getWidth(), originalBitmap2.getHeight());
			} else if (modeValue == 3) {
				// A left turn rotates the photo -90 and the frame overlay +90, signs opposite as
				// in the right turn.
				rotationAngle -= 90;
				matrix.postRotate(-90.0f, originalBitmap3.getWidth() / 2.0f, originalBitmap3.getHeight() / 2.0f);
				applyTransform(matrix);
				if (getFrameOverlay(FrameEditorActivity.this) != null) {
					getFrameOverlay(FrameEditorActivity.this).rotate(90.0f);
				}
			} else if (modeValue == 2) {
				rotationAngle += 90;
				matrix.postRotate(90.0f, originalBitmap3.getWidth() / 2.0f, originalBitmap3.getHeight() / 2.0f);
				applyTransform(matrix);
				if (getFrameOverlay(FrameEditorActivity.this) != null) {
					getFrameOverlay(FrameEditorActivity.this).rotate(-90.0f);
				}
			} else if (modeValue == 4) {
				matrix.postScale(-1.0f, 1.0f, originalBitmap3.getWidth() / 2.0f, originalBitmap3.getHeight() / 2.0f);
				applyTransform(matrix);
				if (getFrameOverlay(FrameEditorActivity.this) != null) {
					getFrameOverlay(FrameEditorActivity.this).flip();
				}
			} else if (modeValue == 5) {
				matrix.postScale(1.0f, -1.0f, originalBitmap3.getWidth() / 2.0f, originalBitmap3.getHeight() / 2.0f);
				applyTransform(matrix);
				if (getFrameOverlay(FrameEditorActivity.this) != null) {
					getFrameOverlay(FrameEditorActivity.this).flip();
				}
			}
			// Layers follow and the canvas redraws after any mode.
			applyMatrixToStickers(buildTransformMatrix());
			postInvalidate();
		}

		public float getOffsetX() {
			return offsetX;
		}

		public float getOffsetY() {
			return offsetY;
		}

		/**
		 * Needs originalBitmap3 and the screen size to be set first; layoutImage builds
		 * displayMatrix and the other matrices. The detectors are created after layout, and the
		 * dashed guide paint is sized from the screen width.
		 */
		public FrameCanvasView(Context context) {
			super(context);
			framePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			initialScale = screenWidth;
			initOffsets();
			layoutImage();
			this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
			this.gestureDetector = new GestureDetector(context, new ScrollListener());
			imageWidth = originalBitmap3.getWidth();
			imageHeight = originalBitmap3.getHeight();
			rotateDetector = new gesture.RotationDetector(rotationListener);
			imageBounds.set(0.0f, 0.0f, imageWidth, imageHeight);
			// Dash length follows the screen width; the stroke is a sixth of it
			float dashLength = screenWidth / 40.0f;
			// A width of 1080 gives a 27-pixel dash and a 4.5-pixel stroke; a zero width falls
			// back to a dash of 5 and a stroke of 5/6.
			if (dashLength <= 0.0f) {
				dashLength = 5.0f;
			}
			float strokeWidth = dashLength / 6.0f;
			if (strokeWidth <= 0.0f) {
				strokeWidth = 5.0f;
			}
			borderPaint.setStrokeWidth(strokeWidth);
			float[] fArr = {dashLength, dashLength};
			borderPaint.setPathEffect(new DashPathEffect(fArr, 0.0f));
			borderPaint.setStyle(Paint.Style.STROKE);
			// Drawn again now that imageWidth and imageHeight hold the photo size; the earlier
			// call through initOffsets ran with both at 0.
			drawCrosshair();
		}

		/** The photo is laid out in the canvas's own bounds, which the layout gives it. */
		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			// The screen fields take the view's own size, and the layout is redone for it.
			screenWidth = w;
			screenHeight = h;
			layoutImage();
		}

		@Override
		public void onDraw(Canvas canvas) {
			// Content first, then the watermark picture on top.
			drawContent(canvas);
			drawWatermark(canvas);
		}

		/** The bottom-right corner of the picture that is saved: the photo as layoutImage first lays it out, or the frame. */
		public PointF pictureCorner() {
			boolean photo = currentBitmapIndex == -1;
			Bitmap picture = photo ? originalBitmap3 : backgroundBitmap;
			float scale = photo ? baseHeight : baseScale;
			// Photo mode: a 2160 x 3000 photo at scale 0.5 with dx 0 and dy 210 gives the corner
			// (1080, 1710).
			return new PointF((photo ? dx : offsetX) + picture.getWidth() * scale, (photo ? dy : offsetY) + picture.getHeight() * scale);
		}

		/** The chosen watermark picture, at the bottom-right corner of the picture that is saved. */
		public void drawWatermark(Canvas canvas) {
			if (watermarkBitmap != null) {
				PointF corner = pictureCorner();
				// The watermark's bottom-right corner meets the picture's, and a null paint draws
				// it opaque.
				canvas.drawBitmap(watermarkBitmap, corner.x - watermarkBitmap.getWidth(), corner.y - watermarkBitmap.getHeight(), null);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent motionEvent) {
			// Both detectors see each event first.
			scaleDetector.onTouchEvent(motionEvent);
			gestureDetector.onTouchEvent(motionEvent);
			// While both getSkipSave and checkHasStickers hold, only the scale and scroll detectors
			// see the event. Rotation and the single-pointer drag below are skipped, and the event
			// is always consumed.
			if (getSkipSave(FrameEditorActivity.this) && checkHasStickers(FrameEditorActivity.this)) {
				if (motionEvent.getPointerCount() == 2) {
					lastX = (motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f;
					lastY = (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f;
				}
				return true;
			}
			// Rotation is tracked next, then frame-mode dragging.
			rotateDetector.onTouchEvent(motionEvent);
			int action = motionEvent.getAction();
			// Photo mode returns false here; on ACTION_DOWN that tells Android this view wants
			// none of the gesture's later events.
			if (currentBitmapIndex == -1) {
				return false;
			}
			int actionCode = action & MotionEvent.ACTION_MASK;
			float f;
			int pointerIndex;
			switch (actionCode) {
				case MotionEvent.ACTION_DOWN:
					f = motionEvent.getX();
					float y = motionEvent.getY();
					lastTouchX = f;
					lastTouchY = y;
					activePointerId = motionEvent.getPointerId(0);
					// A touch that starts outside boundsRect sets enabled, and MOVE events are
					// then left unhandled; a touch inside it lets the drag run.
					if (lastTouchX < boundsRect.left || lastTouchX > boundsRect.right || lastTouchY < boundsRect.top || lastTouchY > boundsRect.bottom) {
						enabled = true;
					} else {
						enabled = false;
					}
					break;
				case MotionEvent.ACTION_UP:
					activePointerId = -1;
					isCropping = false;
					break;
				case MotionEvent.ACTION_MOVE:
					if (enabled) {
						return false;
					}
					pointerIndex = motionEvent.findPointerIndex(activePointerId);
					f = motionEvent.getX(pointerIndex);
					float y2 = motionEvent.getY(pointerIndex);
					// The photo moves by the pointer's change since the last event.
					displayMatrix.postTranslate(f - lastTouchX, y2 - lastTouchY);
					updateBounds();
					lastTouchX = f;
					lastTouchY = y2;
					invalidate();
					break;
				case MotionEvent.ACTION_CANCEL:
					activePointerId = -1;
					isCropping = false;
					break;
				case MotionEvent.ACTION_POINTER_UP:
					rotationAccum = 0.0f;
					isCropping = false;
					// The lifted pointer's index comes from the action bits. When it was the drag
					// pointer, the other of the first two takes over: lifting index 0 hands the
					// drag to index 1.
					pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
					if (motionEvent.getPointerId(pointerIndex) == activePointerId) {
						int newPointerIndex = pointerIndex == 0 ? 1 : 0;
						lastTouchX = motionEvent.getX(newPointerIndex);
						lastTouchY = motionEvent.getY(newPointerIndex);
						activePointerId = motionEvent.getPointerId(newPointerIndex);
						break;
					}
					break;
				default:
					break;
			}
			// Layers follow the new transform after each handled event.
			applyMatrixToStickers(buildTransformMatrix());
			postInvalidate();
			return true;
		}

		/**
		 * Blurs the photo into workingBitmap at the given radius, starting from originalBitmap3
		 * each time so blurs do not stack. Negative values become 0, and a radius equal to the
		 * last one does nothing; this view's blurRadius starts at 0, so a first call with 0 is
		 * skipped as well.
		 */
		public void setBlurBitmap(int blurValue) {
			if (blurValue < 0) {
				blurValue = 0;
			}
			if (blurRadius != blurValue) {
				BlurOptions options = new BlurOptions();
				options.width = originalBitmap3.getWidth();
				options.height = originalBitmap3.getHeight();
				options.radius = blurValue;
				workingBitmap = BlurProcessor.blur(appContext, originalBitmap3, options);
				blurRadius = blurValue;
				postInvalidate();
			}
		}

		/**
		 * Makes a tool's result the new photo and working picture, hands it to the renderer, and
		 * resets the layout for its size through setScaleMatrix(0).
		 */
		public void setBlurEraserBitmap(Bitmap bitmap) {
			originalBitmap3 = bitmap;
			workingBitmap = bitmap;
			getFrameRenderer(FrameEditorActivity.this).setSourceBitmap(originalBitmap3);
			getFrameRenderer(FrameEditorActivity.this).redraw();
			imageHeight = originalBitmap3.getHeight();
			imageWidth = originalBitmap3.getWidth();
			setScaleMatrix(0);
		}

		/**
		 * The same steps as setBlurEraserBitmap, for the brushes result.
		 */
		public void setBrushesBitmap(Bitmap bitmap) {
			originalBitmap3 = bitmap;
			workingBitmap = bitmap;
			getFrameRenderer(FrameEditorActivity.this).setSourceBitmap(originalBitmap3);
			getFrameRenderer(FrameEditorActivity.this).redraw();
			imageHeight = originalBitmap3.getHeight();
			imageWidth = originalBitmap3.getWidth();
			setScaleMatrix(0);
		}

		/**
		 * The same steps as setBlurEraserBitmap, for the dispersion result.
		 */
		public void setDispersionBitmap(Bitmap bitmap) {
			originalBitmap3 = bitmap;
			workingBitmap = bitmap;
			getFrameRenderer(FrameEditorActivity.this).setSourceBitmap(originalBitmap3);
			getFrameRenderer(FrameEditorActivity.this).redraw();
			imageHeight = originalBitmap3.getHeight();
			imageWidth = originalBitmap3.getWidth();
			setScaleMatrix(0);
		}
    }






    /**
     * The photo's transform from bitmap to screen: layoutImage rebuilds it, gestures and buttons
     * change it, and the layers receive it through buildTransformMatrix.
     */
    public Matrix displayMatrix;
    /**
     * The mask's transform from bitmap to screen, built in layoutImage; frameMatrix places the
     * frame the same way.
     */
    public Matrix backgroundMatrix;


    public Animation fadeOffAnimation;

    public RecyclerView menuRecyclerView;
    public LinearLayout seekbarLayout;
    public SeekBar barWidthSlider;
    public SeekBar blurIntensitySlider;

    /**
     * getZoomScale reads it; layout and saving add it to the screen height before halving, which
     * moves the picture's centre down by half its value.
     */
    public float zoomScale;

    public int PICK_IMAGE;
    public int PICK_IMAGE2;
    public int PICK_IMAGE3;
    public int CHANGE_IMAGE;

    public int FILTER_TAB;
    public int ADJUST_TAB;
    public int BLUR_TAB;
    public int BACKGROUND_TAB;
    public int COLOR_PICKER_TAB;
    public int TEXT_TAB;
    public int STICKER_TAB;
    public int HAIR_COLOR;

    public int EDIT_MODE_CANVAS;
    public int EDIT_MODE_CROP;
    public int selectedItem;

    public FragmentActivity mActivity;
    /**
     * Footer height recorded after the first layout.
     */
    public int toolScrollHeight;
    public int layoutOffset;

    // Canvas view that lays out the photo and frame, crops the photo and renders the final image

	public Matrix initialMatrix;
	public FrameProcessor frameProcessor;
	public Button[] menuButtons;
	public LinearLayout topBar;
	public LinearLayout adjustLayout;
	public ColorSwatchAdapter frameAdapter;
	public SeekBar seekBar;
	public float maxScale;
	public int toolFrame;
	public int toolBlur;
	public int toolEraser;
	public int toolBrushes;
	public int toolDispersion;
	public int toolFilter;
	public int toolText;
	public int toolSticker;
	public int toolRotate;
	public int toolFlip;
	public int toolCrop;
	public int toolGlitch;
	public int toolAdjust;
	public int toolBackground;
	public String outputFolderName;
	public int outputWidth;
	public int outputHeight;
	public int selectedPosition;
	public Matrix tempMatrix;
	public Matrix inverseMatrix;
	public boolean saveInProgress;


	/**
	 * Asks the media scanner to index a saved file: the constructor connects, the connected
	 * callback scans filePath, and the completion callback disconnects. mimeType stays null, so
	 * the scanner infers the type from the file extension.
	 */
	public final class MediaScanClient implements
			MediaScannerConnection.MediaScannerConnectionClient {
		public String mimeType;
		public MediaScannerConnection scannerConnection;
		public String filePath;

		public MediaScanClient(Context context, File file, String str) {
			filePath = file.getAbsolutePath();
			scannerConnection = new MediaScannerConnection(context, this);
			scannerConnection.connect();
		}

		@Override
		public void onMediaScannerConnected() {
			scannerConnection.scanFile(filePath, mimeType);
		}

		@Override
		public void onScanCompleted(String str, Uri uri) {
			scannerConnection.disconnect();
		}
	}

	/**
	 * The cartoon task: it holds the chosen filter weakly, applies it at the strength passed as
	 * its first argument, and then redraws the canvas. When the filter has been collected, nothing
	 * is applied.
	 */
	public class ProcessImageTask extends
			LifecycleHelper {
		public final WeakReference itemRef;
		public int processedIndex;

		public ProcessImageTask(FilterItem filterItem) {
			itemRef = new WeakReference<>(filterItem);
		}

		@Override
		public void onCancelled() {
			super.onCancelled();
		}

		@Override
		public Object doInBackground(Object... objArr) {
			if (objArr != null) {
				// The first argument is the strength in tenths; with no arguments it is 0.
				processedIndex = (int) objArr[0];
			} else {
				processedIndex = 0;
			}
			if (isCancelled()) {
				ErrorLogger.log("isCancelled");
				return null;
			}
			FilterItem filterItem = (FilterItem) itemRef.get();
			if (filterItem != null) {
				applyFrameItem(FrameEditorActivity.this, filterItem, this.processedIndex, false);
				publishResult();
			}
			return null;
		}

		@Override
		public void onPostExecute(Object obj) {
			// Redraws with whatever workingBitmap now holds.
			frameCanvas.invalidate();
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			if (isCancelled()) {
				onCancelled();
			}
		}

		@Override
		public void onProgressUpdate(Object... objArr) {
			super.onProgressUpdate(objArr);
			// Reads back the GPU helper's image, which applyFilter set to the mixed result, with
			// the helper's current filter applied.
			workingBitmap = getGpuImageFilter(FrameEditorActivity.this).getBitmapWithFilterApplied();
		}
	}

	/**
	 * Flattens the canvas and every sticker into one bitmap off the main thread, then on the main
	 * thread clears all layers, puts back childViews and makes the flattened bitmap the photo.
	 */
	public class EraserBitmapTask extends
			AsyncTask<Void, Void, Bitmap> {
		@Override
		public Bitmap doInBackground(Void... voidArr) {
			return frameCanvas.renderToBitmap();
		}

		@Override
		public void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			// removeAllViews also removes the text layers, which the flattened image already
			// contains.
			stickerContainer.removeAllViews();
			setFrameOverlay(FrameEditorActivity.this, null);
			if (!getChildViews(FrameEditorActivity.this).isEmpty()) {
				triggerAttachChildViews(FrameEditorActivity.this);
			}
			// setBlurEraserBitmap resets the layout for the new photo.
			frameCanvas.setBlurEraserBitmap(bitmap);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * Writes the composed picture through saveImage behind a progress dialog, then acts on the
	 * action code: save and close, share to Instagram, or the save-and-share screen. Each
	 * successful save is handed to the media scanner.
	 */
	public class SaveImageTask
			extends
			LifecycleHelper {
		public int targetAction = 0;
		public ProgressDialog progressDialog;
		public String savedPath = null;

		public SaveImageTask() {
		}

		@Override
		public Object doInBackground(Object... objArr) {
			if (objArr != null) {
				// The action code is the first argument, and it stays 0 when none is given.
				targetAction = (int) objArr[0];
			}
			savedPath = FrameCanvasView.triggerSaveImage(frameCanvas);
			return null;
		}

		@Override
		public void onPostExecute(Object obj) {
			try {
				if (this.progressDialog != null && this.progressDialog.isShowing()) {
					this.progressDialog.cancel();
				}
			} catch (Exception e) {
			}
			// A null path means the write failed: an error toast and no follow-up.
			if (this.savedPath == null) {
				// Duration 1 is Toast.LENGTH_LONG.
				Toast.makeText(FrameEditorActivity.this.appContext, FrameEditorActivity.this.getString(R.string.error), 1).show();
				return;
			}
			// targetAction, 0 by default, is matched against sampleSize, instagramShareAction and saveAndShareAction.
			// If none match, only the media scan below runs.
			if (this.targetAction == sampleSize) {
				// Save and close: a toast naming the directory, a scan, and the activity finishes.
				super.onPostExecute(obj);
				Toast makeText = Toast.makeText(FrameEditorActivity.this.appContext, String.format(FrameEditorActivity.this.getString(R.string.save_image_message), new Object[]{FrameEditorActivity.this.getString(R.string.directory)}), 1);
				makeText.setGravity(17, makeText.getXOffset() / 2, makeText.getYOffset() / 2);
				makeText.show();
				FrameEditorActivity.this.new MediaScanClient(FrameEditorActivity.this.getApplicationContext(), new File(this.savedPath), null);
				FrameEditorActivity.this.finish();
			} else if (this.targetAction == instagramShareAction) {
				try {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/*");
					// Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read
					// the shared file's URI.
					if (Build.VERSION.SDK_INT >= 24) {
						intent.setFlags(1);
					}
					intent.putExtra(Intent.EXTRA_STREAM, DensityUtils.getUriForFile(FrameEditorActivity.this, new File(this.savedPath), false));
					intent.putExtra(Intent.EXTRA_TEXT, FrameEditorActivity.this.getString(R.string.hashtag_twitter) + " ");
					// Limited to the Instagram package; if starting it throws, the user is told
					// and the save-and-share screen opens.
					intent.setPackage("com.instagram.android");
					FrameEditorActivity.this.startActivity(intent);
				} catch (Exception e2) {
					Toast makeText2 = Toast.makeText(FrameEditorActivity.this.appContext, FrameEditorActivity.this.getString(R.string.no_instagram_app_install), 1);
					makeText2.setGravity(17, makeText2.getXOffset() / 2, makeText2.getYOffset() / 2);
					makeText2.show();
					FrameEditorActivity.this.openSaveAndShare(this.savedPath);
				}
			} else if (this.targetAction == saveAndShareAction) {
				openSaveAndShare(this.savedPath);
			}
			// Runs for every action that reaches the end, save and close included, which already
			// started one scan above.
			FrameEditorActivity.this.new MediaScanClient(FrameEditorActivity.this.getApplicationContext(), new File(this.savedPath), null);
		}

		@Override
		public void onPreExecute() {
			if (this.progressDialog != null) {
				this.progressDialog = null;
			}
			// A new dialog for each run, shown before the save starts.
			this.progressDialog = new ProgressDialog(FrameEditorActivity.this.appContext);
			this.progressDialog.setMessage("Saving image ...");
			this.progressDialog.show();
		}
	}

    public WatermarkManager watermarkManager;
    public EraseFragment eraseFragment;
    public RestoreFragment restoreFragment;

    {
        // The tool screens hand their results back through these: the result becomes the picture,
        // and the tool closes.
        eraserListener = new BlurEraserFragment.EraserCallback() {
            @Override
            public void onApply(Bitmap bitmap) {
                // The blur eraser's result goes through blurEraseCallback, which replaces the
                // photo and closes the fragment.
                blurEraseCallback.onDone(bitmap);
            }

            @Override
            public void onCancel() {
                blurEraseCallback.onCancel();
            }
        };
        motionListener = new MotionFragment.Listener() {
            @Override
            public void onApply(Bitmap bitmap) {
                // The motion result becomes the working picture and the fragment is removed.
                applyBitmap(FrameEditorActivity.this, bitmap);
                closeTool(motionFragment);
            }

            @Override
            public void onCancel() {
                closeTool(motionFragment);
            }
        };
        effectBlurListener = new MotionFragment.Listener() {
            @Override
            public void onApply(Bitmap bitmap) {
                applyBitmap(FrameEditorActivity.this, bitmap);
                closeTool(adjustFragment);
            }

            @Override
            public void onCancel() {
                closeTool(adjustFragment);
            }
        };
        brushesListener = new BrushesFragment.Listener() {
            @Override
            public void onApply(Bitmap bitmap) {
                applyBitmap(FrameEditorActivity.this, bitmap);
                closeTool(brushesFragment);
            }

            @Override
            public void onCancel() {
                closeTool(brushesFragment);
            }
        };
        dispersionListener = new DispersionFragment.Listener() {
            @Override
            public void onApply(Bitmap bitmap) {
                applyBitmap(FrameEditorActivity.this, bitmap);
                closeTool(dispersionFragment);
            }

            @Override
            public void onCancel() {
                closeTool(dispersionFragment);
            }
        };
    }

    /**
     * Removes a tool fragment; null is ignored, and commitAllowingStateLoss lets the removal run
     * after the state was saved.
     */
    public void closeTool(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /** A pack picture chosen in the shop or a preview goes onto the photo as a sticker. */
    @Override
    public void onItemSelected(DownloadItem item, int position) {
        addSticker(item, position);
    }

    /** A pack finished downloading: the sticker panel lists it. */
    @Override
    public void onDownloaded(DownloadItem item, int position) {
        if (shopFragment != null) {
            shopFragment.refresh();
        }
    }

    // Accessors and steps that the editor's parts call under these names.

    public static BlurEraserFragment getBlurFragment(FrameEditorActivity activity) {
        return activity.blurFragment;
    }

    public static FilterApplyFragment getEffectsFragment(FrameEditorActivity activity) {
        return activity.effectsFragment;
    }

    /** The filter last applied from the effects panel (-1 for none), which the renderer applies again. */
    public static int getAppliedFilterIndex(FrameEditorActivity activity) {
        return activity.appliedFilterIndex;
    }

    public static float getViewWidth(FrameCanvasView view) {
        return view.viewWidth;
    }

    public static float getLastX(FrameCanvasView view) {
        return view.lastX;
    }

    public static float getLastY(FrameCanvasView view) {
        return view.lastY;
    }

    /** The sticker whose effects the sliders edit, or null when no sticker is in edit mode. */
    public static StickerView getEditedSticker(FrameEditorActivity activity) {
        return activity.editedSticker;
    }

    public static StickerView setEditedSticker(FrameEditorActivity activity, StickerView sticker) {
        activity.editedSticker = sticker;
        return sticker;
    }

    public static SeekBar getMotionBlurDistanceSeekBar(FrameEditorActivity activity) {
        return activity.motionBlurDistanceSeekBar;
    }

    public static SeekBar getMotionBlurAngleSeekBar(FrameEditorActivity activity) {
        return activity.motionBlurAngleSeekBar;
    }

    /** The filter screen's renderer, once the effects screen has built it. */
    public static FilterFragment getFrameRenderer(FrameEditorActivity activity) {
        return activity.effectsFragment == null ? null : activity.effectsFragment.filterListFragment;
    }

    public static StickerAdapter getOverlayAdapter(FrameEditorActivity activity) {
        return activity.overlayAdapter;
    }

    public static int getCartoonProgress(FrameEditorActivity activity) {
        return activity.cartoonProgress;
    }

    public static int setCartoonProgress(FrameEditorActivity activity, int value) {
        activity.cartoonProgress = value;
        return value;
    }

    /** Alpha of the photo layer, kept when the canvas view is rebuilt. */
    public static int getPhotoAlpha(FrameEditorActivity activity) {
        return activity.photoAlpha;
    }

    public static int setPhotoAlpha(FrameEditorActivity activity, int value) {
        activity.photoAlpha = value;
        return value;
    }

    public static int setToolScrollHeight(FrameEditorActivity activity, int value) {
        activity.toolScrollHeight = value;
        return value;
    }

    /** The canvas's own zoom offset; the ad banner lies above the canvas, outside it. */
    public static float getZoomScale(FrameEditorActivity activity) {
        return activity.zoomScale;
    }

    public static WatermarkManager getWatermarkManager(FrameEditorActivity activity) {
        return activity.watermarkManager;
    }

    public static FrameLayout getStickerEditContainer(FrameEditorActivity activity) {
        return activity.stickerEditContainer;
    }

    public static LinearLayout getStickerOptionsLayout(FrameEditorActivity activity) {
        return activity.stickerOptionsLayout;
    }

    public static View getWatermarkPanel(FrameEditorActivity activity) {
        return activity.addTextWatermarkView;
    }

    public static EraseFragment getEraseFragment(FrameEditorActivity activity) {
        return activity.eraseFragment;
    }

    public static RestoreFragment getRestoreFragment(FrameEditorActivity activity) {
        return activity.restoreFragment;
    }

    public static void triggerRefreshPanels(FrameEditorActivity activity) {
        // Passing nulls takes setBitmaps' clearing branch: currentBitmapIndex becomes -1, the old
        // frame bitmaps stay, and the canvas lays out the photo alone.
        activity.setBitmaps(0, null, null);
    }

    public static void setAppliedFilterIndex(FrameEditorActivity activity, int index) {
        activity.appliedFilterIndex = index;
    }

    /** A tool's result becomes the picture shown and saved. */
    public static void applyBitmap(FrameEditorActivity activity, Bitmap bitmap) {
        activity.workingBitmap = bitmap;
        // Only the working picture changes; originalBitmap3, which crops and transforms start
        // from, stays as it was.
        activity.frameCanvas.postInvalidate();
    }

    /** The photo is decoded: it is the picture shown, with no frame chosen yet. */
    public void onBitmapReady(Bitmap bitmap) {
        workingBitmap = bitmap;
        currentBitmapIndex = -1;
        loadingCallback = new LoadingDialog(this);
        // The lambda reads frameCanvas each time it runs, so the canvas can be created after this
        // call.
        watermarkManager = new WatermarkManager(this, () -> frameCanvas.pictureCorner());
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        // Replaces the frame bitmap drawn on top and redraws; currentBitmapIndex is not changed
        // here.
        backgroundBitmap = bitmap;
        frameCanvas.invalidate();
    }

    /** An asset frame's path, for a screen opened from an asset frame. */
    public String getFrameAssetPath() {
        // The same "background" extra that onCreate decodes as a file for other frame sources.
        return getIntent().getStringExtra("background");
    }

    /** The cut-out folders; picking one lists its pictures. */
    public List getFrameItems() {
        // Folder mode is set before listing, so the next strip tap opens a folder.
        patternMode = true;
        return loadCutoutList();
    }

    public void initPipFragment() {
        setupBitmapEditFragment();
    }

    public void showPipPanel() {
        switchPanel(PANEL_PIP);
    }

    public void showPipFragment() {
        showFullFragment();
        refreshFrameLayout();
    }

    /** Adds a picture cut out of another photo as a sticker. */
    public void addPip() {
        // Opens the gallery under REQ_EDITOR, which leads to CutActivity and then a new sticker.
        PermissionHelper.openGallery(this, REQ_EDITOR);
    }

    /** Opens the sticker panel at the pack named by the caller. */
    public void openPipStickerTool() {
        switchPanel(PANEL_STICKER);
        activeToolId = R.id.button_pip_sticker;
        // The pack name comes from the intent; the shop selects it when both exist.
        String name = getIntent().getStringExtra("selectedSticker");
        if (shopFragment != null && name != null) {
            shopFragment.selectStickerByName(name);
        }
    }

    public void openMotionTool() {
        showMotionFragment();
    }

    public void closeFramePanel() {
        switchPanel(8);
        activeToolId = -1;
        // Closes the tool panel and opens the motion fragment.
        showMotionFragment();
    }

    public void closeStickerPanel() {
        switchPanel(8);
        activeToolId = -1;
        // Closes the tool panel and opens the adjustment fragment.
        showEffectBlurFragment();
    }

    public void applyBlur() {
        switchPanel(8);
        activeToolId = -1;
        // Opens the blur fragment in "blur" mode with the working picture and the unedited photo.
        showBlurFragment("blur", workingBitmap, originalBitmap);
    }

    public void applyColorSplash() {
        switchPanel(8);
        activeToolId = -1;
        // The same fragment in "colorSplash" mode, with the same inputs.
        showBlurFragment("colorSplash", workingBitmap, originalBitmap);
    }

    public void showGlitchFragment() {
        switchPanel(8);
        activeToolId = -1;
        // A new fragment on each call, added under "glitch_fragment"; its saved result becomes the
        // working picture.
        glitchFragment = new GlitchFragment();
        glitchFragment.setSourceBitmap(workingBitmap != null ? workingBitmap : originalBitmap3);
        glitchFragment.setEditorCallback(new EffectEditor.EditorCallback() {
            @Override
            public void onSave(Bitmap bitmap) {
                applyBitmap(FrameEditorActivity.this, bitmap);
                closeTool(glitchFragment);
            }

            @Override
            public void onBack() {
                closeTool(glitchFragment);
            }
        });
        findViewById(R.id.pip_effect_fragment_container).bringToFront();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.pip_effect_fragment_container, glitchFragment, "glitch_fragment")
                .commit();
    }

    /** Adds a picture as a new sticker over the photo and selects it. */
    public void addSticker(DownloadItem item, int position) {
        // A bitmap carried by the item is used first, otherwise the asset path is decoded; nothing
        // is added when neither gives a bitmap.
        Bitmap bitmap = item.getBitmap();
        if (bitmap == null && item.getAssetPath() != null) {
            bitmap = loadBitmapFromAssets(item.getAssetPath());
        }
        if (bitmap == null) {
            return;
        }
        if (closeIconBitmap == null) {
            closeIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_close);
            flipIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_flip);
        }
        StickerView sticker = new StickerView(this, bitmap, null, closeIconBitmap, flipIconBitmap, "", "");
        // The single-selection listener from StickerSelectionController works over
        // stickerContainer's children.
        sticker.setSelectedListener(StickerSelectionController.singleSelectionListener(stickerContainer));
        sticker.setStickerViewEditModeListener(stickerCallback);
        sticker.initialize();
        stickerContainer.addView(sticker);
        setFrameOverlay(this, sticker);
        selectedSticker = sticker;
    }

    /**
     * Passes matrix to each DecorateView in the container, the same object to all of them. Before
     * stickerContainer is bound, as during the first layout in onCreate, nothing happens.
     */
    public void applyMatrixToStickers(Matrix matrix) {
        if (stickerContainer == null) {
            return;
        }
        for (int i = 0; i < stickerContainer.getChildCount(); i++) {
            View child = stickerContainer.getChildAt(i);
            if (child instanceof DecorateView) {
                ((DecorateView) child).getData().setMatrix(matrix);
            }
        }
    }

    /**
     * Applies a cartoon look to the photo: the look's result is mixed over the photo by
     * {@code strength} tenths, and becomes the image the canvas shows.
     */
    public void applyFilter(FilterItem item, int strength, boolean keep) {
        // A filter with no apply step, or no photo, leaves the picture as it is.
        if (item.filter == null || originalBitmap3 == null) {
            return;
        }
        Bitmap result = originalBitmap3.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        // Alpha from the strength in tenths, counting from one: strength 2 gives 255 * 3 / 10 =
        // 76, and strength 9 or more gives 255.
        paint.setAlpha(Math.min(255, 255 * (strength + 1) / 10));
        // The filtered photo is drawn over an unfiltered copy at that alpha, so low strengths keep
        // most of the original.
        new Canvas(result).drawBitmap(item.filter.apply(originalBitmap3), 0, 0, paint);
        getGpuImageFilter(this).setImage(result);
        workingBitmap = result;
    }

    /** Sets the sticker sliders from the sticker now in edit mode. */
    public void syncStickerSliders() {
        // Nothing happens when no sticker is in edit mode.
        if (editedSticker != null) {
            opacitySeekBar.setProgress(editedSticker.getBitmapAlpha());
            blurSeekBar.setProgress(DensityUtils.toBlurProgress(editedSticker.getBlurSticker()));
        }
    }

    /** Ends whatever sticker tool is open; with apply its result is kept. */
    public void applyStickerEdit(boolean apply) {
        // Closes skew mode if it is open, keeping its result only with apply, then closes the
        // eraser if it is open and brings the options row back.
        finishStickerEdit(apply);
        if (pipEditing) {
            pipEditing = false;
            hideEditTools();
            showEditorMenu();
        }
    }

    public void showSkewPanel() {
        startStickerEdit();
    }

    public void finishSkew(boolean apply) {
        finishStickerEdit(apply);
    }

    public void showEraserPanel() {
        startPipEditor();
    }

    public void showTransparencyPanel() {
        showAlphaPanel();
    }

    public void finishTransparency() {
        showMainToolbar2();
    }

    public void showHairColorPanel() {
        showEditPanel();
    }

    public void hideHairColorPanel() {
        hairColorOpen = false;
        hairColorLayout.setVisibility(View.GONE);
        stickerOptionsLayout.setVisibility(View.VISIBLE);
    }

    public void hideSecondaryPanel() {
        hideHairColorPanel();
    }

    public void finishBlur() {
        blurPanelOpen = false;
        blurLayout.setVisibility(View.GONE);
        stickerOptionsLayout.setVisibility(View.VISIBLE);
    }

    public void showMainToolbar() {
        finishBlur();
    }

    /** Closes the sticker eraser: its overlay goes, the sticker keeps what was erased. */
    public void hideEditTools() {
        pipEditing = false;
        if (stickerEraser != null) {
            overlayContainer2.removeView(stickerEraser);
            stickerEraser = null;
        }
        eraserPanel.setVisibility(View.GONE);
    }

    public void showEditorMenu() {
        stickerOptionsLayout.setVisibility(View.VISIBLE);
    }

    public void hideAllPanels() {
        switchPanel(8);
        activeToolId = -1;
    }

    public void removeTextStickerViews() {
        // Walks backwards so each removal leaves the indices still to be visited in place.
        for (int i = stickerContainer.getChildCount() - 1; i >= 0; i--) {
            if (stickerContainer.getChildAt(i) instanceof TextStickerView) {
                stickerContainer.removeViewAt(i);
            }
        }
    }

    /**
     * Leaves edit mode; with save, a save-and-share save starts.
     */
    public void finishEditing(boolean save) {
        editMode2 = false;
        if (save) {
            trackSaveEvent(saveAndShareAction);
        }
    }

    /**
     * Leaves edit mode and closes the open tool panel.
     */
    public void resetToolState() {
        editMode2 = false;
        switchPanel(8);
        activeToolId = -1;
    }

    /** Leaving the editor drops the edits, so the user confirms it first. */
    public void confirmDiscardChanges() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.discard_changes)
                .setPositiveButton(R.string.discard, (dialog, which) -> finish())
                .setNegativeButton(R.string.crop_cancel, null)
                .show();
    }

    /**
     * Shows the tool strip from its start, with the frame of the given list position chosen: the
     * strip lists the frames, as it lists a folder, and its back button returns to the folders.
     */
    public void scrollToolListToStart(int frameIndex) {
        // The footer returns to its start before anything else.
        bottomScroll.scrollTo(0, 0);
        List frames = OverlayRepository.frames;
        // An index outside the frame list only scrolls; within it, the strip switches to the frame
        // list and the frame at that index is applied as if it were tapped.
        if (frames != null && frameIndex >= 0 && frameIndex < frames.size()) {
            patternMode = false;
            setupPatternList(frames, false);
            backButton.setVisibility(View.VISIBLE);
            onFrameItemSelected((DownloadItem) frames.get(frameIndex), frameIndex);
        }
    }

    public void updatePreview() {
        frameCanvas.invalidate();
    }

    /** Shows the photo-transparency row, with the frame label when a frame is laid over the photo. */
    public void updateTransparencyLabel(boolean show) {
        bottomBar2.setVisibility(show ? View.VISIBLE : View.GONE);
        frameTransparentFrameText.setVisibility(frameBitmap != null ? View.VISIBLE : View.GONE);
    }

    public void onPatternChanged() {
        frameCanvas.invalidate();
    }

    /**
     * Opens SaveAndShareActivity with the saved file's path under KEY_CHOOSE.
     */
    public void openSaveAndShare(String path) {
        Intent intent = new Intent(this, SaveAndShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_CHOOSE", path);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
