package com.evrabex.photo.main.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.PatternAdapter;
import com.photo.frame.collageFunction.helper.Parameter;
import crop.CropFragment;
import crown.heart.photo.editor.R;
import dispersion.DispersionFragment;
import effects.EffectBlurFragment;
import fragments.BitmapEditFragment;
import app.editor.fragments.BlurEraserFragment;
import fragments.BrushesFragment;
import app.editor.fragments.FilterApplyFragment;
import fragments.MotionFragment;
import fragments.ShopFragment;
import gpufilters.BlendFilter;
import gpufilters.OverlayBlendFilter;
import java.util.ArrayList;
import java.util.List;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import operations.ImageFilter;
import overlay.PatternOverlayView;
import processing.ImageProcessor;
import model.EditCallback;
import sticker.PatternItem;
import sticker.StickerLayout;
import sticker.StickerView;
import support.EditorHelper;
import utils.ColorPalette;
import utils.EventLogger;

@TargetApi(13)
public class FrameEditorActivity extends FragmentActivity implements EditCallback {
    public LinearLayout toolsLayout;
    public LinearLayout actionsLayout;
    public Bitmap originalBitmap;
    public StickerView currentSticker;
    public Bitmap workingBitmap;
    public View pipOverlayView;
    public View colorPickerView;
    public int lastProgress;
    public EditorHelper editorHelper;
    public Matrix frameMatrix;
    public CropFragment cropFragment;
    public DispersionFragment dispersionFragment;
    public GPUImage gpuImage;
    public int selectedBackgroundColorId;
    public FrameCanvasView blurEraserView;
    public TextView blurValueText;
    public EffectBlurFragment adjustFragment;
    public Animation enterAnimation;
    public Animation fadeOutAnimation;
    public MotionFragment motionFragment;
    public LinearLayout patternContainer;
    public BlurEraserFragment blurFragment;
    public Parameter frameParameter;
    public FrameLayout stickerContainer;
    public BrushesFragment brushesFragment;
    public FrameLayout overlayContainer;
    public PatternAdapter patternAdapter;
    public RecyclerView patternRecyclerView;
    public LinearLayout bottomMenuLayout;
    public ShopFragment shopFragment;
    public FilterApplyFragment effectsFragment;
    public BitmapEditFragment bitmapEditFragment;
    public PatternOverlayView patternOverlay;
    public StickerView selectedSticker;
    public Bitmap overlayBitmap;
    public final int requestCodeFrame;
    public final int requestCodeOverlay;
    public final int requestCodeBackground;
    public final int requestCodeTexture;
    public final int requestCodeRemove;
    public final int maxStickers;
    public final int iconSize;
    public final int marginSize;
    public final String defaultMenuColor;
    public final int borderPadding;
    public int saveQuitCode;
    public int saveNormalCode;
    public FragmentActivity host;
    public Context context;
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
    public DispersionFragment.Listener dispersionListener;
    public SeekBar.OnSeekBarChangeListener seekBarChangeListener;
    public int frameIndex;
    public boolean patternsLoaded;
    public StickerLayout.Listener stickerLayoutListener;
    public StickerView.Listener stickerListener;
    public ArrayList childViews;
    public MotionFragment.Listener effectBlurListener;
    public MotionFragment.Listener motionListener;
    public BlurEraserFragment.EraserCallback eraserListener;
    public BrushesFragment.Listener brushesListener;

    /**
     * Renders the eraser canvas on a worker thread, then swaps the result in on the main thread.
     * renderToBitmap runs off the UI thread, so it must not touch views. The sticker container is
     * cleared and the frame overlay reset before the saved child views are re-added. This keeps
     * old stickers from showing up twice next to the re-attached ones.
     */
    public class EraserBitmapTask extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            return blurEraserView.renderToBitmap();
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            stickerContainer.removeAllViews();
            FrameEditorActivity.setFrameOverlay(FrameEditorActivity.this, null);

            if (!FrameEditorActivity.getChildViews(FrameEditorActivity.this).isEmpty()) {
                FrameEditorActivity.attachChildViews(FrameEditorActivity.this);
            }

            blurEraserView.setBlurEraserBitmap(result);
        }
    }

    /**
     * The first call creates the fragment, adds it under the tag "blur_fragment" and uses action,
     * bitmap and bitmap2. Later calls reuse the tagged fragment and ignore all three arguments.
     * They only reset the listener to eraserListener and pick the source by tab, which also
     * replaces a sticker callback installed earlier.
     */
    public void showBlurFragment(String action, Bitmap bitmap, Bitmap bitmap2) {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.blur_fragment_container);
        frameLayout.bringToFront();

        BlurEraserFragment fragment = (BlurEraserFragment) getSupportFragmentManager().i0("blur_fragment");
        blurFragment = fragment;

        if (fragment == null) {
            blurFragment = BlurEraserFragment.newInstance(action);
            blurFragment.setListener(eraserListener);
            if (action.equalsIgnoreCase("eraser_sticker")) {
                blurFragment.setStickerView(selectedSticker);
                blurFragment.setTranslate(blurEraserView.getOffsetX(), blurEraserView.getOffsetY());
                // For "eraser_sticker" this callback replaces the eraserListener set just above,
                // because the last setListener wins. Apply and cancel both clear the source bitmap
                // before the fragment is removed.
                blurFragment.setListener(new BlurEraserFragment.EraserCallback() {
                    @Override
                    public void onApply(Bitmap resultBitmap) {
                        FrameEditorActivity.setEditMode(FrameEditorActivity.this, false);
                        FrameEditorActivity.getFrameOverlay(FrameEditorActivity.this).setBitmapSticker(resultBitmap);
                        FrameEditorActivity.getBlurFragment(FrameEditorActivity.this).setSourceBitmap(null);
                        getSupportFragmentManager()
                                .m()
                                .l(FrameEditorActivity.getBlurFragment(FrameEditorActivity.this))
                                .f();
                    }

                    @Override
                    public void onCancel() {
                        FrameEditorActivity.getBlurFragment(FrameEditorActivity.this).setSourceBitmap(null);
                        getSupportFragmentManager()
                                .m()
                                .l(FrameEditorActivity.getBlurFragment(FrameEditorActivity.this))
                                .f();
                    }
                });
            }
            // bitmap2 is optional. When it is null, no original bitmap is set on the new fragment.
            if (bitmap2 != null) {
                blurFragment.setOriginalBitmap(bitmap2);
            }
            blurFragment.setSourceBitmap(bitmap);
            getSupportFragmentManager()
                    .m()
                    .c(R.id.blur_fragment_container, blurFragment, "blur_fragment")
                    .g();
            return;
        }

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
     * Pushes originalBitmap and the current frame parameters to the effects fragment.
     * effectsFragment must already exist, otherwise this throws NullPointerException.
     */
    public void refreshFrameLayout() {
        effectsFragment.updateImage(originalBitmap, frameParameter);
        setFilterVisibility(true);
    }

    /**
     * Same create-or-reuse pattern as the other tools. The tag "brushes_fragment" is what lets a
     * later call find the existing instance.
     */
    public final void showBrushesFragment() {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.pip_brushes_fragment_container);
        frameLayout.bringToFront();

        BrushesFragment fragment = (BrushesFragment) getSupportFragmentManager().i0("brushes_fragment");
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
                    .m()
                    .c(R.id.pip_brushes_fragment_container, brushesFragment, "brushes_fragment")
                    .g();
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
     * Results come back through onActivityResult with the given requestCode. If no activity can
     * handle the chooser, a toast is shown instead of a crash.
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
     * Intent extras are copied into the fragment's arguments only when it is first created.
     */
    public void showCropFragment() {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.crop_fragment_container);
        frameLayout.bringToFront();

        CropFragment fragment = (CropFragment) getSupportFragmentManager().i0("crop_fragment");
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
                    .m()
                    .c(R.id.crop_fragment_container, cropFragment, "crop_fragment")
                    .g();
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
     * The menu is shown right away, while the render task finishes later. The eraser result
     * therefore lands after the menu is already back. Passing false skips rendering and leaves the
     * canvas unchanged.
     */
    public final void finishEraser(boolean renderEraser) {
        hideEditTools();
        if (renderEraser) {
            new EraserBitmapTask().execute();
        }
        showEditorMenu();
    }

    /**
     * On creation this always starts from originalBitmap, whatever the tab. Only a reused fragment
     * follows the tab rule. A reused fragment that was hidden is shown again.
     */
    public final void showDispersionFragment() {
        FrameLayout dispersionLayout = (FrameLayout) findViewById(R.id.pip_dispersion_fragment_container);
        dispersionLayout.bringToFront();
        DispersionFragment fragment = (DispersionFragment) getSupportFragmentManager().i0("dispersion_fragment");
        dispersionFragment = fragment;
        if (fragment == null) {
            dispersionFragment = new DispersionFragment();
            dispersionFragment.setListener(dispersionListener);
            dispersionFragment.setImage(originalBitmap);
            dispersionFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager()
                    .m()
                    .c(R.id.pip_dispersion_fragment_container, dispersionFragment, "dispersion_fragment")
                    .g();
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
            getSupportFragmentManager().m().p(dispersionFragment).g();
        }
    }

    /**
     * With addNoPattern set, the caller's list is changed in place, and every pattern position
     * shifts up by one. Calling this twice with true inserts the entry twice. The fall-down layout
     * animation runs only while patternsLoaded is false.
     */
    public final void setupPatternList(List list, boolean addNoPattern) {
        patternContainer = (LinearLayout) findViewById(R.id.pattern_container);
        if (addNoPattern) {
            list.add(0, new PatternItem(R.drawable.no_pattern));
        }
        patternAdapter = new PatternAdapter(list, this, R.layout.item_overlay_pattern);
        patternAdapter.setEditable(false);
        patternAdapter.setShowSelection(true);
        patternAdapter.setOnItemClickListener(new PatternAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PatternItem item, int position) {
                FrameEditorActivity.selectPattern(FrameEditorActivity.this, item, position);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.E2(0);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this,
                R.anim.layout_animation_fall_down);
        patternRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_pattern);
        patternRecyclerView.setLayoutManager(manager);
        if (!patternsLoaded) {
            patternRecyclerView.setLayoutAnimation(controller);
        }
        patternRecyclerView.setAdapter(patternAdapter);
        patternRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Shares motion_fragment_container with showMotionFragment but uses its own tag. Each tool
     * therefore has its own fragment in that container.
     */
    public final void showEffectBlurFragment() {
        FrameLayout motionLayout = (FrameLayout) findViewById(R.id.motion_fragment_container);
        motionLayout.bringToFront();
        EffectBlurFragment fragment = (EffectBlurFragment) getSupportFragmentManager().i0("effect_blur_fragment");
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
                    .m()
                    .c(R.id.motion_fragment_container, adjustFragment, "effect_blur_fragment")
                    .g();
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
    public float progressToValue(int progress, float min, float max) {
        return (max - min) * progress / 100.0F + min;
    }

    /**
     * Created only once. Later calls keep the existing fragment and its original bitmap. Preview
     * and apply both replace workingBitmap, so a preview is already what later tools on tabs 0 and
     * 2 receive. postInvalidate can be called from a non-UI thread.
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
                    activity.blurEraserView.postInvalidate();
                }

                @Override
                public void onApply(Bitmap bitmap) {
                    FrameEditorActivity activity = FrameEditorActivity.this;
                    activity.workingBitmap = bitmap;
                    activity.blurEraserView.postInvalidate();
                }
            });
        }
    }

    /**
     * Stickers are collected first and removed in a second pass. Removing them inside the index
     * loop would shift later children down and skip every view that follows a removed one.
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
     * Everything here runs only while effectsFragment is null. After the first call the method
     * does nothing, not even bringing the container to the front. An instance already registered
     * under "FULL_FRAGMENT" is reused and refreshed instead of being added again. Transaction
     * exceptions are swallowed, so a failed commit leaves the fragment field set anyway.
     */
    public void showFullFragment() {
        if (effectsFragment == null) {
            FilterApplyFragment fragment = (FilterApplyFragment) getSupportFragmentManager().i0("FULL_FRAGMENT");
            effectsFragment = fragment;
            if (fragment == null) {
                effectsFragment = new FilterApplyFragment();
                effectsFragment.setArguments(getIntent().getExtras());
                effectsFragment.setSourceBitmap(originalBitmap);
                try {
                    getSupportFragmentManager()
                            .m()
                            .c(R.id.pip_effect_fragment_container, effectsFragment, "FULL_FRAGMENT")
                            .g();
                } catch (Exception ignored) {
                }
            } else {
                fragment.updateImage(originalBitmap, frameParameter);
            }
            try {
                getSupportFragmentManager().m().k(effectsFragment).g();
            } catch (Exception ignored) {
            }
            // The listener is attached after the transactions, so it is set even when a commit
            // above threw.
            effectsFragment.setListener(new FilterApplyFragment.FilterListener() {
                @Override
                public void onNoImage() {
                    setFilterVisibility(false);
                    blurEraserView.postInvalidate();
                }

                @Override
                public void onApplyFilter(Bitmap bitmap, Parameter parameter) {
                    FrameEditorActivity.applyBitmap(FrameEditorActivity.this, bitmap);
                    getSupportFragmentManager()
                            .m()
                            .k(FrameEditorActivity.getEffectsFragment(FrameEditorActivity.this))
                            .g();
                    blurEraserView.postInvalidate();
                }

                @Override
                public void onRestoreIndex(int index) {
                    FrameEditorActivity.setPendingAction(FrameEditorActivity.this, index);
                }
            });
            findViewById(R.id.pip_effect_fragment_container).bringToFront();
        }
    }

    /**
     * An index of -1 uses originalBitmap as the overlay. Any other negative index, or a missing
     * adapter, returns without touching the overlay. The index is an adapter position, so it
     * counts the no-pattern entry when one was added.
     */
    public final void applySelectedPattern() {
        int index = selectedPatternIndex;
        Bitmap bitmap;
        if (index == -1) {
            bitmap = originalBitmap;
        } else {
            PatternAdapter adapter = this.patternAdapter;
            if (adapter == null || index < 0) {
                return;
            }
            PatternItem item = adapter.getItem(index);
            // A fresh bitmap is decoded from resources on every call, so repeated selection
            // decodes repeatedly.
            bitmap = BitmapFactory.decodeResource(getResources(), item.resId);
        }
        setPatternOverlay(bitmap);
    }

    public final void showMotionFragment() {
        FrameLayout motionLayout = (FrameLayout) findViewById(R.id.motion_fragment_container);
        motionLayout.bringToFront();
        MotionFragment fragment = (MotionFragment) getSupportFragmentManager().i0("motion_fragment");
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
            getSupportFragmentManager().m()
                    .c(R.id.motion_fragment_container, motionFragment, "motion_fragment")
                    .g();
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

    /**
     * The flip state of the previous overlay is read before it is removed, so a replaced pattern
     * keeps its orientation. The new overlay is sized to the canvas of blurEraserView.
     */
    public final void setPatternOverlay(Bitmap bitmap) {
        boolean flipped = patternOverlay == null ? false : patternOverlay.isFlipped();
        overlayContainer.removeView(patternOverlay);
        patternOverlay = null;
        FrameCanvasView canvasView = blurEraserView;
        patternOverlay = new PatternOverlayView(host, bitmap, canvasView.canvasWidth, canvasView.canvasHeight,
                FrameEditorActivity.getViewWidth(canvasView), flipped, () -> onPatternChanged());
        overlayContainer.addView(patternOverlay);
        patternOverlay.invalidate();
    }

    /**
     * The tag lookup runs only when the field is null. An instance the fragment manager already
     * holds is then reused instead of adding a second one.
     */
    public void showShopFragment() {
        if (shopFragment == null
                && (shopFragment = (ShopFragment) getSupportFragmentManager().i0("ShopFragmentTab")) == null) {
            shopFragment = new ShopFragment();
            shopFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager()
                    .m()
                    .c(R.id.fml_sticker_shop_container, shopFragment, "ShopFragmentTab")
                    .f();
        }
    }

    /**
     * The save task starts for every action code. Only saveNormalCode and saveQuitCode also log an
     * event; any other code saves without logging.
     */
    public void trackSaveEvent(int action) {
        new SaveImageTask().execute(action);
        String event;
        if (action == saveNormalCode) {
            event = "Frame-SaveNormal";
        } else if (action == saveQuitCode) {
            event = "Frame-SaveQuit";
        } else {
            return;
        }
        EventLogger.log(this, event);
    }

    // Index 0 means no overlay; other indices pick a palette colour blended over the bitmap
    public Bitmap applyColorOverlay(Bitmap bitmap, int colorIndex) {
        if (colorIndex == 0) {
            return bitmap;
        }
        int color = ColorPalette.COLORS[colorIndex - 1];
        gpuImage.setImage(bitmap);
        // The overlay has the same size as the input and is filled with the single palette colour.
        // It stays in a field after the call.
        overlayBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlayBitmap);
        BlendFilter blendFilter = new OverlayBlendFilter();
        blendFilter.setBitmap(overlayBitmap);
        gpuImage.setFilter(blendFilter);
        canvas.drawColor(color);
        Bitmap filtered = gpuImage.getBitmapWithFilterApplied()
                .copy(Bitmap.Config.ARGB_8888, true)
                .copy(Bitmap.Config.ARGB_8888, true);
        ImageProcessor processor = new ImageProcessor();
        processor.addFilter(new ImageFilter(50));
        return processor.process(filtered.copy(Bitmap.Config.ARGB_8888, true));
    }
}
