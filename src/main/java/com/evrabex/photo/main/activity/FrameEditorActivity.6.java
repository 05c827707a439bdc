package com.evrabex.photo.main.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapters.StickerAdapter;
import ads.SponsoredAdHelper;
import cartoon.CartoonAdapter;
import cartoon.CartoonFilters;
import com.evrabex.photo.main.collageFunction.textsticker.DecorateView;
import com.evrabex.photo.main.collageFunction.textsticker.StickerManager;
import com.google.android.gms.ads.AdSize;
import com.photo.frame.collageFunction.helper.Parameter;
import com.photo.frame.collageFunction.textsticker.BaseData;
import crown.heart.photo.editor.R;
import data.OverlayRepository;
import dialog.LoadingDialog;
import dispersion.DispersionFragment;
import filters.FilterItem;
import font.FontManager;
import app.editor.fragments.BlurEraserFragment;
import app.editor.fragments.EditorBaseFragment;
import app.editor.fragments.FilterFragment;
import app.editor.fragments.ImageFragment;
import app.editor.fragments.ImageHostFragment;
import frame.FrameSettingsHelper;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import loader.BitmapLoader;
import model.ColorPicker;
import model.DownloadItem;
import model.EditCallback;
import model.PieceAdapter;
import model.StickerView;
import prefs.AppPreferences;
import ui.ScreenUtils;
import util.DensityUtils;
import util.PremiumUtils;
import watermark.WatermarkAdapter;
import watermark.WatermarkRepository;

@TargetApi(13)
public class FrameEditorActivity extends FragmentActivity implements EditCallback {
    public static final int[] EDIT_TOOL_IDS;
    public int editMode;
    public int fromFrameMode;
    public Bitmap originalBitmap;
    public ImageView backButton;
    public Bitmap originalBitmap3;
    public StickerView frameLayer;
    public Bitmap workingBitmap;
    public View addTextWatermarkView;
    public View pipOverlayView;
    public RelativeLayout layoutPipMain;
    public int currentEditMode;
    public FrameSettingsHelper frameSettingsHelper;
    public DispersionFragment dispersionFragment;
    public jp.co.cyberagent.android.gpuimage.a_2 gpuImage;
    public PipView blurEraserView;
    public TextView blurValueText;
    public float adScale;
    public Animation enterAnimation;
    public Animation fadeOutAnimation;
    public ImageHostFragment colorTabController;
    public Animation exitAnimation;
    public ImageFragment blurFragment;
    public Animation slideAnimation;
    public PieceAdapter stickerController;
    public BlurEraserFragment blurFragment2;
    public Button[] toolButtons;
    public Parameter frameParameter;
    public FrameLayout stickerContainer;
    public LinearLayout bottomBar2;
    public FrameLayout overlayContainer;
    public TextView frameTransparentFrameText;
    public StickerManager textStickerManager;
    public RecyclerView effectRecyclerView;
    public float panelHeight;
    public ViewFlipper toolFlipper;
    public HorizontalScrollView bottomScroll;
    public FilterFragment colorFragment;
    public LinearLayout hairColorLayout;
    public List watermarkList;
    public SeekBar blurSeekBar;
    public ColorPicker decorationManager;
    public RelativeLayout effectPanel;
    public LinearLayout blurLayout;
    public SeekBar cartoonTransparentSeekBar;
    public RelativeLayout decorationPanel;
    public SeekBar motionBlurDistanceSeekBar;
    public SeekBar motionBlurAngleSeekBar;
    public SeekBar blurSeekBar1;
    public SeekBar focalZoomHorizontalSeekBar;
    public SeekBar brightnessSeekBar;
    public LoadingDialog progressDialog;
    public final float baseScale;
    public final int itemSpacing;
    public final int maxStickers;
    public final int defaultStrokes;
    public final int iconSize;
    public final int marginSize;
    public final int pickerRows;
    public final int defaultRadius;
    public final int defaultOffset;
    public final int defaultPadding;
    public final int defaultMargin;
    public final String defaultLabel;
    public final int frameCount;
    public final int maxTextSize;
    public int canvasLimit;
    public final int menuTextSize;
    public int pipSeekValue;
    public FragmentActivity host;
    public Context appContext;
    public int pipWidth;
    public int screenHeight;
    public int screenWidth;
    public int pipHeight;
    public int footerViewId;
    public int pipEraseSeekValue;
    public StickerAdapter currentEffect;
    public boolean decorationMode;
    public BitmapLoader.Listener bitmapLoaderListener;
    public SeekBar.OnSeekBarChangeListener seekBarChangeListener;
    public boolean backPressed;
    public ImageFragment.ImageListener blurCallback;
    public ImageFragment.ImageListener eraserCallback;
    public BlurEraserFragment.EraserCallback colorListener;
    public EditorBaseFragment.EditorHost blurOptionListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before any content is set, otherwise Android
        // throws. That is why it comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        // This converts 140 dp to pixels. For example, a density of 3.0 gives 420 px.
        panelHeight = getResources().getDisplayMetrics().density * 140f;

        ((TextView) findViewById(R.id.textEraserSticker)).setTypeface(FontManager.getInstance().typeface);

        effectPanel = findViewById(R.id.ll_sticker_edit_motion_blur);
        blurLayout = findViewById(R.id.ll_sticker_edit_blur);

        decorationPanel = findViewById(R.id.ll_sticker_edit_focal_zoom);
        motionBlurDistanceSeekBar = findViewById(R.id.seekbar_sticker_motion_blur_distance);
        motionBlurDistanceSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        motionBlurAngleSeekBar = findViewById(R.id.seekbar_sticker_motion_blur_angle);
        motionBlurAngleSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        focalZoomHorizontalSeekBar = findViewById(R.id.seekbar_sticker_focal_zoom_horizontal);
        focalZoomHorizontalSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        brightnessSeekBar = findViewById(R.id.seekbar_sticker_focal_zoom_vertical);
        brightnessSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        blurSeekBar1 = findViewById(R.id.seekbar_sticker_blur);
        blurSeekBar1.setOnSeekBarChangeListener(seekBarChangeListener);
        hairColorLayout = findViewById(R.id.ll_sticker_hair_color);

        // The pip button stays hidden unless the screen was opened from a frame, where it is shown
        // again.
        findViewById(R.id.button_pip).setVisibility(View.GONE);

        backButton = findViewById(R.id.back_frame);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrameEditorActivity activity = FrameEditorActivity.this;
                activity.backPressed = true;
                FrameEditorActivity.applyItems(activity, FrameEditorActivity.collectItems(activity), true);
            }
        });

        frameSettingsHelper = new FrameSettingsHelper(this);
        Intent intentArgs = getIntent();
        Bundle bundle = intentArgs.getExtras();

        String path = bundle.getString("selectedImagePath");
        currentEditMode = bundle.getInt("orientationImage");
        int MAX_SIZE = bundle.getInt("MAX_SIZE");
        canvasLimit = MAX_SIZE;
        // A decode or rotate failure is only logged, which leaves originalBitmap3 null for the
        // check further down.
        try {
            originalBitmap3 = DensityUtils.rotateBitmap(
                    DensityUtils.decodeSampledBitmap(path, MAX_SIZE),
                    currentEditMode);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // originalBitmap keeps the user's photo. originalBitmap3 may then be replaced by a frame
        // background when the screen is opened from a frame.
        originalBitmap = originalBitmap3;
        fromFrameMode = bundle.getInt("fromFrame", 0);

        if (fromFrameMode != 0) {
            findViewById(R.id.button_pip).setVisibility(View.VISIBLE);
            // The value -3 means the background comes from an asset frame. Any other nonzero value
            // reads a background file and rotates it by the same "orientationImage" extra as the
            // photo.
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

        // A failed decode of either the photo or the background ends up here. The activity shows a
        // message, finishes, and returns before any view below is set up, so no later code runs
        // with a null bitmap.
        if (originalBitmap3 == null) {
            Toast toast = Toast.makeText(appContext,
                    getString(R.string.save_image_lib_loading_error_message), Toast.LENGTH_LONG);
            // Gravity 17 is CENTER. The default toast offsets are halved.
            toast.setGravity(17, toast.getXOffset() / 2, toast.getYOffset() / 2);
            toast.show();
            finish();
            return;
        }
        onBitmapReady(originalBitmap3);

        WindowManager windowManager = getWindowManager();
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        layoutPipMain = findViewById(R.id.layout_pip_main);
        adScale = AdSize.j.b(this);
        blurEraserView = new PipView(this);

        // -2 is WRAP_CONTENT. Rule 13 with -1 centers the view in its parent.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
        lp.addRule(13, -1);

        layoutPipMain.addView(blurEraserView, lp);


        toolFlipper = (ViewFlipper) findViewById(R.id.pip_view_flipper);
        enterAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_right_to_left_for_start);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_right_to_left_for_exit);
        exitAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_left_to_right_for_start);
        slideAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_left_to_right_for_exit);

        initPipFragment();

        // For premium users the sponsored container is hidden and no sponsored ad is requested.
        if (PremiumUtils.isPremium(appContext)) {
            ((FrameLayout) findViewById(R.id.fml_frame_sponsored)).setVisibility(View.GONE);
        } else {
            SponsoredAdHelper.showSponsoredAd(this, (FrameLayout) findViewById(R.id.fml_frame_sponsored), 1);
        }
        initViews();
        setupPatternList(loadCutoutList(), true);
        stickerContainer = (FrameLayout) findViewById(R.id.sticker_view_container);
        stickerContainer.bringToFront();
        stickerContainer.setOnHierarchyChangeListener(new ChildViewListener());
        overlayContainer = findViewById(R.id.watermark_view_container);
        overlayContainer.bringToFront();

        List<DownloadItem> overlayList = OverlayRepository.overlays;
        LinearLayoutManager layoutManager = null;
        // The overlay button and list are only set up when overlays exist. Otherwise currentEffect
        // and layoutManager stay null, which the code below checks before use.
        if (overlayList != null && overlayList.size() > 0) {
            Button btOverlay = (Button) findViewById(R.id.button_frame_overlay);
            btOverlay.setVisibility(View.VISIBLE);

            currentEffect = new StickerAdapter(overlayList, this, R.layout.item_overlay_pattern);
            currentEffect.setRoundedCorners(false);
            currentEffect.setPlaceholderColor(true);
            currentEffect.setClickListener(new StickerAdapter.StickerClickListener() {
                @Override
                public void onItemClick(DownloadItem overlay, int position) {
                    // Tapping the overlay that is already selected does nothing, which avoids
                    // redrawing the same overlay.
                    if (FrameEditorActivity.getFrameProcessor(FrameEditorActivity.this).getSelectedPosition() != position) {
                        FrameEditorActivity.getFrameRenderer(FrameEditorActivity.this).setOverlay(true, overlay.resource);
                        FrameEditorActivity.getFrameRenderer(FrameEditorActivity.this).refresh();
                        FrameEditorActivity.getFrameProcessor(FrameEditorActivity.this).setSelectedPosition(position);
                    }
                }
            });

            layoutManager = new LinearLayoutManager(
                    this, LinearLayoutManager.HORIZONTAL, false);

            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcv_frame_overlay_list);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(currentEffect);

            SeekBar seekBar = (SeekBar) findViewById(R.id.skb_frame_overlay_transparent);
            DensityUtils.styleSeekBar(this, seekBar);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Transparency is applied only when the drag ends, not on every progress step.
                    int ratio = seekBar.getProgress();
                    FrameEditorActivity.getFrameRenderer(FrameEditorActivity.this).setOverlayAlpha(ratio);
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
        // The first watermark entry starts out selected.
        adapter.setSelectedPosition(0);
        adapter.setClickListener(new StickerAdapter.StickerClickListener() {
            @Override
            public void onItemClick(DownloadItem sticker, int position) {
                adapter.setSelectedPosition(position);
                FrameEditorActivity.getHistoryManager(FrameEditorActivity.this).setEnabled(false);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        applySelectedPattern();
        FrameEditorActivity activity = this;
        imvWatermark.setOnClickListener(view -> activity.resetSelection(adapter, view));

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
        // The adapter starts with an empty list and is filled when the thread finishes.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                listCartoon.addAll(CartoonFilters.getItems(FrameEditorActivity.this.host));
                cartoonAdapter.setItems(listCartoon);
                cartoonAdapter.notifyDataSetChanged();
            }
        });
        thread.start();

        cartoonAdapter.setRoundedCorners(false);
        cartoonAdapter.setShowName(false);
        cartoonAdapter.setShowBorder(false);
        cartoonAdapter.setSelectedPosition(0);
        cartoonAdapter.setClickListener(new StickerAdapter.StickerClickListener() {
            @Override
            public void onItemClick(DownloadItem filterItem, int position) {
                // Position 0 is the "no filter" entry. It hides the strength bar, cancels any
                // running filter task and shows the unfiltered bitmap again.
                if (position == 0) {
                    llCartoonSeekbar.setVisibility(View.GONE);
                    cartoonAdapter.setSelectedPosition(position);
                    if (FrameEditorActivity.getColorPicker(FrameEditorActivity.this) != null && originalBitmap3 != null) {
                        FrameEditorActivity.getColorPicker(FrameEditorActivity.this).cancel(true);
                        workingBitmap = originalBitmap3;
                        blurEraserView.invalidate();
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
                        // The bar is only animated in while hidden. It becomes VISIBLE only when
                        // the animation ends, so a quick second tap during the animation animates
                        // it again.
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
                    // Each filter starts at one third of its range. For example, a maximum of 90
                    // gives 30, 300 gives 100 and 28 gives 9.
                    int newProgress = cartoonTransparentSeekBar.getMax() / 3;
                    cartoonTransparentSeekBar.setProgress(newProgress);

                    // Force a progress change when the value would otherwise stay the same
                    if (FrameEditorActivity.getCurrentFrameIndex(FrameEditorActivity.this) == newProgress) {
                        cartoonTransparentSeekBar.setProgress(newProgress + 1);
                    }
                    FrameEditorActivity.setCurrentFrameIndex(FrameEditorActivity.this, newProgress);
                }
            }
        });

        recyclerView.setAdapter(cartoonAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        cartoonTransparentSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Integer division maps the bar to a coarse strength. For example, progress 95
                // gives 9 and progress 9 gives 0. A filter with a maximum of 28 never passes more
                // than 2.
                int ratio = seekBar.getProgress() / 10;
                // At most one filter task is kept. A running task is cancelled before its
                // replacement is stored, so a late result from an older strength cannot follow a
                // newer one.
                if (FrameEditorActivity.getColorPicker(FrameEditorActivity.this) == null) {
                    FrameEditorActivity.setColorPicker(FrameEditorActivity.this, new ProcessImageTask(
                            (FilterItem) cartoonList.get(cartoonAdapter.getSelectedPosition()), null)
                            .process(ratio));
                } else {
                    FrameEditorActivity.getColorPicker(FrameEditorActivity.this).cancel(true);

                    FrameEditorActivity.setColorPicker(FrameEditorActivity.this, new ProcessImageTask(
                            (FilterItem) cartoonList.get(cartoonAdapter.getSelectedPosition()), null)
                            .process(ratio));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int ratio = seekBar.getProgress() / 10;
                // Only programmatic changes start processing here, such as the default set when a
                // filter is picked. Drags by the user are processed once, in onStopTrackingTouch,
                // so that each drag step does not start a new task.
                if (!fromUser) {
                    if (FrameEditorActivity.getColorPicker(FrameEditorActivity.this) == null) {
                        FrameEditorActivity.setColorPicker(FrameEditorActivity.this, new ProcessImageTask(
                                (FilterItem) cartoonList.get(cartoonAdapter.getSelectedPosition()), null)
                                .process(ratio));
                    } else {
                        try {
                            FrameEditorActivity.getColorPicker(FrameEditorActivity.this).cancel(true);
                            FrameEditorActivity.setColorPicker(FrameEditorActivity.this, new ProcessImageTask(
                                    (FilterItem) cartoonList.get(cartoonAdapter.getSelectedPosition()), null)
                                    .process(ratio));
                        } catch (Exception e) {
                            FrameEditorActivity.getColorPicker(FrameEditorActivity.this).cancel(true);
                            FrameEditorActivity.getColorPicker(FrameEditorActivity.this).clear();
                        }
                    }
                }
            }
        });

        FrameLayout flBottomPipEditorFrame = (FrameLayout) findViewById(R.id.fml_sticker_shop_container);
        ViewGroup.LayoutParams linearLayoutParams = flBottomPipEditorFrame.getLayoutParams();
        // -1 is MATCH_PARENT. The height comes from ScreenUtils rather than the layout file.
        linearLayoutParams.height = ScreenUtils.getShopHeight();
        linearLayoutParams.width = -1;
        flBottomPipEditorFrame.setLayoutParams(linearLayoutParams);

        // Each bringToFront moves a view above its siblings. The later calls here therefore end up
        // on top, so the header, decoration bar and footer sit above the tool flipper.
        toolFlipper.bringToFront();
        findViewById(R.id.rlt_pip_decoration_line).bringToFront();
        bottomScroll = (HorizontalScrollView) findViewById(R.id.pip_footer);
        bottomScroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FrameEditorActivity.getToolScroll(FrameEditorActivity.this).getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
                FrameEditorActivity activity = FrameEditorActivity.this;
                FrameEditorActivity.setCurrentTab(activity, FrameEditorActivity.getToolScroll(activity).getHeight());
            }
        });

        bottomScroll.bringToFront();
        findViewById(R.id.pip_header).bringToFront();
        findViewById(R.id.rlt_collage_decoration).bringToFront();
        findViewById(footerViewId).bringToFront();

        textStickerManager = new StickerManager();
        stickerController = new PieceAdapter();

        // Stickers are restored only when the activity is recreated with saved state, not on a
        // fresh start.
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

        frameParameter = new Parameter();

        showShopFragment();
        showFullFragment();

        int openTab = bundle.getInt("OpenTab", -1);
        String selectedSticker = bundle.getString("selectedSticker", null);

        // A null or empty string both mean that no sticker was requested.
        if (selectedSticker != null && !selectedSticker.equals("")) {
            if (selectedSticker.equals("_default_overlay")) {
                switchPanel(0);
                if (currentEffect != null) {
                    int selectedPos = bundle.getInt("selectedStickerPos", -1);
                    // The saved position is used only if it falls inside the current overlay list.
                    if (selectedPos >= 0 && overlayList != null && overlayList.size() > selectedPos) {
                        DownloadItem overlay = (DownloadItem) overlayList.get(selectedPos);
                        colorFragment.setOverlay(true, overlay.resource);
                        colorFragment.refresh();

                        currentEffect.setSelectedPosition(selectedPos);
                        if (layoutManager != null) {
                            layoutManager.x1(selectedPos);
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

            if (screenType == 0) {
                int frameId = bundle.getInt("selectedFrameRes", 0);
                scrollToolListToStart(frameId);
                showPipPanel();

                if (screenType == 1) {
                    editMode = -1;
                } else if (screenType == 0) {
                    editMode = -2;
                }

                try {
                    // This reads "temp.png" from the app's private files. If the file is missing,
                    // the error is logged and no sticker is added.
                    Bitmap bm = BitmapFactory.decodeStream(openFileInput("temp.png"));
                    DownloadItem overlay = new DownloadItem();
                    overlay.setBitmap(bm);
                    overlay.setType(3);

                    addSticker(overlay, 0);
                    frameLayer.update();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (screenType != 2) {
                // -2 opens panel 8 with the transparency label. Any other type except 2 scrolls
                // the tool list to the start.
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

        // Without frames the transparency label is updated right away.
        if (OverlayRepository.frames == null) {
            updateTransparencyLabel(true);
        }

        // Scrolls the footer forward and back again to show that more tools are available
        if (AppPreferences.canOpenEditor(this)) {
            LinearLayout footerContainer = (LinearLayout) findViewById(R.id.square_footer_inner_container);
            boolean isOverlayListAvailable = (overlayList != null && overlayList.size() > 0);
            bottomScroll.postDelayed(new Runnable() {
                @Override
                public void run() {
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

        initEditor();
    }

    /**
     * Hooks each view added to the sticker container, so that the end of every touch on it updates
     * that sticker's matrix.
     */
    public class ChildViewListener implements ViewGroup.OnHierarchyChangeListener {
        @Override
        public void onChildViewAdded(View parent, View child) {
            // This assumes every child added to the sticker container is a DecorateView. Adding
            // any other view type throws ClassCastException.
            DecorateView decorateView = (DecorateView) child;
            decorateView.setOnDecorateViewTouchUp(new DecorateView.OnDecorateTouchUpListener() {
                @Override
                public void onTouchUp(BaseData sticker) {
                    // When a touch on a sticker ends, its matrix is replaced with the one built
                    // from the current transform, so the stored placement follows the last
                    // gesture.
                    sticker.setMatrix(FrameEditorActivity.this.buildTransformMatrix());
                }
            });
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
        }
    }

}
