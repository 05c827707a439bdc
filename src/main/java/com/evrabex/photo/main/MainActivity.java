/*
 * Runs the app's home screen. Each home button first shows an interstitial or a dialog, then asks
 * for media access or launches a picker, and the chosen picture goes to the body editor, the frame
 * editor, the custom-photo list or the crop-and-cut flow. The route is kept in pendingAction,
 * which is set before a picker launches and read again in onActivityResult and in the imageSource
 * callback, so it is shared state across the round trip through other activities. Sticker choices
 * from the shop fragment wait in the selected* fields until openFrameEditorWithImage consumes and
 * clears them. setupContent also wires the purchase listener and the update check driven by
 * AppConfigs.mode and a broadcast receiver, and onDestroy undoes both.
 */
package com.evrabex.photo.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ads.AdWaterfall;
import app.ads.CloseCallback;

import base.BaseActivity;
import base.ToolbarConfig;

import app.shop.BillingManager;


import com.evrabex.photo.AppController;
import com.evrabex.photo.main.activity.FrameEditorActivity;
import com.evrabex.photo.main.activity.GalleryActivity;
import com.evrabex.photo.main.customphoto.ListPhotoActivity;
import com.evrabex.photo.main.cut.CutActivity;
import com.evrabex.photo.main.slimbody.activity.SlimBodyActivity;
import com.yalantis.ucrop.UCrop;

import core.SdkInitializer;
import core.SessionState;

import crown.heart.photo.editor.R;

import data.StickerData;

import model.DownloadItem;
import model.EditCallback;

import app.gallery.GalleryFragment;

import app.config.FragmentHelper;
import app.config.PrefsHelper;

import utils.LoadingDialog;
import files.UriPathResolver;
import adjust.AdjustmentHelper;

import permission.PermissionHelper;
import permission.PermissionUtils;

import app.base.BaseHolder;

import model.PurchaseModel;

import receiver.ProcessReceiver;

import permission.PermissionCallback;

import app.editor.fragments.BuyPremiumDialog;
import app.editor.fragments.ShopFragment;

import stickers.StickerStore;

import utils.AppConfigs;
import utils.DensityUtils;
import utils.DialogHelper;
import utils.EventLogger;

import y4.AppUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Acts as the close callback for ads and as the shop's edit callback, receiving download and
 * selection events for sticker items.
 */
public class MainActivity extends BaseActivity implements CloseCallback, EditCallback {

    /**
     * Request code for every gallery pick, whichever feature started it. The feature is told apart
     * by pendingAction, not by this code.
     */
    public final int requestCodeEdit = 409;
    /**
     * Request code for the camera capture. Results under it skip the generic orientation read at
     * the top of onActivityResult and read it from the temp file instead.
     */
    public final int requestCodeCamera = 509;

    /**
     * Values stored in pendingAction that tell onImageLoaded which editor to open. The cut flows
     * put 9, -3 and -4 in the same field, so a new mode must not reuse those numbers.
     */
    public final int modeSlimBody = 0x01;
    public final int modeCustomPhoto = 0x02;
    public final int modeFrameEditor = 0x03;
    public final int modeHairColor = 0x04;

    /**
     * Loads the picked picture and calls back onImageLoaded. onActivityResult recreates it when it
     * is null before using it.
     */
    public AdjustmentHelper imageSource;
    /**
     * Created and registered only when AppConfigs.mode is -1 at setup, so onDestroy unregisters it
     * only in that case.
     */
    public ProcessReceiver processReceiver;
    public LoadingDialog loadingHelper;
    /**
     * Sticker pack name carried from onItemSelected to the next openFrameEditorWithImage, which
     * clears it after launching.
     */
    public String selectedSticker;
    public int selectedStickerPos = -1;
    public int stickerIndex;
    /**
     * Which flow the current pick belongs to: one of the mode constants, or 9, -3 or -4 for the
     * cut flows.
     */
    public int pendingAction;

    /**
     * -1 means no frame type was chosen. The camera, edit, edit-more and sticker flows set -2
     * before launching, and openFrameEditorWithImage resets it to -1.
     */
    public int selectedFrameType = -1;
    /**
     * EXIF orientation of the latest picked or captured picture, forwarded to the editors as an
     * extra.
     */
    public int orientationImage = 0;
    public PermissionHelper permissionHelper = new PermissionHelper(this);

    /**
     * Nothing happens here. Each home button passes its own close callback to the interstitial
     * instead.
     */
    @Override
    public void onClose() {
    }

    /**
     * Order matters here. imageSource and loadingHelper must exist before any result or launch
     * intent is handled, and handleEditMore runs last so an edit-more launch opens the frame
     * editor only once everything is wired.
     */
    @Override
    public void setupContent() {
        initImageSource();
        AdWaterfall.showBanner(this, findViewById(R.id.fml_main_sponsored), 1);
        AppUtils.setupWindow(this);
        SdkInitializer.initSdk(this);
        loadingHelper = new LoadingDialog(this);
        ImageView btnShop = findViewById(R.id.btn_sticker_shop);

        // Offline, the shop button is hidden but keeps its space, since an INVISIBLE view still
        // takes part in layout.
        if (!DensityUtils.isOnline(this)) {
            btnShop.setVisibility(View.INVISIBLE);
        }
        refreshHome();
        setupEmpty();
        ((AppController) getApplication()).mainActivity = this;
        ((AppController) getApplication()).setListener(new ImageSelectedListener() {
            @Override
            public void onImageSelected(PurchaseModel result) {
                ShopFragment shopFragment = FragmentHelper.findShop(MainActivity.this);
                if (shopFragment != null) {
                    shopFragment.onPurchaseFinished(result);
                }
            }
        });
        // Mode -1 means the update decision is not known yet. The receiver waits for the process
        // broadcast, then runs checkAppUpdate on success or only refreshes the home image on
        // failure. Any other mode is checked at once.
        if (AppConfigs.mode == -1) {
            IntentFilter filter = new IntentFilter("com.photo.frame.PROCESS_RESPONSE");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            processReceiver = new ProcessReceiver();
            processReceiver.setListener(new ProcessReceiver.Listener() {
                @Override
                public void onProcessed() {
                    checkAppUpdate();
                }

                @Override
                public void onFailed() {
                    refreshHomeView();
                }
            });
            // From API 33 a receiver of the app's own broadcast says so (required from API 34).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(processReceiver, filter, RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(processReceiver, filter);
            }
        } else {
            checkAppUpdate();
        }
        // Consumes the launch intent, so an edit-more intent jumps straight into the frame editor.
        handleEditMore(getIntent());
    }

    @Override
    public void onReady() {

    }

    /**
     * Mode 2 shows the forced dialog, which has no dismiss button and finishes the activity after
     * opening the store. Mode 1 shows the optional dialog once: the mode is reset to 0 first, so a
     * later call shows nothing. Other modes do nothing.
     */
    public final void checkAppUpdate() {
        if (AppConfigs.mode == 2) {
            showUpdateDialog(true);
        } else if (AppConfigs.mode == 1) {
            AppConfigs.mode = 0;
            showUpdateDialog(false);
        }
    }

    /**
     * The first request and the rationale both show the same non-cancelable dialog.
     */
    public void showPermissionDialog(final PermissionCallback callback) {
        showPermissionDialogImpl(callback);
    }

    public void showPermissionRationale(final PermissionCallback callback) {
        showPermissionDialogImpl(callback);
    }

    /**
     * Tries the store app first. If no activity handles the market scheme, it falls back to the
     * web store search, and a failure there is silently ignored.
     */
    public void openPublisherPage(Activity parent) {
        try {
            parent.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + "Example+Studio")));
        } catch (ActivityNotFoundException e) {
            try {
                parent.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/search?q=pub:" + "Example+Studio")));
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Runs after a successful crop and opens the cut screen under request code 404. The from extra
     * is -5 for pendingAction 9, or pendingAction itself for -3 and -4. For example, onCutPhoto
     * stores -4, so CutActivity gets from = -4. Null data or any other pendingAction opens
     * nothing.
     */
    public final void handleCutResult(Intent data) {
        if (data != null) {
            Intent intent;
            if (pendingAction == 9) {
                intent = new Intent(getApplicationContext(), CutActivity.class);
                intent.putExtra("from", -5);
                startActivityForResult(intent, 404);
            } else if (pendingAction == -3) {
                intent = new Intent(getApplicationContext(), CutActivity.class);
                intent.putExtra("from", -3);
                startActivityForResult(intent, 404);
            } else if (pendingAction == -4) {
                intent = new Intent(getApplicationContext(), CutActivity.class);
                intent.putExtra("from", -4);
                startActivityForResult(intent, 404);
            }
        }
    }

    /**
     * Builds the loader and its callback. onImageLoaded reads pendingAction to decide where
     * imageSource.filePath goes, and the two loading callbacks show and hide the dialog around the
     * load.
     */
    public void initImageSource() {
        imageSource = new AdjustmentHelper(this);
        imageSource.setCallback(new AdjustmentHelper.Callback() {
            @Override
            public void onImageLoaded() {
                // Custom photo opens the list with the picked path, choose mode 1 and at most 4
                // pictures.
                if (pendingAction == modeCustomPhoto) {
                    Bundle bundle = new Bundle();
                    bundle.putString("IMAGE_PATH", imageSource.filePath);
                    bundle.putInt("KEY_CHOOSE", 1);
                    bundle.putInt("KEY_MAX_COUNT", 4);
                    AppUtils.startActivityWithBundle(activity, ListPhotoActivity.class, bundle);
                } else if (pendingAction == modeFrameEditor) {
                    openFrameEditorWithImage(imageSource.filePath);
                } else if (pendingAction == modeSlimBody) {
                    Intent intent = new Intent(getApplicationContext(), SlimBodyActivity.class);
                    intent.putExtra("path", imageSource.filePath);
                    intent.putExtra("orientationImage", orientationImage);
                    startActivityForResult(intent, 404);
                } else if (pendingAction == modeHairColor) {
                    Intent intent = new Intent(getApplicationContext(), SlimBodyActivity.class);
                    intent.putExtra("path", imageSource.filePath);
                    intent.putExtra("orientationImage", orientationImage);
                    intent.putExtra("HairColor", true);
                    startActivityForResult(intent, 404);
                }
            }

            @Override
            public void onLoadingStarted() {
                loadingHelper.show();
            }

            @Override
            public void onLoadingFinished() {
                loadingHelper.hide();
            }
        });
    }

    public final void setupEmpty() {

    }

    @Override
    public void initData() {
    }

    /**
     * The actions 9, -4 and -3 used by these cut buttons make onActivityResult send the picked
     * picture through UCrop.
     */
    public void onCut(View view) {
        PermissionUtils.requestMediaPermission(this, requestCodeEdit, 9);
    }

    public void onCutPhoto(View view) {
        PermissionUtils.requestMediaPermission(this, requestCodeEdit, -4);
    }

    public void onCutEdit(View view) {
        // S_V2 is API 32. Above that, READ_MEDIA_IMAGES is checked directly and requested through
        // PermissionUtils, which picks the photo once it is granted.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            PermissionUtils.requestMediaPermission(this, requestCodeEdit, -3);
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                pickImageFromGallery(requestCodeEdit, -3);
            } else {
                PermissionUtils.requestMediaPermission(this, requestCodeEdit, -3);
            }
        }
    }

    /**
     * The camera writes to a fixed temp file name, and onActivityResult rebuilds the same File to
     * find the output, so both places must keep the same name and API branch. From API 24 the file
     * comes from DensityUtils and the read grant flag is set; below it the file sits in the
     * external storage root. With no camera app, a toast is shown instead.
     */
    public void openCamera(int requestCode) {
        try {
            EventLogger.logEvent(this, "Home-Camera");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file;
            if (Build.VERSION.SDK_INT >= 24) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                file = DensityUtils.createTempFile("tmppic" + "141218.jpg", MainActivity.this, "", "");
            } else {
                file = new File(Environment.getExternalStorageDirectory(), "tmppic" + "141218.jpg");
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, DensityUtils.getUriForFile(MainActivity.this, file, false));
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(getApplicationContext(), getString(R.string.no_camera), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The frame button opens the body editor in slim-body mode.
     */
    public void onFrame(View view) {
        openBodyEditor(modeSlimBody);
    }

    /** The body editor in its hair-colour mode, after the same interstitial and premium rule as the body editor. */
    public void onHairColor(View view) {
        openBodyEditor(modeHairColor);
    }

    /**
     * After the interstitial closes, the premium dialog is shown when the device flag is false and
     * the app reports premium, and dismissing it continues to the same pick as the plain path. Up
     * to API 32 the pick goes through PermissionUtils with mode as the action. Above that, the
     * gallery picker opens at once with mode stored in pendingAction.
     */
    public void openBodyEditor(final int mode) {
        AdWaterfall.showInterstitial(this, new CloseCallback() {
            @Override
            public void onClose() {
                // isPremium falls back to false when the application is not an AppController.
                boolean isPremium = MainActivity.this.getApplication() instanceof AppController
                        ? ((AppController) MainActivity.this.getApplication()).isPremium : false;
                if (!PrefsHelper.readDeviceFlag(MainActivity.this) && isPremium) {
                    FragmentHelper.showPremiumDialog(MainActivity.this, R.id.fml_main_sticker_shop_fragment, true, new BuyPremiumDialog.DismissListener() {
                        @Override
                        public void onDismiss() {
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                                PermissionUtils.requestMediaPermission(MainActivity.this, requestCodeEdit, mode);
                            } else {
                                pickImageFromGallery(requestCodeEdit, mode);
                            }
                        }
                    });
                    return;
                }
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                    PermissionUtils.requestMediaPermission(MainActivity.this, requestCodeEdit, mode);
                } else {
                    pickImageFromGallery(requestCodeEdit, mode);
                }
            }
        });
    }

    /**
     * Collage shows the gallery with background, toolbar and navigation flags all false.
     */
    public void onCollage(View view) {
        AdWaterfall.showInterstitial(this, new CloseCallback() {
            @Override
            public void onClose() {
                showGallery(false, false, false);
            }
        });
    }

    /**
     * Up to API 32 share access is requested through PermissionUtils; above it the share list
     * opens directly.
     */
    public void onShare(View view) {
        AdWaterfall.showInterstitial(this, new CloseCallback() {
            @Override
            public void onClose() {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                    PermissionUtils.requestShareAccess(MainActivity.this);
                } else {
                    openShareList();
                }
            }
        });
    }

    public void onCart(View view) {
        openStoreListing();
    }

    /**
     * Shown only when online. The policy page loads in a WebView with JavaScript on, and the Agree
     * button only closes the dialog.
     */
    public void onPolicy(View view) {
        if (DensityUtils.isOnline(this)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            View policyView = getLayoutInflater().inflate(R.layout.policy_view, null, false);
            WebView webView = policyView.findViewById(R.id.webview);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl("https://policy.example/photoeditorpolicy/master/policy");
            alertDialog.setView(policyView);
            alertDialog.setNegativeButton("Agree", null);
            alertDialog.show();
        } else {
            Toast.makeText(this, getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Set on the application in setupContent to hand purchase results to this screen.
     */
    public interface ImageSelectedListener {
        void onImageSelected(PurchaseModel result);
    }

    public void pickImageFromGallery(int requestCode, int action) {
        // pendingAction must be stored before the picker launches, because both onActivityResult
        // and onImageLoaded decide what to open from it once the result returns.
        pendingAction = action;
        EventLogger.logEvent(this, "Home-Frame");
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        try {
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), requestCode);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, getString(R.string.save_image_lib_no_gallery),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The first block reads the EXIF orientation for any successful result except the camera one,
     * resolving the returned URI to a file path. If reading throws, orientationImage keeps its
     * previous value. Dispatch then depends on requestCode: crop, gallery pick, camera, editor
     * return (404) or 10.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode != requestCodeCamera) {
            if (data.getData() != null) {
                String path = UriPathResolver.resolvePath(MainActivity.this, data.getData());
                try {
                    orientationImage = DensityUtils.readExifOrientation(path);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (imageSource == null) {
            initImageSource();
        }
        // A cancelled crop does nothing, and pendingAction keeps its value.
        if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                handleCutResult(data);
            }
        } else if (requestCode == requestCodeEdit) {
            if (resultCode == Activity.RESULT_OK) {
                // Results for pendingAction 9, -3 and -4 go through UCrop first. The crop result
                // comes back under UCrop.REQUEST_CROP and is routed by handleCutResult. Every
                // other pendingAction goes to imageSource, which reports back through
                // onImageLoaded.
                if (pendingAction == 9 || pendingAction == -3 || pendingAction == -4) {
                    startCrop(data.getData());
                } else {
                    imageSource.handleResult(data, 0);
                }
            }
        } else if (requestCode == requestCodeCamera) {
            // Rebuilds the temp file the capture wrote to and reads its orientation. The frame
            // editor opens only if a sampled decode at the maximum size returns a bitmap, so an
            // empty or unreadable capture opens nothing.
            if (resultCode == RESULT_OK) {
                File file;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    file = DensityUtils.createTempFile("tmppic" + "141218.jpg", MainActivity.this, "", "");
                } else {
                    file = new File(Environment.getExternalStorageDirectory(), "tmppic" + "141218.jpg");
                }
                Uri cameraPictureUri = DensityUtils.getUriForFile(MainActivity.this, file, true);
                try {
                    orientationImage = DensityUtils.readExifOrientation(file.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // filePath comes from the URI built with true, not from the File, and the decode
                // below checks that path.
                imageSource.filePath = cameraPictureUri.getPath();
                if (imageSource.filePath != null) {
                    if (DensityUtils.decodeSampledBitmap(imageSource.filePath, DensityUtils.getMaxImageSize(this, 1, 1500.0F)) != null) {
                        openFrameEditorWithImage(imageSource.filePath);
                    }
                }
            }
        } else if (requestCode == 404) {
            // The cut-out of CUT OUT, CUT PHOTO or CUT EDIT (temp.png) goes on a picture picked
            // next, through the custom-photo list, whose editor adds it as a sticker.
            if (resultCode == RESULT_OK && (pendingAction == 9 || pendingAction == -3 || pendingAction == -4)) {
                pickImageFromGallery(requestCodeEdit, modeCustomPhoto);
            }
        }else if(requestCode==10){
            if(resultCode==Activity.RESULT_OK){
                SessionState.current = SessionState.ACTIVE;
                AppUtils.openActivity(this.activity, BaseHolder.class);
            }
        }
    }

    /**
     * After the interstitial, openFrameEditor starts the gallery pick for the frame editor.
     */
    public void onPhoto(View view) {
        AdWaterfall.showInterstitial(this, new CloseCallback() {
            @Override
            public void onClose() {
                openFrameEditor();
            }
        });
    }

    /**
     * Up to API 32 access goes through PermissionUtils.requestGalleryAccess; above it
     * GalleryActivity opens directly.
     */
    public void onClickCollection(View view) {
        AdWaterfall.showInterstitial(this, new CloseCallback() {
            @Override
            public void onClose() {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                    PermissionUtils.requestGalleryAccess(MainActivity.this);
                } else {
                    openGallery();
                }
            }
        });
    }

    /**
     * Ok in the rating dialog leads to the publisher page in the store.
     */
    public void onMoreApp(View view) {
        DialogHelper.showRateDialog(MainActivity.this, "Do you like this app?", "This action will take you to the google play store", "Ok", true, true, (dialog, which) -> onRateDialogOk(dialog, which));
    }

    private void onRateDialogOk(DialogInterface dialog, int which) {
        openPublisherPage(MainActivity.this);
    }

    /**
     * Every permission result is handed to PermissionUtils, which the requestMediaPermission calls
     * rely on to go on to the picker once access is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.handlePermissionResult(MainActivity.this, requestCode, grantResults);
    }

    /**
     * Sets frame type -2 so the frame editor opened from the camera result receives it.
     */
    public void onCamera(View view) {
        AdWaterfall.showInterstitial(this, new CloseCallback() {
            @Override
            public void onClose() {
                selectedFrameType = -2;
                openCamera(requestCodeCamera);
            }
        });
    }

    /**
     * Reads the asset name plus .json in one go, sizing the buffer from available() and decoding
     * it as UTF-8. For example, readAssetJson("file") opens file.json. An IOException returns
     * null, and any other exception is rethrown unchecked.
     */
    public String readAssetJson(String name) {
        String json = null;
        try {
            InputStream is = getAssets().open(name + ".json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return json;

    }

    public void openGallery() {
        AppUtils.openActivity(this.activity, GalleryActivity.class);
    }

    /**
     * Edit-more launches carry editMore=true and imagePath. Sticker state is reset and frame type
     * set to -2 before opening. If reading EXIF throws, the editor is not opened at all, since
     * both calls share the try.
     */
    public final void handleEditMore(Intent intent) {
        if (intent != null && intent.getBooleanExtra("editMore", false)) {
            String savedImagePath = intent.getStringExtra("imagePath");
            resetPendingState();
            selectedFrameType = -2;
            try {
                orientationImage = DensityUtils.readExifOrientation(savedImagePath);
                openFrameEditorWithImage(savedImagePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void onStickerShop(View view) {
        showStickerShop();
    }

    /**
     * When AppConfigs has no sticker items yet, loads the bundled list from file.json into the
     * app's repository, then shows the shop. The shop's back action removes it with a plain
     * fragment transaction.
     */
    public final void showStickerShop() {
        StickerData stickerData = AppConfigs.stickerData;
        // Load the bundled sticker list when none is available yet
        if (stickerData == null || stickerData.getItems() == null) {
            AppController.getInstance().stickerRepository.loadFromJson(readAssetJson("file"));
        }
        FragmentHelper.showShop(this, R.id.fml_main_sticker_shop_fragment, new ShopFragment.ShopListener() {
            @Override
            public void onBack() {
                ShopFragment shopFragment = FragmentHelper.findShop(MainActivity.this);
                if (shopFragment != null) {
                    MainActivity.this.getSupportFragmentManager().beginTransaction().remove(shopFragment).commit();
                }
            }
        });
    }

    @Override
    public ToolbarConfig.ActionBarMode getActionBarMode() {
        return ToolbarConfig.ActionBarMode.NONE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Refreshes the row only when the item was not already downloaded, then sets status 2 and
     * tells the shop it is ready. With no shop attached, nothing changes, not even the status.
     */
    @Override
    public void onDownloaded(DownloadItem item, int position) {
        ShopFragment shopFragment = FragmentHelper.findShop(this);
        if (shopFragment != null) {
            if (!item.isDownloaded()) {
                shopFragment.refreshItem(position);
            }
            item.setStatus(2);
            shopFragment.onShopReady();
        }
    }

    @Override
    public void onItemSelected(DownloadItem item, int position) {
        //Xu ly khi chon sticker sau do mo frame editor
        resetPendingState();
        // Items of type 1 are ignored. Other items become the sticker pack, by name, that the next
        // frame-editor launch opens on.
        if (item.getType() != 1) {
            selectedSticker = item.getName();
            selectedFrameType = -2;
            // The pack then takes the usual route: permission, picker with modeFrameEditor,
            // onImageLoaded, then openFrameEditorWithImage.
            PermissionUtils.requestMediaPermission(MainActivity.this, requestCodeEdit, modeFrameEditor);
        }
    }

    /**
     * Billing connects right after the base onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BillingManager.instance.connect(this);
    }

    @Override
    public void onDestroy() {
        // processReceiver is non-null only when setupContent registered it, so each unregister
        // matches a register.
        if (processReceiver != null) {
            unregisterReceiver(processReceiver);
        }
        // The application holds the home screen only while it is up.
        AppController app = (AppController) getApplication();
        if (app.mainActivity == this) {
            app.mainActivity = null;
            app.setListener(null);
        }
        super.onDestroy();
    }

    /**
     * Opens the custom-photo list with choose mode 3 and a single picture.
     */
    public void openShareList() {
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_CHOOSE", 3);
        bundle.putInt("KEY_MAX_COUNT", 1);
        AppUtils.startActivityWithBundle(activity, ListPhotoActivity.class, bundle);
    }

    /**
     * Clears any sticker left from an earlier selection so the plain edit flow opens without one,
     * then marks frame type -2.
     */
    public void openFrameEditor() {
        resetPendingState();
        selectedFrameType = -2;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            PermissionUtils.requestMediaPermission(MainActivity.this, requestCodeEdit, modeFrameEditor);
        } else {
            pickImageFromGallery(requestCodeEdit, modeFrameEditor);
        }
        EventLogger.logEvent(this, "Home-Edit");
    }

    /**
     * The sticker extra defaults to "sticker" only when StickerStore has no default pack, and a
     * selected pack overrides it. Every selection field is cleared after the launch, so a
     * selection reaches exactly one editor start. Example: after onItemSelected picks pack A, this
     * sends A with position -1, then sets selectedSticker back to null.
     */
    public void openFrameEditorWithImage(String path) {
        int maxSize = DensityUtils.getMaxImageSize(MainActivity.this, 1, 1500.0F);
        Intent intent = new Intent(getApplicationContext(), FrameEditorActivity.class);
        intent.putExtra("selectedImagePath", path);
        intent.putExtra("isSession", false);
        intent.putExtra("MAX_SIZE", maxSize);
        intent.putExtra("orientationImage", orientationImage);
        if (StickerStore.defaultPack == null) {
            intent.putExtra("selectedSticker", "sticker");
        }
        if (selectedSticker != null) {
            intent.putExtra("selectedSticker", selectedSticker);
            intent.putExtra("selectedStickerPos", selectedStickerPos);
        }
        intent.putExtra("selectedFrameType", selectedFrameType);
        DensityUtils.releaseCache(MainActivity.this);
        startActivityForResult(intent, 404);
        stickerIndex = -1;
        selectedSticker = null;
        selectedStickerPos = -1;
        selectedFrameType = -1;
    }

    /**
     * Opens this app's own listing, trying the market scheme first and the web page next; if both
     * fail, a toast is shown.
     */
    public void openStoreListing() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName())));
            } catch (Exception ignored) {
                Toast.makeText(this, "Can't open browser to go to store", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void refreshHome() {
        refreshHomeView();
    }

    /**
     * Uses the same premium condition as openBodyEditor to choose between the premium and plain
     * slim-body icon. It runs at setup and when the process broadcast reports failure.
     */
    public final void refreshHomeView() {
        ImageView imv = findViewById(R.id.imv_home_frame);
        boolean flag = PrefsHelper.readDeviceFlag(this);
        boolean isPremium = this.getApplication() instanceof AppController ? ((AppController) this.getApplication()).isPremium : false;
        if (!flag && isPremium) {
            imv.setImageResource(R.drawable.ic_slim_body_premium);
        } else {
            imv.setImageResource(R.drawable.ic_slim);
        }
    }

    /**
     * Returns every sticker and frame-type selection to its empty value, null or -1; pendingAction
     * is left unchanged.
     */
    public final void resetPendingState() {
        selectedSticker = null;
        selectedStickerPos = -1;
        stickerIndex = -1;
        selectedFrameType = -1;
    }

    /**
     * Up to API 32, PermissionUtils checks access before opening the gallery with the given flags;
     * above it the fragment is shown at once.
     */
    public void showGallery(boolean showBackground, boolean showToolbar, boolean showNavigation) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            PermissionUtils.checkAndOpenGallery(MainActivity.this, showBackground, showToolbar, showNavigation);
        } else {
            showGalleryFragment(false, false, false);
        }
    }

    /**
     * With the toolbar hidden, the fragment is put into its default mode.
     */
    public void showGalleryFragment(boolean showBackground, boolean showToolbar, boolean showNavigation) {
        GalleryFragment galleryFragment = FragmentHelper.showGallery(this, R.id.fml_main_gallery_fragment_container, true);
        galleryFragment.setShowBackground(showBackground);
        galleryFragment.setShowToolbar(showToolbar);
        galleryFragment.setShowNavigation(showNavigation);
        if (!showToolbar) {
            galleryFragment.setMode(GalleryFragment.MODE_DEFAULT);
        }
    }

    /**
     * The dialog is non-cancelable, so the user must press a button: positive calls onAccept and
     * negative calls cancel.
     */
    public final void showPermissionDialogImpl(final PermissionCallback callback) {
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.positive_dialog_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onAccept();
                    }
                })
                .setNegativeButton(R.string.negative_dialog_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.cancel();
                    }
                })
                .setTitle(R.string.permission_education_title)
                .setCancelable(false)
                .setMessage(R.string.permission_education_message)
                .show();
    }

    /**
     * With firstOpen true the dialog is forced: it has no negative button, and Update also
     * finishes the activity after sending the user to the store. With false, the negative button
     * only closes it.
     */
    public final void showUpdateDialog(boolean firstOpen) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.update_app_title));
        builder.setMessage(getString(R.string.update_app_message));
        builder.setCancelable(false);

        builder.setPositiveButton(R.string.update,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        openStoreListing();
                        dialog.cancel();
                        if (firstOpen) {
                            finish();
                        }
                    }
                });
        if (!firstOpen) {
            builder.setNegativeButton(R.string.negative_dialog_button,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // User cancelled the dialog
                        }
                    });
        }
        builder.show();

    }

    /**
     * Crops into temp.png in the app's private files directory, with the status bar tinted in the
     * primary dark colour. The result arrives in onActivityResult under UCrop.REQUEST_CROP and is
     * routed by handleCutResult.
     */
    public final void startCrop(Uri uri) {
        String destinationFileName = "temp.png";
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(getFileStreamPath(destinationFileName)));
        UCrop.Options options = new UCrop.Options();
        options.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        uCrop = uCrop.withOptions(options);
        uCrop.start(MainActivity.this);
    }

    /**
     * Must be set before pollCameraTask is posted, because the task reads it on every run.
     */
    public File cameraTempFile;
    public Handler handler = new Handler();

    // Checks every second until the camera output file exists
    public Runnable pollCameraTask = new Runnable() {
        @Override
        public void run() {
            // Once the file exists, pending callbacks are removed so the polling stops; otherwise
            // the task reposts itself after 1000 ms.
            if (cameraTempFile.exists()) {
                SessionState.current = SessionState.ACTIVE;
                AppUtils.openActivity(activity,BaseHolder.class);
                handler.removeCallbacks(pollCameraTask);
                Log.e("camera", "image exists");
            } else {
                Log.e("camera", "image =null");
                handler.postDelayed(pollCameraTask, 1000);
            }
        }
    };
    /**
     * Set by a first back press and cleared 2000 ms later; a second press inside that window lets
     * the activity close.
     */
    public boolean backPressed = false;

    /**
     * Back closes, in order, a visible gallery fragment, a visible shop fragment or the premium
     * dialog. Only when none of them is visible does the double-press exit rule apply.
     */
    @Override
    public void onBackPressed() {
        GalleryFragment galleryFragment = FragmentHelper.findGallery(this);
        ShopFragment shopFragment = FragmentHelper.findShop(this);
        BuyPremiumDialog dialog = FragmentHelper.findPremiumDialog(this);
        if (galleryFragment != null && galleryFragment.isVisible()) {
            galleryFragment.handleBack();
        } else if (shopFragment != null && shopFragment.isVisible()) {
            shopFragment.handleBack();
        } else if (dialog != null && dialog.isVisible()) {
            dialog.dismiss();
        } else {
            if (backPressed) {
                super.onBackPressed();
            } else {
                backPressed = true;
                AppUtils.showToast(activity, R.string.please_click_back_to_exit);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressed = false;
                    }
                }, 2000);
            }
        }
    }
}
