package com.evrabex.photo.main.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.evrabex.photo.main.collageFunction.textsticker.StickerManager;
import com.evrabex.photo.main.cut.CutActivity;
import crown.heart.photo.editor.R;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import adapter.ToolAdapter;
import common.Analytics;
import common.AppConfigs;
import common.NetworkUtils;
import crop.BitmapLoader;
import dispersion.DispersionFragment;
import effect.EffectBlurFragment;
import app.editor.fragments.BlurEraserFragment;
import app.editor.fragments.EditorBaseFragment;
import app.editor.fragments.FilterApplyFragment;
import app.editor.fragments.GlitchFragment;
import app.editor.fragments.ImageFragment;
import app.editor.fragments.ImageHostFragment;
import app.editor.fragments.StickerFrameFragment;
import image.AdjustmentHelper;
import model.ResourceConfig;
import permission.PermissionHelper;
import model.DownloadItem;
import model.EditCallback;
import app.ui.adapters.StickerAdapter;
import sticker.StickerController;
import sticker.StickerEditor;
import sticker.StickerView;

@TargetApi(13)
public class FrameEditorActivity extends FragmentActivity implements EditCallback {
    /**
     * Request codes for startActivityForResult; onActivityResult routes on these. REQ_EDITOR picks
     * the image for cutting, and CROP_CODE is the result coming back from CutActivity.
     */
    public static final int REQ_EDITOR = 9;

    public static final int REQ_GALLERY = 1;
    public static final int REQ_SHOP = 2311;
    public static final int CROP_CODE = 10;
    /**
     * Passed to CutActivity as the "from" extra, not as a request code.
     */
    public static final int GALLERY_CUT = -2;

    /**
     * Panel numbers passed to switchPanel. The value 8 is used as the collapsed state, and back
     * handling checks for it.
     */
    public static final int PANEL_STICKER = 3;
    public static final int PANEL_PIP = 2; // Tool/PIP panel
    public static final int PANEL_PIP_BLENDER = 4;
    public static final int PANEL_LAYOUT = 0;

    public static final int PANEL_FRAME = 1;
    public StickerView stickerView;
    public StickerEditor stickerEditor;
    public View pipEffectLayer;
    public int canvasPadding;
    public BitmapLoader cropFragment;
    public DispersionFragment dispersionFragment;
    public int activeToolId;
    public FrameCanvasView frameCanvas;
    public GlitchFragment fileSaver;
    public float lastScale;
    public EffectBlurFragment blurAdjustFragment;
    public int currentEditMode;
    public ImageHostFragment colorTabController;
    public ImageFragment blurFragment;
    public StickerAdapter dialogHelper;
    public BlurEraserFragment blurFragment2;
    public FrameLayout frameLayer;
    public LinearLayout bottomBar2;
    public EditorBaseFragment brushesFragment;
    public ToolAdapter toolAdapter;
    public StickerManager textStickerManager;
    public RecyclerView toolRecyclerView;
    public FrameLayout blurContainer;
    public ViewFlipper toolFlipper;
    public FrameLayout adjustContainer;
    public LinearLayout decorationContainer;
    public StickerFrameFragment shopFragment;
    public FilterApplyFragment effectsFragment;
    public StickerController stickerController;
    public StickerView selectedSticker;
    public LinearLayout blurLayout;
    public RelativeLayout decorationPanel;
    public AdjustmentHelper colorFilterHelper;
    public final float defaultScale;
    public final int panelHeight;
    public final int toolbarHeight;
    public final int iconSize;
    public final int stickerSize;
    public final int thumbSize;
    public final int itemSpacing;
    public final int borderWidth;
    public final String logTag;
    public final int textSize;
    public final int previewSize;
    public int lineWidth;
    public FragmentActivity host;
    public int lastRequest;
    public int footerViewId;
    public boolean drawEnabled;
    public boolean editMode2;
    public boolean frameSelecting;
    public boolean isZooming;
    public boolean editMode3;
    public boolean brushesOpen;
    public boolean blurMode;
    public boolean decorationMode;
    public ArrayList prevLayout;
    public ImageFragment.ImageListener blurCallback;
    public EditorBaseFragment.Listener brushesCallback;

    /**
     * Any existing sticker edit is committed and the selected sticker deselected before a tool
     * switches. Only branches that fall through to the end log an analytics event; early returns
     * skip it.
     */
    public void myClickHandler(View view) {
        applyStickerEdit(false);
        if (selectedSticker != null) selectedSticker.setViewSelected(false);
        int id = view.getId();
        String action = "Frame-FrameBtn";
        // Tapping the tool that is already open collapses the panel instead of reopening it.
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
            setBitmaps(0, null, null);
            switchPanel(PANEL_STICKER);
            activeToolId = id;
            // This branch logs its own event and returns, because copyImageMatrix must run after
            // the panel switch.
            Analytics.logEvent(this, action);
            frameCanvas.copyImageMatrix();
            return;
        } else if (id == R.id.button_pip_text) {
            action = "Frame-Text";
            switchPanel(8);
            if (textStickerManager != null) textStickerManager.addText(host, frameLayer, footerViewId);
            activeToolId = -1;
        } else if (id == R.id.button_pip_adj) {
            action = "Frame-Adjustment";
            switchPanel(8);
            refreshFrameLayout();
            activeToolId = -1;
        } else if (id != R.id.button_pip) {
            if (id == R.id.button_save_pip_image) {
                // Outside decoration mode editMode2 is forced off, so save always takes the
                // storage path there.
                if (!decorationMode) editMode2 = false;
                if (editMode2) {
                    // In decoration edit mode, save only commits the edit and leaves the editor;
                    // nothing is written to storage.
                    frameCanvas.restoreMatrix();
                    editMode2 = false;
                    removeTextStickerViews();
                    finishEditing(true);
                    return;
                }
                // API 32 and below need the storage permission granted before saving. Newer
                // versions go straight to the save path.
                if (Build.VERSION.SDK_INT <= 32) {
                    PermissionHelper.requestStoragePermission(this, Integer.valueOf(lineWidth));
                    return;
                } else {
                    trackSaveEvent(lineWidth);
                    return;
                }
            }
            if (id == R.id.button_cancel_pip_image) {
                // Same rule as save: cancel only restores the matrix when in decoration edit mode.
                // Otherwise the user is asked to confirm discarding changes.
                if (!decorationMode) editMode2 = false;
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
                    // The shop opens only with a network connection and loaded resource config.
                    // Any other case falls through to the connection error toast.
                    if (NetworkUtils.isConnected(this)) {
                        ResourceConfig config = AppConfigs.resourceConfig;
                        if (config != null && config.getData() != null) {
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
                    // Cutting starts with a gallery pick. The result arrives as REQ_EDITOR, goes
                    // to CutActivity, and returns as CROP_CODE.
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
                    // Unmatched ids belong to the effects panel's own buttons and are forwarded
                    // only while it is visible.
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
        Analytics.logEvent(this, action);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Non-shop results are handled first. The shop result is handled only when it returned
        // RESULT_OK.
        if (requestCode != REQ_SHOP || resultCode != RESULT_OK) {
            if (requestCode == REQ_EDITOR && resultCode == RESULT_OK) {
                // Expects a picked image URI with RESULT_OK. The orientation is read now and
                // captured for the CutActivity launch once the image is ready.
                int orientation = readOrientation(data.getData());
                final AdjustmentHelper helper = new AdjustmentHelper(this);
                helper.setCallback(new AdjustmentHelper.Callback() {
                    @Override
                    public void onImageReady() {
                        Intent intent = new Intent(getApplicationContext(), CutActivity.class);
                        intent.putExtra("path", helper.imagePath);
                        intent.putExtra("orientationImage", orientation);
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
                try {
                    // CutActivity leaves its output in the app-private file "temp.png". If the
                    // file is missing, the stack trace is printed and no sticker is added.
                    Bitmap bitmap = BitmapFactory.decodeStream(openFileInput("temp.png"));
                    DownloadItem item = new DownloadItem();
                    item.setBitmap(bitmap);
                    // The decoded cut-out is added as a type 3 sticker at index 0, then the
                    // sticker view is redrawn.
                    item.setType(3);
                    addSticker(item, 0);
                    stickerView.refresh();
                    return;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                }
            }
            if (requestCode == REQ_GALLERY && resultCode == RESULT_OK) {
                colorFilterHelper.handleResult(data, REQ_GALLERY);
                return;
            }
            return;
        }

        if (data != null) {
            String stickerName = data.getStringExtra("is_use_sticker");
            // After a completed download the sticker list is rescanned, and the page containing
            // the named sticker is selected. Without a download, a non-empty name just selects
            // that sticker. A null shopFragment ignores the result.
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

    @Override
    public void onBackPressed() {
        // Outside decoration mode each back press unwinds one transient state, in this priority
        // order. Each branch clears its flag before restoring the UI.
        if (!decorationMode) {
            editMode2 = false;

            if (frameSelecting) {
                if (stickerEditor != null) {
                    finishStickerEdit(false);
                }
                return;
            } else if (isZooming) {
                isZooming = false;
                if (stickerController != null) {
                    applyStickerEdit(false);
                }
                return;
            } else if (editMode3) {
                editMode3 = false;
                hideSecondaryPanel();
                return;
            } else if (brushesOpen) {
                brushesOpen = false;
                showMainToolbar2();
                return;
            } else if (blurMode) {
                blurMode = false;
                showMainToolbar();
                return;
            }
        }

        // Lazily creates these helpers so the checks below can call them without null guards.
        if (!editMode2) {
            if (dialogHelper == null) {
                dialogHelper = new StickerAdapter();
            }

            if (textStickerManager == null) {
                textStickerManager = new StickerManager();
            }

            // The first visible tool fragment consumes the back press through its own back or
            // reset handler. Order matters when more than one is visible.
            if (cropFragment != null && cropFragment.isVisible()) {
                cropFragment.handleBack();
                return;
            } else if (blurFragment != null && blurFragment.isVisible()) {
                blurFragment.onReset();
                return;
            } else if (colorTabController != null && colorTabController.isVisible()) {
                colorTabController.reset();
                return;
            } else if (fileSaver != null && fileSaver.isVisible()) {
                fileSaver.finishEditing();
                return;
            } else if (blurAdjustFragment != null && blurAdjustFragment.isVisible()) {
                blurAdjustFragment.handleBack();
                return;
            } else if (dispersionFragment != null && dispersionFragment.isVisible()) {
                dispersionFragment.handleBack();
                return;
            } else if (blurFragment2 != null && blurFragment2.isVisible()) {
                blurFragment2.notifyBack();
                return;
            } else if (brushesFragment != null && brushesFragment.isVisible()) {
                brushesFragment.onReset();
                return;
            } else if (textStickerManager == null || !textStickerManager.handleBack(host)) {
                if (effectsFragment != null && effectsFragment.isVisible()) {
                    // If the effects panel cannot apply, its layer is hidden instead.
                    if (!effectsFragment.tryApply()) setPipEffectVisible(false);
                } else if (toolFlipper.getDisplayedChild() != 8) {
                    switchPanel(8);
                    activeToolId = -1;
                } else if (textStickerManager != null && textStickerManager.closeEditor(host)) {
                    return;
                } else if (dialogHelper != null && dialogHelper.handleBack()) {
                    return;
                } else if (textStickerManager != null && frameLayer != null && StickerManager.hasSelectedText(frameLayer)) {
                    if (decorationContainer.getVisibility() == View.VISIBLE) {
                        decorationContainer.setVisibility(View.GONE);
                    }
                    return;
                } else {
                    // Only reached when nothing else is open or selected. Leaving is then
                    // confirmed with the user.
                    confirmDiscardChanges();
                }
                return;
            } else {
                return;
            }
        } else {
            // In decoration edit mode the image matrix is restored first, then one state is
            // unwound. With no state active, tool state is reset instead of leaving the activity.
            frameCanvas.restoreMatrix();
            if (isZooming) {
                isZooming = false;
                applyStickerEdit(false);
            } else if (frameSelecting) {
                finishStickerEdit(false);
            } else if (editMode3) {
                editMode3 = false;
                hideSecondaryPanel();
            } else if (brushesOpen) {
                brushesOpen = false;
                showMainToolbar2();
            } else if (blurMode) {
                blurMode = false;
                showMainToolbar();
            } else {
                resetToolState();
            }
        }
    }
}
