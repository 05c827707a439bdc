/*
 * Runs a photo body-editing screen. It loads the image from the intent on a worker thread, shrinks
 * and rotates it, and hands it to a tool object picked from a horizontal menu. originalBitmap
 * stays unedited while currentBitmap collects edits. Each edit committed through pushHistory is
 * written to app-private storage as main_<n>.png, and undo and redo walk those files by number
 * using currentId, lastId and historyIndex. After a recreation only the two ids survive, and
 * StateRestorer rebuilds both bitmaps from original.png and the current step's file. Share shows
 * an interstitial ad first, then saves currentBitmap and opens SaveAndShareActivity.
 */
package com.evrabex.photo.main.slimbody.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdWaterfall;
import app.config.FragmentHelper;
import app.config.PrefsHelper;
import app.editor.fragments.BuyPremiumDialog;
import com.evrabex.photo.AppController;
import com.evrabex.photo.main.activity.SaveAndShareActivity;
import com.evrabex.photo.main.slimbody.controls.ScaleImage;
import com.google.android.material.snackbar.Snackbar;

import crown.heart.photo.editor.R;

import font.FontManager;
import compat.ColorHelper;
import base.BaseActivity;
import adapter.ToolAdapter;
import data.EditHistory;
import data.ToolItem;
import colortool.SkinColorTool;
import bodytool.EnhanceTool;
import bodytool.HipsTool;
import bodytool.RefineTool;
import bodytool.WaistTool;
import heighttool.HeightTool;
import utils.DensityUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SlimBodyActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, EditHistory.HistoryListener {

    public ScaleImage scaleImage;
    public FrameLayout loadingView, beforeView;
    public ConstraintLayout topUtils;
    public View shareButton, backButton;
    public Button undoButton, redoButton;
    public RecyclerView toolsRecycler;
    public ToolAdapter toolAdapter;
    public List<ToolItem> toolItems;

    /**
     * originalBitmap is the unedited photo, used for the before view and for undoing to step 0.
     * currentBitmap is the edited photo that tools draw on and that gets saved.
     */
    public Bitmap originalBitmap, currentBitmap;

    public String imagePath, savedPath;
    /**
     * Rotation in degrees from the intent extra. ImageLoader acts only on 90, 180 and 270.
     */
    public int orientation;

    public EditTool currentTool;
    public Canvas canvas;
    /**
     * currentId is the step on screen and lastId is the highest step file on disk. historyIndex is
     * the step undo and redo count from. Step 0 is the original and never has a file.
     */
    public int lastId, currentId, historyIndex;

    /**
     * isLoading stays true until setupViews runs. onClick and onBackPressed ignore input while it
     * is set.
     */
    public boolean isLoading = true, hairColorMode;

    public Snackbar snackbar;

    /**
     * Created while the activity is built on the main thread, so runnables posted from worker
     * threads run where views may be touched.
     */
    public Handler handler = new Handler();

    public ToolAdapter.ToolSelectListener toolSelectListener = new ToolSelectHandler();

    public interface EditTool {
        void setActive(boolean active);
    }

    /**
     * Records currentBitmap as a new step and drops any redo steps above it. Example: currentId 2
     * and lastId 4 become 3, main_3.png and main_4.png are deleted, lastId and historyIndex become
     * 3, and the new main_3.png is written. A tool must be open, since currentTool is called
     * without a null check.
     */
    public void pushHistory() {
        logEvent("Tool - V");
        currentId++;
        if (currentId <= lastId) {
            for (int i = currentId; i <= lastId; i++)
                deleteFile("main_" + i + ".png");
        }
        lastId = currentId;
        historyIndex = lastId;

        // The worker thread gets its own copy, so later edits to currentBitmap cannot change the
        // file being written.
        final Bitmap snapshot = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        currentTool.setActive(true);

        final String fileName = "main_" + currentId + ".png";
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OutputStream outputStream = openFileOutput(fileName, Context.MODE_PRIVATE);
                    snapshot.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.close();
                    snapshot.recycle();
                } catch (Exception e) {
                    Log.d("My", "Error (save Bitmap): " + e.getMessage());
                }
            }
        }).start();
    }

    @Override
    public void onHistoryChanged(Bitmap bitmap, int id, int historyId) {
        // A null bitmap only sets historyIndex to id. The image and currentId stay as they are.
        if (bitmap == null) {
            historyIndex = id;
            return;
        }

        // Continues only when historyId is above both id and currentId, or below both. Example: id
        // 2, historyId 3 and currentId 2 is applied. The same call with currentId already 3
        // returns, so a repeated result is not applied twice.
        if ((historyId <= id || currentId >= historyId) && (historyId >= id || historyId >= currentId))
            return;

        currentBitmap.recycle();
        // Tools draw on currentBitmap through a Canvas, which needs a mutable bitmap, so an
        // immutable result is copied and the original is recycled.
        if (!bitmap.isMutable()) {
            currentBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            bitmap.recycle();
        } else
            currentBitmap = bitmap;

        scaleImage.setImageBitmap(currentBitmap);
        currentId = historyId;
        historyIndex = historyId;
        scaleImage.refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slimbody);
        // The order of these six items sets the indices 0 to 5 that ToolSelectHandler maps to tool
        // classes.
        toolItems = new ArrayList<>();
        toolItems.add(new ToolItem(R.drawable.ic_refine, R.drawable.ic_refine_selected, getString(R.string.refine)));
        toolItems.add(new ToolItem(R.drawable.ic_enhance, R.drawable.ic_enhance_selected, getString(R.string.enhance)));
        toolItems.add(new ToolItem(R.drawable.ic_height, R.drawable.ic_height_selected, getString(R.string.height)));
        toolItems.add(new ToolItem(R.drawable.ic_waist, R.drawable.ic_waist_selected, getString(R.string.waist)));
        toolItems.add(new ToolItem(R.drawable.ic_hips, R.drawable.ic_hips_selected, getString(R.string.hips)));
        toolItems.add(new ToolItem(R.drawable.ic_skincolor, R.drawable.ic_skincolor_selected, getString(R.string.skin_color)));
        Intent intent = getIntent();
        hairColorMode = intent.getBooleanExtra("HairColor", false);
        AdWaterfall.showBanner(this, findViewById(R.id.fml_slim_sponsored), 1);
        // A fresh start deletes every .jpg and .png left in app-private storage, which removes
        // history files from an earlier session before numbering restarts at 1.
        if (savedInstanceState == null) {
            for (String name : getFilesDir().list()) {
                if (name.endsWith(".jpg") || name.endsWith(".png"))
                    deleteFile(name);
            }

            orientation = getIntent().getIntExtra("orientationImage", 0);
            imagePath = getIntent().getStringExtra("path");
            new Thread(new ImageLoader()).start();
        } else {
            // A recreation keeps only these two ids, so historyIndex restarts at the current step.
            // The bitmaps are read back from files off the main thread.
            lastId = savedInstanceState.getInt("mIdLast");
            historyIndex = currentId = savedInstanceState.getInt("mIdCurrent");
            new Thread(new StateRestorer()).start();
        }
    }

    /**
     * Writes currentBitmap under the given name. A null or empty returned path counts as failure
     * and shows an error toast. Otherwise the snackbar shows and SaveAndShareActivity opens with
     * the path under KEY_CHOOSE. The loading view is hidden in both cases.
     */
    private void finishSaving(StringBuilder fileName) {
        savedPath = EditHistory.saveBitmap(getContentResolver(), currentBitmap, fileName.toString(), getString(R.string.directory));
        if (TextUtils.isEmpty(savedPath)) {
            Toast.makeText(this, this.getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
        } else {
            snackbar.show();
            Intent intent = new Intent(this, SaveAndShareActivity.class);
            if (this.savedPath != null) {
                final Bundle bundle = new Bundle();
                bundle.putString("KEY_CHOOSE", this.savedPath);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
        this.loadingView.setVisibility(View.GONE);
    }

    /**
     * Leaves no tool open, so onBackPressed and the hair-color commit find none.
     */
    public void resetTool() {
        toolAdapter.clearSelection();
        currentTool = null;
    }

    /**
     * Loads, downsizes and rotates the photo off the main thread, then posts setupViews back to
     * it. Any Throwable, such as running out of memory while decoding, closes the screen.
     */
    public class ImageLoader implements Runnable {
        public void run() {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            try {
                Matrix matrix;
                int rotate = 0;
                // The orientation comes in degrees, as DensityUtils.readExifOrientation gives it.
                if (getOrientation(SlimBodyActivity.this) == 90)
                    rotate = 90;
                else if (getOrientation(SlimBodyActivity.this) == 180)
                    rotate = 180;
                else if (getOrientation(SlimBodyActivity.this) == 270)
                    rotate = 270;
                final Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
                if (bitmap == null) {
                    finish();
                    return;
                }

                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                // Caps the longest side at 1500 pixels and keeps the aspect ratio. Example:
                // 4000x3000 gives r = 0.375 and 1500x1125. The int compound assignments truncate
                // any fraction.
                if (Math.max(w, h) > 1500f) {
                    float r = 1500f / Math.max(w, h);
                    w *= r;
                    h *= r;
                    originalBitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
                    bitmap.recycle();
                } else
                    originalBitmap = bitmap;

                // Rotation runs after scaling, so w and h already match originalBitmap's size.
                // Orientation values other than 90, 180 and 270 leave the image unrotated.
                if (rotate != 0) {
                    matrix = new Matrix();
                    matrix.postRotate(rotate);

                    final Bitmap oldBitmap = originalBitmap;
                    originalBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, w, h, matrix, true);
                    oldBitmap.recycle();
                }

                if (originalBitmap == null) {
                    finish();
                    return;
                }

                if (!originalBitmap.isMutable()) {
                    final Bitmap mutableCopy = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    originalBitmap.recycle();
                    originalBitmap = mutableCopy;
                }

                File imageFile = new File(imagePath);
                // A photo in this app's external Pictures directory is deleted once loaded. Photos
                // from anywhere else are left alone.
                if (imageFile.getParentFile().equals(getExternalFilesDir(Environment.DIRECTORY_PICTURES)) && imageFile.delete()) {
                    logEvent("Camera - Tap");
                }

                // originalBitmap is written to original.png on its own thread. It is never drawn
                // on here, so that write reads a bitmap no one changes.
                currentBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            OutputStream outputStream = openFileOutput("original.png", MODE_PRIVATE);
                            // The file holds JPEG data under a .png name.
                            // BitmapFactory.decodeStream in StateRestorer reads it by content, so
                            // the name does not matter there.
                            originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            outputStream.close();
                        } catch (Exception e) {
                            Log.d("My", "Error (save Original): " + e.getMessage());
                        }
                    }
                }).start();
                handler.post(new Runnable() {
                    public void run() {
                        setupViews();
                    }
                });
            } catch (Throwable t) {
                finish();
            }
        }
    }

    public class ToolSelectHandler implements ToolAdapter.ToolSelectListener {

        @Override
        public void onToolSelected(int toolIndex) {
            isLoading = true;
            logEvent("Tool - open");
            if (currentTool != null) {
                currentTool.setActive(false);
            }
            switch (toolIndex) {
                case 0:
                    currentTool = new RefineTool(currentBitmap, SlimBodyActivity.this, scaleImage);
                    break;
                case 1:
                    currentTool = new EnhanceTool(currentBitmap, SlimBodyActivity.this, scaleImage);
                    break;
                case 2:
                    currentTool = new HeightTool(currentBitmap, SlimBodyActivity.this, scaleImage);
                    break;
                case 3:
                    currentTool = new WaistTool(currentBitmap, SlimBodyActivity.this, scaleImage);
                    break;
                case 4:
                    currentTool = new HipsTool(currentBitmap, SlimBodyActivity.this, scaleImage);
                    break;
                case 5:
                    currentTool = new SkinColorTool(currentBitmap, SlimBodyActivity.this, scaleImage);
                    break;
            }
        }
    }

    public class StateRestorer implements Runnable {

        /**
         * Rebuilds the bitmaps after a recreation. File reads for the original run on this thread,
         * and the rest runs on the main thread through handler.
         */
        public void run() {
            int index = 0;
            Integer id = 1;
            // Removes numbered tool files until neither a .jpg nor a .png one is left
            while (id != null) {
                try {
                    index++;
                    if (!deleteFile("tool_" + index + ".jpg") && !deleteFile("tool_" + index + ".png")) id = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        public void run() {
                            finish();
                        }
                    });
                    return;
                }
            }
            // Without original.png the catch below closes the screen. With it, the current step's
            // file is tried on the main thread.
            try (FileInputStream originalStream = new FileInputStream(new File(getFilesDir(), "original.png"))) {
                final Bitmap original = BitmapFactory.decodeStream(originalStream);
                handler.post(new Runnable() {
                    public void run() {
                        originalBitmap = original;
                        // currentId 0 has no file, since pushHistory numbers from 1. Opening it
                        // then throws, and the catch falls back to a copy of the original at step
                        // 0. A file that fails to decode takes the same fallback.
                        try (FileInputStream stepStream = new FileInputStream(new File(getFilesDir(), "main_" + currentId + ".png"))) {
                            currentBitmap = BitmapFactory.decodeStream(stepStream);
                            if (currentBitmap == null) {
                                currentBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                                currentId = 0;
                                historyIndex = 0;
                            }
                        } catch (IOException e) {
                            currentBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                            currentId = 0;
                            historyIndex = 0;
                            e.printStackTrace();
                        }
                        setupViews();
                    }
                });
            } catch (IOException e) {
                // Without original.png nothing can be restored, so the screen closes.
                handler.post(new Runnable() {
                    public void run() {
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Binds every view and listener, so clicks and touches can only reach this class after it has
     * run. It runs on the main thread from both ImageLoader and StateRestorer.
     */
    public void setupViews() {
        scaleImage = findViewById(R.id.mScaleImage);
        loadingView = findViewById(R.id.loading);
        topUtils = findViewById(R.id.mTopUtils);
        shareButton = findViewById(R.id.mShare);
        backButton = findViewById(R.id.mBack);
        beforeView = findViewById(R.id.mBefore);
        toolsRecycler = findViewById(R.id.menuHome);
        undoButton = findViewById(R.id.mUndoButton);
        redoButton = findViewById(R.id.mRedoButton);

        scaleImage.setImageBitmap(currentBitmap);
        isLoading = false;
        loadingView.setVisibility(View.GONE);
        String pathSave = Environment.getExternalStorageDirectory().toString() + getString(R.string.directory);
        // The Share action calls shareImage. The snackbar is shown only by finishSaving after a
        // non-empty savedPath, so savedPath is set whenever the action can be tapped.
        snackbar = Snackbar.make(findViewById(R.id.page), "Saved Successfully in Folder: " + pathSave, Snackbar.LENGTH_LONG).setAction("Share", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImage();
            }
        }).setActionTextColor(Color.parseColor("#fa326b"));
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(Color.parseColor("#262626"));

        LinearLayoutManager toolsLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        toolsRecycler.setLayoutManager(toolsLayoutManager);
        toolAdapter = new ToolAdapter(toolItems, this);
        toolAdapter.setToolSelectListener(toolSelectListener);
        toolsRecycler.setAdapter(toolAdapter);

        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        beforeView.setOnTouchListener(this);

        TextView title = findViewById(R.id.txt_slim_body_title);
        title.setTypeface(FontManager.getInstance().typeface);

        logEvent("Page - Edit zone");
        View redMask = findViewById(R.id.rlt_slim_skin_color_transparent);
        View greenMask = findViewById(R.id.rlt_slim_color_transparent);
        View drawMask = findViewById(R.id.rlt_slim_skin_color_draw);
        View greenEraser = findViewById(R.id.rlt_slim_hair_color_transparent);
        RelativeLayout eraseView = findViewById(R.id.ll_editor_skin_draw_erase);
        RelativeLayout sizeView = findViewById(R.id.seekbarWithTwoIcon);
        // Hair-color mode opens SkinColorTool at once and hides the tool menu, so the other tools
        // cannot be chosen. It shows the green mask and eraser views in place of the red mask and
        // draw views.
        if (hairColorMode) {
            currentTool = new SkinColorTool(currentBitmap, this, scaleImage);

            View toolItemList = findViewById(R.id.containerMenuHome);
            toolItemList.setVisibility(View.GONE);
            redMask.setVisibility(View.GONE);
            greenMask.setVisibility(View.VISIBLE);
            drawMask.setVisibility(View.GONE);
            greenEraser.setVisibility(View.VISIBLE);

            eraseView.setBackgroundColor(ColorHelper.getColor(this, R.color.editor_sub_menu));
            sizeView.setBackgroundColor(ColorHelper.getColor(this, R.color.editor_title));

            title.setText("HAIR COLOR");
        } else {
            redMask.setVisibility(View.VISIBLE);
            greenMask.setVisibility(View.GONE);
            drawMask.setVisibility(View.VISIBLE);
            greenEraser.setVisibility(View.GONE);
        }
    }

    /**
     * bitmap is drawn at the origin over the current image, and the result becomes a new history
     * step.
     */
    public void drawOnCanvas(Bitmap bitmap) {
        // A new Canvas wraps currentBitmap on each call. Canvas needs a mutable bitmap, so this
        // throws if currentBitmap is immutable.
        this.canvas = new Canvas(this.currentBitmap);
        this.canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        pushHistory();
    }

    /**
     * Shows the loading view, builds a file name, and leaves the actual save to finishSaving.
     * isChange is not read here.
     */
    public void startSave(final boolean isChange) {
        this.loadingView.setVisibility(View.VISIBLE);
        // Name pattern evrabex_<yyyyMMdd_HHmmss>_<0..99>. The random suffix separates saves made in
        // the same second.
        final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        final StringBuilder fileName = new StringBuilder();
        fileName.append("evrabex_").append(timeStamp).append("_").append((int) (Math.random() * 100));
        // finishSaving runs in a later main-thread message, after the current call has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                finishSaving(fileName);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ids 0 through lastId cover every history file pushHistory could have written. A screen
        // destroyed only to be recreated (a rotation) keeps them, since its restore reads them.
        if (isFinishing()) {
            for (int i = 0; i <= lastId; i++)
                deleteFile("main_" + i + ".png");
            deleteFile("original.png");
        }
        // Both bitmaps are recycled on every destroy, including a rotation. The new instance
        // rebuilds its own from files.
        if (originalBitmap != null)
            originalBitmap.recycle();
        if (currentBitmap != null)
            currentBitmap.recycle();
    }

    /**
     * The body is empty, so the event names passed to it throughout the class are not recorded
     * anywhere here.
     */
    public void logEvent(String title) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drops input events still queued on the root view when the screen comes back to the
        // front.
        findViewById(R.id.page).onCancelPendingInputEvents();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mIdCurrent", currentId);
        outState.putInt("mIdLast", lastId);
    }

    private void saveAfterAd() {
        startSave(false);
    }

    /**
     * Saving starts only from the callback handed to AdWaterfall.showInterstitial.
     */
    public final void showAdThenSave() {
        AdWaterfall.showInterstitial(this, this::saveAfterAd);
    }

    /**
     * Needs savedPath to be set. Its only caller here is the snackbar action shown after a
     * successful save.
     */
    public void shareImage() {
        logEvent("Share buttons - tap");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        // savedPath is a file path, as SaveAndShareActivity reads it; other apps get a content uri.
        intent.putExtra(Intent.EXTRA_STREAM, DensityUtils.getUriForFile(this, new File(this.savedPath), false));
        // Lets the receiving app read the content uri without holding storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share to"));
    }

    /**
     * Every button is ignored while isLoading is true.
     */
    public void onClick(View view) {
        if (isLoading)
            return;
        switch (view.getId()) {
            case R.id.mBack:
                if (!isLoading) {
                    finish();
                }
                return;
            case R.id.mRedoButton:
                // Redo moves up one step, up to lastId, and asks EditHistory to load
                // main_<step>.png. It passes the step left and the step to show. The image changes
                // through onHistoryChanged.
                if (historyIndex < lastId) {
                    historyIndex++;
                    EditHistory.loadStep(historyIndex - 1, historyIndex, "main_" + historyIndex + ".png", this, this);
                    logEvent("Tool - Forward");
                    return;
                }
                return;
            case R.id.mShare:
                boolean isPremium = false;
                if (getApplication() instanceof AppController) {
                    isPremium = ((AppController) getApplication()).isPremium;
                }
                // The premium dialog appears when the device flag is false, hair-color mode is off
                // and the application reports isPremium. Otherwise saving goes ahead.
                if (!PrefsHelper.readDeviceFlag(this) && !hairColorMode && isPremium) {
                    FragmentHelper.showPremiumDialog(this, R.id.fml_slim_body_buy_premium_fragment,
                            false, null);
                    return;
                }
                // In hair-color mode, the open SkinColorTool gets commit called before the save
                // begins.
                if (hairColorMode && currentTool instanceof SkinColorTool) {
                    SkinColorTool skinColorTool = (SkinColorTool) currentTool;
                    skinColorTool.commit();
                }
                logEvent("Photo saved");
                SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                showAdThenSave();
                // The saved-photo counter in the package-named preferences goes up when the save
                // is requested, before the ad callback runs.
                int n = prefs.getInt("numberOfSavedPhoto", 0);
                editor.putInt("numberOfSavedPhoto", n + 1);
                editor.apply();
                return;
            case R.id.mUndoButton:
                // Undo from step 2 or higher loads the lower step's file. Step 1 goes to step 0
                // directly from originalBitmap, because no main_0.png exists. Example:
                // historyIndex 3 loads main_2.png, then main_1.png, then the original.
                if (historyIndex > 1) {
                    historyIndex--;
                    EditHistory.loadStep(historyIndex + 1, historyIndex, "main_" + historyIndex + ".png", this, this);
                    logEvent("Tool - Back");
                    return;
                } else if (historyIndex == 1) {
                    historyIndex = 0;
                    currentId = 0;

                    currentBitmap.recycle();
                    currentBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    scaleImage.setImageBitmap(currentBitmap);
                    logEvent("Tool - Back");
                    scaleImage.refresh();
                    return;
                }
                return;
        }
    }

    /**
     * Static accessor for the orientation field, used by ImageLoader.
     */
    public static int getOrientation(SlimBodyActivity slimBodyActivity) {
        return slimBodyActivity.orientation;
    }

    @Override
    public void onBackPressed() {
        // An open premium dialog takes the back press first.
        BuyPremiumDialog buyPremiumDialog = FragmentHelper.findPremiumDialog(this);
        if (buyPremiumDialog != null && buyPremiumDialog.isVisible()) {
            buyPremiumDialog.dismiss();
        } else {
            if (!isLoading) {
                // While the top bar shows, back leaves the screen. Otherwise back closes the open
                // tool.
                if (topUtils.getVisibility() == View.VISIBLE) {
                    super.onBackPressed();
                } else if (currentTool != null) {
                    currentTool.setActive(false);
                }
            }
        }
    }

    /**
     * Returning true consumes ACTION_DOWN, which Android needs in order to send the later UP or
     * CANCEL here. Without it the original would stay on screen.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The original shows while the finger is down, and the edited photo again when it lifts.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scaleImage.setImageBitmap(originalBitmap);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scaleImage.setImageBitmap(currentBitmap);
                break;
        }
        return true;
    }
}
