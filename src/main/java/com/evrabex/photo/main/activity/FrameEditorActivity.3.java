package com.evrabex.photo.main.activity;
import adapter.FrameAdapter;
import ads.AdHelper;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewAnimator;
import android.widget.ViewFlipper;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import editor.ColorPicker;
import model.DownloadItem;
import model.EditCallback;
import editor.FrameController;
import editor.StickerView;
import files.UriPathResolver;
import fragments.PipEffectFragment;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import permission.PermissionCallback;
import util.DensityUtils;

/**
 * Frame editor screen. A ViewFlipper of tool panels goes with a row of tab buttons, stickers sit
 * in overlay containers, and cutout images come from assets/cut.
 */
@TargetApi(13)
public class FrameEditorActivity extends FragmentActivity
        implements EditCallback {

    // tab icons in their normal state
    public static final int[] ICON_RES_IDS;
    // tab icons in their selected state
    public static final int[] EDIT_TOOL_IDS;
    public jp.co.cyberagent.android.gpuimage.a_2 gpuImageFilter;
    public int mode;
    public Bitmap originalBitmap2;
    public String[] cutNames;
    public Bitmap backgroundBitmap;
    public ImageView backButton;
    public Bitmap originalBitmap3;
    public Bitmap workingBitmap;
    public FrameController frameOptions;
    public Matrix displayMatrix;
    public jp.co.cyberagent.android.gpuimage.a_2 filterController;
    public FrameCanvasView blurEraserView;
    public TextView labelView;
    public Animation prevInAnimation;
    public Animation nextOutAnimation;
    public Animation nextInAnimation;
    public Animation prevOutAnimation;
    public Button[] buttons;
    public FrameLayout stickerContainer;
    public RecyclerView recyclerView;
    public ViewFlipper toolFlipper;
    public FrameLayout overlayContainer2;
    public HorizontalScrollView bottomScroll;
    public LinearLayout colorLayout;
    public LinearLayout bottomMenuLayout;
    public RelativeLayout cropPanel;
    public PipEffectFragment effectsFragment;
    public LinearLayout alphaPanel;
    public LinearLayout hairColorLayout;
    public FrameAdapter colorAdapter;
    public SeekBar opacitySeekBar;
    public AdHelper adHelper;
    public ColorPicker decorationManager;
    public boolean adAvailable;
    public StickerView selectedSticker;
    public RelativeLayout toolbarLayout;
    public LinearLayout blurLayout;
    public RelativeLayout editorLayout;
    public SeekBar sizeSeekBar;
    public SeekBar brightnessSeekBar;
    public SeekBar blurSeekBar;
    public SeekBar strengthSeekBar;
    public SeekBar amountSeekBar;
    public final float scaleFactor;
    public final int imageSize;
    public final int thumbSize;
    public Context appContext;
    public Matrix canvasMatrix;
    public Matrix adjustMatrix;
    public int imageRotation;
    /**
     * -1 while setBitmaps holds no image pair.
     */
    public int currentBitmapIndex;
    /**
     * Index into buttons of the highlighted tab, or -1 for none. highlightTab keeps it up to date.
     */
    public int selectedTab;
    public boolean drawEnabled;
    public boolean mChooseMode;
    public boolean pipEditing;
    public boolean hairColorOpen;
    public boolean mBrushesOpen;
    public boolean blurPanelOpen;
    public boolean editMode;
    public boolean isReady;
    public ColorPicker.UndoRedoListener undoRedoCallback;

    /**
     * Shows tool panel index (0 to 8) and highlights its tab, even when the panel is already
     * showing. Moves to a lower panel use the "prev" animations and moves to a higher one use
     * "next". Any other index, or a missing flipper, does nothing.
     */
    public void showToolPanel(int index) {
        ViewAnimator flipper = toolFlipper;
        if (flipper == null) {
            return;
        }
        int displayedChild = flipper.getDisplayedChild();
        if (index == 0) {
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
            // Panel 8 counts as lying after panels 2 to 7, so returning from it animates
            // backwards.
            if (displayedChild == 8) {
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
            if (displayedChild != 8) {
                toolFlipper.setInAnimation(nextInAnimation);
                toolFlipper.setOutAnimation(nextOutAnimation);
                toolFlipper.setDisplayedChild(8);
            }
        }
    }

    /**
     * Does nothing unless startStickerEdit left a FrameController open. With apply, the edited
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
        // startStickerEdit hid the sticker with alpha 0 while the controller drew over it, so it
        // is made opaque again on both paths.
        selectedSticker.setBitmapAlpha(255);
        overlayContainer2.removeView(frameOptions);
        frameOptions = null;
        bottomMenuLayout.setVisibility(View.GONE);
        colorLayout.setVisibility(View.VISIBLE);
        mChooseMode = false;
    }

    /**
     * Looks up the eleven tab buttons on first use, so the layout must contain all of them by
     * then. Position -1 only clears the current highlight.
     */
    public final void highlightTab(int position) {
        if (buttons == null) {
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
                    ContextCompat.d(this, ICON_RES_IDS[selectedTab]), null, null);
            b.setTextColor(ContextCompat.b(this,
                    crown.heart.photo.editor.R.color.black_30));
        }
        // highlight new
        if (position >= 0 && position < FrameEditorActivity.EDIT_TOOL_IDS.length) {
            Button b = buttons[position];
            b.setCompoundDrawablesWithIntrinsicBounds(null,
                    ContextCompat.d(this, FrameEditorActivity.EDIT_TOOL_IDS[position]), null, null);
        }
        selectedTab = position;
    }

    public final void showMainToolbar2() {
        mBrushesOpen = false;
        colorLayout.setVisibility(View.VISIBLE);
        alphaPanel.setVisibility(View.GONE);
    }

    /**
     * Commits a change only when the fragment's state differs, so repeated calls add no
     * transactions. The container is still raised every time.
     */
    public void setPipEffectVisible(boolean visible) {
        if (visible && effectsFragment.isHidden()) {
            getSupportFragmentManager().m()
                    .p(effectsFragment)
                    .g();
        }
        if (!visible && effectsFragment.isVisible()) {
            getSupportFragmentManager().m()
                    .k(effectsFragment)
                    .g();
        }
        findViewById(crown.heart.photo.editor.R.id.pip_effect_fragment_container).bringToFront();
    }

    public final void showBlurPanel() {
        blurPanelOpen = true;
        colorLayout.setVisibility(View.GONE);
        blurLayout.setVisibility(View.VISIBLE);
        // Starts the slider from the selected sticker's current blur, converted by
        // DensityUtils.toBlurProgress.
        blurSeekBar.setProgress(DensityUtils.toBlurProgress(selectedSticker.getBlurSticker()));
    }

    /**
     * Only StickerView children are refreshed. Any other child views are left alone.
     */
    public final void updateStickers() {
        for (int i = 0; i < stickerContainer.getChildCount(); i++) {
            View v = stickerContainer.getChildAt(i);
            if (v instanceof StickerView) {
                ((StickerView) v).refresh();
            }
        }
    }

    public final void showEditPanel() {
        hairColorOpen = true;
        colorLayout.setVisibility(View.GONE);
        hairColorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The positive button calls grant and the negative calls cancel, so the callback hears exactly
     * one of them per button press.
     */
    public void showPermissionDialog(final PermissionCallback callback) {
        new AlertDialog.Builder(this)
                .k(crown.heart.photo.editor.R.string.positive_dialog_button,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which
                            ) {
                                callback.grant();
                            }
                        })
                .h(crown.heart.photo.editor.R.string.negative_dialog_button,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which
                            ) {
                                callback.cancel();
                            }
                        })
                .n(crown.heart.photo.editor.R.string.permission_education_title)
                .d(false)
                .g(crown.heart.photo.editor.R.string.permission_write_storage_rationale)
                .p();
    }

    /**
     * Start Pip decoration editor
     */
    public final void startPipEditor() {
        // Each call builds a fresh ColorPicker that starts from the sticker's current alpha and
        // shares displayMatrix and blurEraserView.
        pipEditing = true;
        isReady = true;
        decorationManager = null;
        decorationManager = new ColorPicker(this, selectedSticker);
        decorationManager.setBitmapAlpha(selectedSticker.getBitmapAlpha());
        decorationManager.setUndoRedoStageChangeListener(undoRedoCallback);
        decorationManager.setPipMatrix(displayMatrix);
        decorationManager.setPipView(blurEraserView);
        // The eraser settings are shown 50 ms later through the new view, not straight away.
        decorationManager.postDelayed(
                FrameEditorActivity.this::showEraserSettings, 50);
        overlayContainer2.addView(decorationManager);

        deselectStickers();
        cropPanel.setVisibility(View.VISIBLE);
        cropPanel.bringToFront();
        colorLayout.setVisibility(View.INVISIBLE);
        // An ad is requested only outside editMode.
        if (!editMode) {
            loadAd();
        }
    }

    /**
     * Acts only while the panels are hidden. The bar first snaps a full height down with no
     * duration, so the 200 ms slide back always starts from below.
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
            findViewById(crown.heart.photo.editor.R.id.rlt_pip_decoration_line).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Start Pip Frame editor
     */
    public final void startStickerEdit() {
        // The sticker goes fully transparent so that only the controller's copy is seen until
        // finishStickerEdit removes it.
        mChooseMode = true;
        frameOptions = new FrameController(this, selectedSticker,
                selectedSticker.getSavedStickerBitmap());
        selectedSticker.setBitmapAlpha(0);
        overlayContainer2.addView(frameOptions);
        bottomMenuLayout.setVisibility(View.VISIBLE);
        colorLayout.setVisibility(View.INVISIBLE);
    }

    public final void hideAdBanner() {
        if (adAvailable && adHelper != null) {
            adHelper.setVisible(false);
        }
    }

    /**
     * Opacity is shown as the raw bitmap alpha, the same 0 to 255 scale setBitmapAlpha takes.
     * showMainToolbar2 closes this panel.
     */
    public final void showAlphaPanel() {
        mBrushesOpen = true;
        colorLayout.setVisibility(View.GONE);
        alphaPanel.setVisibility(View.VISIBLE);
        opacitySeekBar.setProgress(selectedSticker.getBitmapAlpha());
    }

    public final void setSourceBitmap(Bitmap source) {
        originalBitmap3 = Bitmap.createBitmap(source);
        workingBitmap = Bitmap.createBitmap(source);
    }

    /**
     * Returns the asset path of the first file in the first folder under assets/cut. A folder
     * whose listing throws IOException is passed over. The result is null when the folder list is
     * missing or empty, or when the lookup fails. cutNames keeps the folder names.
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
     * Takes ownership of both bitmaps and recycles the ones held before. Callers must pass new
     * bitmaps, not the ones already stored. A negative index becomes 0.
     */
    public final void setBitmaps(int index, Bitmap background, Bitmap original) {
        if (index < 0) {
            index = 0;
        }
        // A null bitmap marks "no image" with index -1, keeps the old bitmaps and only relays the
        // view.
        if (background == null || original == null) {
            currentBitmapIndex = -1;
            if (blurEraserView != null) {
                blurEraserView.layoutImage();
                blurEraserView.invalidate();
            }
            return;
        }
        currentBitmapIndex = index;
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
        }
        backgroundBitmap = background;
        if (originalBitmap2 != null) {
            originalBitmap2.recycle();
        }
        originalBitmap2 = original;
        if (blurEraserView != null) {
            blurEraserView.layoutImage();
            blurEraserView.invalidate();
        }
        DensityUtils.refresh(appContext);
    }

    /**
     * Returns null when the asset can't be opened or decoded. The stream is closed in both cases.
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
     * adjustMatrix is reset before it is concatenated, so the result equals displayMatrix. The
     * same canvasMatrix object comes back on every call, so holding it across calls sees later
     * changes.
     */
    public Matrix buildTransformMatrix() {
        canvasMatrix.reset();
        adjustMatrix.reset();
        canvasMatrix.set(displayMatrix);
        canvasMatrix.postConcat(adjustMatrix);
        return canvasMatrix;
    }

    /**
     * Lists every file of one cut folder as a type 3 item and shows the back button, which
     * loadCutoutList hides again. If the listing fails, the list comes back empty.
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
     * Returns 0 for a null uri or when the orientation can't be read.
     */
    public final int readOrientation(Uri uri) {
        if (uri != null) {
            String bitmapPath = UriPathResolver.resolvePath(this, uri);
            try {
                return DensityUtils.orientationOf(bitmapPath);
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
        // This is the folder level, so the back button is hidden.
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
                        DownloadItem item = new DownloadItem(-1, assetPath);
                        // Type 3 is the same type loadCutoutItems gives, so folder entries and
                        // file entries share one item kind.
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
     * adAvailable is true only when this call started a load. hideAdBanner checks it, so it hides
     * only a banner this activity asked for.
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
     * Both bottomScroll and toolFlipper slide down by bottomScroll's height. The color row moves
     * too only in editMode.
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
        if (editMode) {
            colorLayout.animate()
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
        filterController = new jp.co.cyberagent.android.gpuimage.a_2(this);
        gpuImageFilter = new jp.co.cyberagent.android.gpuimage.a_2(this);
        // The GPU image gets originalBitmap3 on a background thread. drawEnabled is cleared only
        // when that bitmap existed, so a later call can try again.
        if (drawEnabled) {
            new Thread() {
                @Override
                public void run() {
                    if (originalBitmap3 != null) {
                        getGpuImage(FrameEditorActivity.this).o(originalBitmap3);
                        drawEnabled = false;
                    }
                }
            }.start();
        }

        RecyclerView colorList = (RecyclerView) findViewById(crown.heart.photo.editor.R.id.rcv_frame_hair_color);
        colorAdapter = new FrameAdapter(this);
        colorAdapter.setMultiSelect(true);
        colorAdapter.setOnItemClickListener(new FrameAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The index is set before the overlay is recomputed from colorBaseBitmap for that
                // position.
                getCanvasView(FrameEditorActivity.this).setColorStickerIndex(position);
                getCanvasView(FrameEditorActivity.this).setColorBitmap(
                        applyColorOverlay(getCanvasView(FrameEditorActivity.this).colorBaseBitmap, position));
            }
        });
        colorList.setAdapter(colorAdapter);
        colorList.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        colorList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        colorList.setVerticalFadingEdgeEnabled(true);
    }
}
