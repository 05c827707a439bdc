/*
 * Hosts the filter editor panel, where the user picks an overlay, a texture or a whole-image
 * filter for a source bitmap, and hands the rendered bitmaps to a BitmapCallback. The current
 * choices live in effectParameter. backupParameter holds the snapshot that cancel and back roll
 * back to. Rendering runs from redraw to renderPreview to composeResult, which copies the source
 * into workBitmap, draws the overlay or pattern and then the texture on it, and reports the result
 * through onRender. Filter previews from applyFilter and from the list built by loadFilters come
 * back through onPreviewReady instead. setSourceBitmap and setBitmapCallback must be called before
 * any rendering, and onActivityCreated must have built the adapters and views that the option,
 * page and back handlers use.
 */
package app.editor.fragments;

import app.config.FilterConfig;
import app.filter.FilterManager;
import app.filter.model.Filter;
import app.filter.op.FilterOp;
import app.model.FilterItem;
import app.shop.ThumbnailCache;
import app.ui.adapters.FilterAdapter;
import app.ui.filters.FilterListAdapter;
import app.ui.listeners.FilterClickListener;
import utils.DensityUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.photo.frame.collageFunction.helper.Parameter;

import crown.heart.photo.editor.R;

import java.util.ArrayList;
import java.util.List;

public class FilterFragment extends Fragment {

    /**
     * Set by setActivity, onAttach and onActivityCreated; the resource decoding in applyTexture,
     * loadPattern and loadEffectBitmap goes through it.
     */
    public Activity activity;
    public Context context;
    /**
     * Called without a null check in composeResult, applyFilter, the beauty slider and the filter
     * list, so it must be set before any of them runs.
     */
    public BitmapCallback bitmapCallback;

    /**
     * Holds the selected texture and overlay indexes, where 0 means none; onActivityCreated may
     * replace it with a saved or argument copy.
     */
    public Parameter effectParameter;
    /**
     * Snapshot taken when a panel option is chosen or changes are applied; restoreParameter copies
     * it back into effectParameter.
     */
    public Parameter backupParameter = new Parameter();

    /**
     * Static switch read in onCreate; when true, FilterConfig is initialized with the host
     * activity before the view is built.
     */
    public static boolean initOnCreate;
    public int maxProgress = 1000;

    /**
     * Used in place of the overlay only while usePattern is true; loadPattern treats
     * R.drawable.no_pattern_frame as no pattern.
     */
    public int patternResId;
    /**
     * True stretches the overlay to the exact target size; false scales it uniformly by the larger
     * ratio so it covers the target. The style button toggles it.
     */
    public boolean scaleFit;
    public boolean showNavigation;
    public boolean usePattern;
    /**
     * Shared by every overlay draw: the transparency slider sets its alpha, and drawOverlay sets
     * its blend mode before each draw.
     */
    public Paint blendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Makes the first opening of the light panel preselect overlay 1 and render it; later openings
     * keep the current overlay.
     */
    public boolean firstLight;
    public RelativeLayout styleLayout;
    public View transparentLayout;
    public SeekBar transparentSeekBar;
    /**
     * Cached by setSourceBitmap; loadPattern compares them with the pattern's shape to decide on a
     * rotation.
     */
    public int imageWidth;
    public int imageHeight;
    /**
     * Built together with sepiaPaint by initPaints, which runs on each onActivityCreated.
     */
    public static Paint grayscalePaint;
    public int thumbSize;
    /**
     * Only released here, by replaceSource, which recycles it and clears the reference.
     */
    public Bitmap previewBitmap;

    public static Paint sepiaPaint;
    /**
     * Loaded in onActivityCreated; showPage uses them in pairs to slide the control pages in one
     * direction or the other.
     */
    public Animation leftToRightIn;
    public Animation leftToRightOut;
    public Animation rightToLeftIn;
    public Animation rightToLeftOut;

    /**
     * Page that onActivityCreated opens first; its title comes from getTabTitle.
     */
    public int startTab = 0;
    public Bitmap sourceBitmap;
    /**
     * Child index matches the page number for pages 0 to 3 and 5; pages 4 and 6 to 12 all share
     * child 4.
     */
    public ViewFlipper controlFlipper;
    public TextView label;
    public Button styleButton;
    /**
     * Child 0 shows the editing controls and is selected by showPage; child 1 is shown after ok,
     * cancel, back or setup. handleBack treats child 0 as an open panel.
     */
    public ViewSwitcher viewSwitcher;
    public FilterAdapter textureAdapter;
    /**
     * Used only for textures; applyTexture sets its blend mode from the texture's configured mode
     * on every call.
     */
    public Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Its progress is used as alpha for the workBitmap preview, and it is reset to 255, fully
     * opaque, when an option is chosen or a filter is picked.
     */
    public SeekBar beautySeekBar;
    public FilterAdapter overlayAdapter;
    /**
     * Lets the render and decode methods run while the fragment is not added to an activity; set
     * through setRetainMode.
     */
    public boolean forceRender;

    /**
     * Mutable ARGB_8888 copy of the source that renders and previews draw on. It stays null until
     * the first render or filter preview, and setSourceBitmap clears it so the next use copies the
     * new source.
     */
    public Bitmap workBitmap;

    public FilterApplyFragment.EmptyCallback stateListener;

    /**
     * Filled lazily by updateLabel; getTabTitle reads it without a null check.
     */
    public Button[] tabButtons;

    public FilterApplyFragment.ValueListener changeListener;

    public PageListener pageListener;

    /**
     * Stays true until onActivityCreated has shown the start page, so that first showPage call
     * does not reach changeListener.
     */
    public boolean ignoreCallbacks = true;

    public FilterFragment() {
        firstLight = true;
        usePattern = false;
    }

    /**
     * Rebuilds both static paints on each call: the sepia paint from a fixed 4x5 color matrix, the
     * grayscale paint from a matrix with saturation 0.
     */
    public static void initPaints() {
        sepiaPaint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.set(new float[] { 0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0,
                0, 0, 1.0f, 0, 0, 0, 0, 0, 1 });
        sepiaPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        grayscalePaint = new Paint();
        ColorMatrix colorMatrix2 = new ColorMatrix();
        colorMatrix2.setSaturation(0);
        grayscalePaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix2));
    }

    /**
     * Maps an overlay index to a drawOverlay blend mode: index 2 gives mode 2, a plain draw with
     * no xfermode, and any other index gives 1, which drawOverlay draws with SCREEN. For example,
     * overlay 3 gives 1 and so SCREEN.
     */
    public static int blendModeFor(int imageIndex) {
        if (imageIndex == 2) {
            return 2;
        }
        return 1;
    }

    /**
     * Static accessor that the anonymous click listeners use to reach the slider row.
     */
    public static View getTransparentLayout(FilterFragment filterFragment) {
        return filterFragment.transparentLayout;
    }

    public static Bitmap getSourceBitmap(FilterFragment filterFragment) {
        return filterFragment.sourceBitmap;
    }

    /**
     * Builds the horizontal texture and overlay lists. A click on a position above the adapter's
     * lockFrom while FilterConfig is not unlocked goes to onBoundaryReached; any other click goes
     * to saveProgress, which reads both selections and redraws. Needs getView() and
     * effectParameter to be non-null.
     */
    public final void setupAdapters() {

        textureAdapter = new FilterAdapter(sourceBitmap, FilterConfig.textureResources, new FilterAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The check is strictly greater: with lockFrom 5 and no unlock, position 5 is
                // saved and position 6 reaches onBoundaryReached.
                if (!FilterConfig.unlocked && position > textureAdapter.lockFrom) {
                    onBoundaryReached();
                } else {
                    saveProgress();
                }
            }
        }, R.color.white_fa, R.color.red_main, FilterConfig.lockFrom, !FilterConfig.isUnlocked(activity), getContext(), 10);
        textureAdapter.setSelectionListener(new FilterAdapter.SelectionListener() {
            @Override
            public void onSelected(int selection) {
                // Writes the index straight into the parameter; redrawing is left to the click
                // path through saveProgress.
                effectParameter.textureIndex = selection;
            }
        });

        overlayAdapter = new FilterAdapter(sourceBitmap, FilterConfig.overlayResources, new FilterAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int id) {
                // Overlay 0 draws nothing, since loadEffectBitmap returns null for it, so the
                // transparency slider is hidden; any other overlay shows it.
                if (id == 0) {
                    getTransparentLayout(FilterFragment.this).setVisibility(View.GONE);
                } else {
                    getTransparentLayout(FilterFragment.this).setVisibility(View.VISIBLE);
                }

                if (!FilterConfig.unlocked && id > overlayAdapter.lockFrom) {
                    onBoundaryReached();
                } else {
                    saveProgress();
                }

            }
        }, R.color.white_fa, R.color.red_main, FilterConfig.lockFrom, !FilterConfig.isUnlocked(activity), getContext(), 20);

        overlayAdapter.setSelectionListener(new FilterAdapter.SelectionListener() {
            @Override
            public void onSelected(int overlayIndex) {
                effectParameter.overlayIndex = overlayIndex;
            }
        });

        RecyclerView textureRec = getView().findViewById(R.id.texture_RecyclerView);
        LinearLayoutManager textureLayoutManager = new LinearLayoutManager(context);
        textureLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        textureRec.setLayoutManager(textureLayoutManager);
        textureRec.setAdapter(textureAdapter);
        textureRec.setItemAnimator(new DefaultItemAnimator());

        RecyclerView overlayRec = getView().findViewById(R.id.overlay_RecyclerView);
        LinearLayoutManager overlayLayoutManager = new LinearLayoutManager(context);
        overlayLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        overlayRec.setLayoutManager(overlayLayoutManager);
        overlayRec.setAdapter(overlayAdapter);
        overlayRec.setItemAnimator(new DefaultItemAnimator());

        // Marks the entries that match the current parameter, which may come from saved state.
        textureAdapter.selectItem(effectParameter.textureIndex);
        overlayAdapter.selectItem(effectParameter.overlayIndex);
    }

    /**
     * Starts a fresh Parameter, dropping any earlier selection; onActivityCreated may still
     * replace it from saved state or arguments.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        this.context = activity;
        this.effectParameter = new Parameter();
    }

    /**
     * Writes the static FilterConfig.unlocked flag, so the lock check in every adapter click
     * listener reads the new value.
     */
    public void setTrackingMode(boolean enabled) {
        FilterConfig.unlocked = enabled;
    }

    /**
     * Returns a new bitmap of the source's size, cleared to transparent and drawn with the given
     * paint alpha; for example, 128 gives roughly half opacity. Each call allocates a new bitmap
     * and leaves the source untouched.
     */
    public Bitmap applyAlpha(Bitmap sourceBitmap, int alpha) {
        Bitmap alphaBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(alphaBitmap);
        canvas.drawARGB(0, 0, 0, 0);

        Paint paint = new Paint();
        paint.setAlpha(alpha);
        canvas.drawBitmap(sourceBitmap, 0.0f, 0.0f, paint);
        return alphaBitmap;
    }

    public void onOptionSelected(int option) {

        // Every option except cancel first snapshots the current parameter, so a later cancel or
        // back returns to the state at this moment.
        if (option != R.id.button_lib_cancel) {
            backupParameter.copyFrom(effectParameter);
            beautySeekBar.setProgress(255);
        }

        if (option == R.id.button_light) {
            styleLayout.setVisibility(View.VISIBLE);
            showPage(2);
            // Only the first opening forces overlay 1 and renders; the flag is cleared whether or
            // not the branch ran.
            if (firstLight) {
                effectParameter.overlayIndex = 1;
                refresh();
            }
            firstLight = false;
        } else if (option == R.id.button_texture) {
            styleLayout.setVisibility(View.GONE);
            showPage(3);
            return;
        } else if (option == R.id.button_beauty_filter) {
            styleLayout.setVisibility(View.GONE);
            showPage(5);
        } else if (option == R.id.button_filter_reset) {
            // Clears the parameter and redraws, then puts the beauty slider back to full opacity.
            resetFilter();
            beautySeekBar.setProgress(255);
            return;
        } else if (option == R.id.button_lib_cancel) {
            // Rolls back to the snapshot from the last non-cancel option and hides the controls.
            restoreParameter();
            viewSwitcher.setDisplayedChild(1);
            return;
        } else if (option == R.id.button_lib_ok) {
            // The snapshot taken above already equals the current parameter, so ok keeps the edits
            // without copying anything.
            viewSwitcher.setDisplayedChild(1);
            return;
        } else if (option == R.id.btn_filter_change_style) {
            // Flips between stretch and cover scaling, sets the button text for the new state and
            // re-renders.
            if (scaleFit) {
                scaleFit = false;
                styleButton.setText("Scale");
            } else {
                scaleFit = true;
                styleButton.setText("Fit");
            }
            refresh();
            return;
        } else {
            return;
        }
        // Reached only by the light and beauty branches; every other branch returns first.
        Log.d("A123", "ád"); 
    }

    /**
     * Same effect as the cancel button: rolls back to the snapshot and hides the controls.
     */
    public void discardChanges() {
        restoreParameter();
        viewSwitcher.setDisplayedChild(1);
    }

    /**
     * Makes the current parameter the new rollback point, so a later cancel or back keeps these
     * edits.
     */
    public void applyChanges() {
        backupParameter.copyFrom(effectParameter);
        viewSwitcher.setDisplayedChild(1);
    }

    public void composeResult(Bitmap dest) {
        Bitmap overlayBitmap;
        // A set pattern takes precedence over the overlay list; either source may yield null, and
        // then no overlay is drawn.
        if (usePattern) {
            overlayBitmap = loadPattern(this.patternResId);
        } else {
            overlayBitmap = loadEffectBitmap(effectParameter.overlayIndex);
        }

        boolean isDrawable = overlayBitmap != null && !overlayBitmap.isRecycled();
        if (isDrawable) {
            // The blend mode comes from overlayIndex even when a pattern is drawn.
            drawOverlay(overlayBitmap, dest, blendModeFor(effectParameter.overlayIndex), scaleFit);
        }

        // Passing false lets the texture be decoded at half size when available memory is at or
        // below the threshold.
        applyTexture(dest, effectParameter.textureIndex, false);

        new Canvas(dest).drawBitmap(dest, 0, 0, new Paint());

        // renderPreview passes workBitmap as dest, so this reports the composed buffer.
        if (isAdded() || forceRender) {
            bitmapCallback.onRender(this.workBitmap);
        }
    }

    /**
     * Clears the parameter and runs a full refresh, including a redraw; resetParameter clears it
     * without redrawing.
     */
    public void resetFilter() {
        this.effectParameter.reset();
        refresh();
    }

    public void resetParameter() {
        this.effectParameter.reset();
        syncSeekBars();
        onUpdated();
    }

    /**
     * Runs the onUpdated hook, moves the list selections to match the parameter, then re-renders.
     */
    public void refresh() {
        onUpdated();
        syncSeekBars();
        redraw();
    }

    public void setPageListener(PageListener listener) {
        this.pageListener = listener;
    }

    /**
     * Caches the size for pattern rotation and drops workBitmap so the next render copies the new
     * source at its own size.
     */
    public void setSourceBitmap(Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
        this.imageWidth = this.sourceBitmap.getWidth();
        this.imageHeight = this.sourceBitmap.getHeight();
        workBitmap = null;
    }

    /**
     * Also recycles and clears previewBitmap, which this class does not otherwise use.
     */
    public void replaceSource(Bitmap sourceBitmap) {
        setSourceBitmap(sourceBitmap);
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
        }
        previewBitmap = null;
    }

    public void setBitmapCallback(BitmapCallback bitmapCallback) {
        this.bitmapCallback = bitmapCallback;
    }

    public void setRetainMode(boolean retain) {
        this.forceRender = retain;
    }

    public void setStateListener(FilterApplyFragment.EmptyCallback listener) {
        this.stateListener = listener;
    }

    public void setChangeListener(FilterApplyFragment.ValueListener listener) {
        this.changeListener = listener;
    }

    public void setPattern(boolean usePattern, int patternResId) {
        this.usePattern = usePattern;
        this.patternResId = patternResId;
    }

    /**
     * Copies into the existing parameter object, so backupParameter keeps its snapshot and a later
     * cancel can still undo this.
     */
    public void setParameter(Parameter parameter) {
        effectParameter.copyFrom(parameter);
        refresh();
    }

    /**
     * Empty hook that refresh and resetParameter call before resyncing.
     */
    public void onUpdated() {
    }

    /**
     * Despite the name, this syncs the list selections; the null checks allow calls before
     * setupAdapters has run.
     */
    public void syncSeekBars() {
        if (textureAdapter != null) {
            textureAdapter.selectItem(effectParameter.textureIndex);
        }

        if (overlayAdapter != null) {
            overlayAdapter.selectItem(effectParameter.overlayIndex);
        }
    }

    /**
     * Opens the editing controls and moves the flipper to the page's child, sliding in one
     * direction when moving to a lower child and the other when moving to a higher one. For
     * example, page 3 shown from child 4 slides right to left, and from child 2 left to right. A
     * page outside 0 to 12 only switches viewSwitcher.
     */
    public void showPage(int page) {

        // Listeners hear the page before the views change, and only once setup has cleared
        // ignoreCallbacks.
        if (!ignoreCallbacks && changeListener != null) {
            changeListener.onValueChanged(page);
        }

        viewSwitcher.setDisplayedChild(0);

        int index = controlFlipper.getDisplayedChild();
        if (page == 0) {
            updateLabel(0);
            if (index != 0) {
                controlFlipper.setInAnimation(this.rightToLeftIn);
                controlFlipper.setOutAnimation(leftToRightOut);
                controlFlipper.setDisplayedChild(0);
            }
        }

        if (page == 1) {
            updateLabel(1);
            if (index != 1) {
                if (index == 0) {
                    controlFlipper.setInAnimation(leftToRightIn);
                    controlFlipper.setOutAnimation(rightToLeftOut);
                } else {
                    controlFlipper.setInAnimation(rightToLeftIn);
                    controlFlipper.setOutAnimation(leftToRightOut);
                }
                controlFlipper.setDisplayedChild(1);
            }
        }

        if (page == 2) {
            // The light page shares tab 0's label with page 0.
            updateLabel(0);
            if (index != 2) {
                // Coming back from child 3 or 4 uses the backward slide; from child 0, 1 or 5 it
                // uses the forward slide.
                if (index == 3 || index == 4) {
                    controlFlipper.setInAnimation(rightToLeftIn);
                    controlFlipper.setOutAnimation(leftToRightOut);
                } else {
                    controlFlipper.setInAnimation(leftToRightIn);
                    controlFlipper.setOutAnimation(rightToLeftOut);
                }
                controlFlipper.setDisplayedChild(2);
            }
        }
        if (page == 3) {
            updateLabel(1);
            if (index != 3) {
                if (index == 4) {
                    controlFlipper.setInAnimation(rightToLeftIn);
                    controlFlipper.setOutAnimation(leftToRightOut);
                } else {
                    controlFlipper.setInAnimation(leftToRightIn);
                    controlFlipper.setOutAnimation(rightToLeftOut);
                }
                controlFlipper.setDisplayedChild(3);
            }
        }
        if (page == 5) {
            updateLabel(2);
            if (index != 5) {
                if (index == 5) {
                    controlFlipper.setInAnimation(rightToLeftIn);
                    controlFlipper.setOutAnimation(leftToRightOut);
                } else {
                    controlFlipper.setInAnimation(leftToRightIn);
                    controlFlipper.setOutAnimation(rightToLeftOut);
                }
                controlFlipper.setDisplayedChild(5);
            }
        }

        // These pages share flipper child 4; updateLabel with a page of 4 or more leaves the label
        // unchanged.
        if (page == 4 || page == 6 || page == 7 || page == 8 || page == 9 || page == 10 || page == 11 || page == 12) {
            updateLabel(page);
            if (index != 4) {
                controlFlipper.setInAnimation(leftToRightIn);
                controlFlipper.setOutAnimation(rightToLeftOut);
                controlFlipper.setDisplayedChild(4);
            }
        }
    }

    /**
     * Tab buttons are looked up lazily because they need the inflated view. An index with no
     * tab button (negative, or a page past the three tabs) leaves the label as it is.
     */
    public final void updateLabel(int tab) {
        if (tabButtons == null) {
            tabButtons = new Button[3];
            tabButtons[0] = getView().findViewById(R.id.button_light);
            tabButtons[1] = getView().findViewById(R.id.button_texture);
            tabButtons[2] = getView().findViewById(R.id.button_beauty_filter);
        }

        if (tab >= 0 && tab < tabButtons.length) {
            label.setText(this.tabButtons[tab].getText());
        }
    }

    /**
     * Uses the transparency slider's progress as the overlay paint's alpha and then re-renders the
     * whole image.
     */
    public void onAlphaChanged(int alpha) {
        blendPaint.setAlpha(alpha);
        refresh();
    }

    public void setShowNavigation(boolean showNavigation) {
        this.showNavigation = showNavigation;
    }

    /**
     * Empty hook run when a locked list entry is clicked.
     */
    public void onBoundaryReached() {
    }

    /**
     * Returns false when the controls are not open, so the caller handles back itself. Otherwise
     * it rolls back to the snapshot, hides the controls and returns true.
     */
    public boolean handleBack() {
        if (viewSwitcher.getDisplayedChild() != 0) {
            return false;
        }
        restoreParameter();
        viewSwitcher.setDisplayedChild(1);
        return true;
    }

    /**
     * Passes a new thumbnail source to whichever lists exist; a null adapter is skipped.
     */
    public void updateAdapters(Bitmap bitmap) {
        if (overlayAdapter != null) {
            overlayAdapter.setThumbnail(bitmap);
        }

        if (textureAdapter != null) {
            textureAdapter.setThumbnail(bitmap);
        }
    }


    /**
     * Reads the selected position from each list into the parameter and redraws.
     */
    public void saveProgress() {
        if (this.textureAdapter != null) {
            effectParameter.textureIndex = textureAdapter.getSelectedPosition();
        }

        if (this.overlayAdapter != null) {
            effectParameter.overlayIndex = overlayAdapter.getSelectedPosition();
        }

        redraw();
    }


    /**
     * Parameter priority is saved state, then arguments, then a fresh Parameter. The views and
     * animations are looked up before showPage, which uses them, and showPage fills tabButtons
     * through updateLabel before getTabTitle reads it. The switcher is then set to child 1 so the
     * controls start hidden.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            this.effectParameter = savedInstanceState.getParcelable(getString(R.string.effect_parameter_bundle_name));

        } else if (getArguments() != null) {
            this.effectParameter = getArguments().getParcelable(getString(R.string.effect_parameter_bundle_name));
        }
        if (this.effectParameter == null) {
            this.effectParameter = new Parameter();
        }
        this.context = getActivity();
        this.activity = getActivity();
        initPaints();
        setupAdapters();
        viewSwitcher = getView().findViewById(R.id.viewswitcher);
        this.controlFlipper = getView().findViewById(R.id.control_container);
        this.rightToLeftIn = AnimationUtils.loadAnimation(activity, R.anim.slide_right_to_left_for_start);
        this.rightToLeftOut = AnimationUtils.loadAnimation(activity, R.anim.slide_right_to_left_for_exit);
        this.leftToRightIn = AnimationUtils.loadAnimation(activity, R.anim.slide_left_to_right_for_start);
        this.leftToRightOut = AnimationUtils.loadAnimation(activity, R.anim.slide_left_to_right_for_exit);
        this.label = getView().findViewById(R.id.lib_current_adjustmen_label);
        showPage(startTab);
        this.viewSwitcher.setDisplayedChild(1);
        this.label.setText(getTabTitle(startTab));

        // Enabled last so the start page set above raises no change callback.
        this.ignoreCallbacks = false;
    }

    /**
     * Records the activity as soon as the fragment is attached, before view creation needs it for
     * slider styling.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = getActivity();
        this.activity = getActivity();
    }

    /**
     * Initializes FilterConfig only when the static switch initOnCreate is true.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (initOnCreate) {
            FilterConfig.initialize(getActivity());
        }
    }

    /**
     * showNavigation must be set before this runs, because the navigation row's visibility is
     * fixed here. Both sliders are styled and wired; the transparency slider re-renders through
     * onAlphaChanged on every change, including changes made in code.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        thumbSize = (int) getResources().getDimension(R.dimen.thumb_save_size);
        View view = inflater.inflate(R.layout.horizontal_fragment_filter, container, false);
        LinearLayout navigationLayout = view.findViewById(R.id.ll_fragment_effect_navigation);
        if (this.showNavigation) {
            navigationLayout.setVisibility(View.VISIBLE);
        } else {
            navigationLayout.setVisibility(View.GONE);
        }
        this.styleButton = view.findViewById(R.id.btn_filter_change_style);
        this.styleLayout = view.findViewById(R.id.rlt_filter_change_style);
        this.transparentLayout = view.findViewById(R.id.ll_filter_transparent);
        this.transparentSeekBar = view.findViewById(R.id.skb_filter_transparent);
        this.beautySeekBar = view.findViewById(R.id.beauty_filter_transparent);

        DensityUtils.styleSeekBar(this.activity, this.transparentSeekBar);

        this.transparentSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                onAlphaChanged(progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The button text reflects the scaleFit value held when the view is created.
        if (this.scaleFit) {
            this.styleButton.setText("Fit");
        } else {
            this.styleButton.setText("Scale");
        }


        DensityUtils.styleSeekBar(this.activity, this.beautySeekBar);

        this.beautySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Slider progress is used directly as alpha for the preview of the work buffer,
                // once there is one.
                if (workBitmap != null) {
                    bitmapCallback.onPreviewReady(applyAlpha(workBitmap, progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Stored under the same key that onActivityCreated reads first on re-creation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(getString(R.string.effect_parameter_bundle_name), this.effectParameter);
        super.onSaveInstanceState(outState);
    }


    // Previews a filter only while no overlay and no texture is selected; -1 shows the source image.
    public void applyFilter(int filterIndex, Parameter parameter) {
        // filterIndex indexes the manager's list directly, without the "None" entry that
        // loadFilters prepends.
        if (filterIndex < -1) {
            return;
        }
        if (parameter.overlayIndex != 0 || parameter.textureIndex != 0) {
            return;
        }
        if (filterIndex == -1) {
            this.bitmapCallback.onPreviewReady(sourceBitmap);
        } else {
            // Created once and not refreshed from the source here, so the filter is applied to
            // whatever workBitmap currently holds.
            if (this.workBitmap == null) {
                this.workBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }


            Filter filter = FilterManager.getFilters(this.context).get(filterIndex);
            Bitmap newSourceBitmap = filter.apply(this.workBitmap);
            this.bitmapCallback.onPreviewReady(newSourceBitmap);


        }


    }

    /**
     * Blend mode 0 draws with OVERLAY, 2 with no xfermode and any other value with SCREEN. Scaling
     * example: a 1000x500 target and a 500x500 overlay give ratios 2.0 and 1.0. Stretching draws
     * 1000x500; cover mode uses 2.0 on both axes, drawing 1000x1000 from the top-left corner, so
     * the lower half falls outside the target.
     */
    public void drawOverlay(Bitmap overlay, Bitmap draw, int blendMode, boolean scaleFit) {
        Matrix overlayMatrix;
        PorterDuffXfermode xmode;

        // Smooths the overlay when it is scaled up or down.
        this.blendPaint.setFilterBitmap(true);


        if (blendMode == 0) {
            xmode = new PorterDuffXfermode(PorterDuff.Mode.OVERLAY);
        } else {
            xmode = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);
        }


        // A null xfermode removes any mode left on the shared paint by an earlier draw, so the
        // overlay is drawn normally.
        if (blendMode == 2) {
            xmode = null;
        }

        this.blendPaint.setXfermode(xmode);

        float xScale = (draw.getWidth() * 1.0f) / overlay.getWidth();
        float yScale = (draw.getHeight() * 1.0f) / overlay.getHeight();

        overlayMatrix = new Matrix();
        overlayMatrix.reset();
        Canvas canvas = new Canvas(draw);


        if (scaleFit) {
            overlayMatrix.postScale(xScale, yScale);
        } else {
            float scale = Math.max(xScale, yScale);
            overlayMatrix.postScale(scale, scale);
        }
        canvas.drawBitmap(overlay, overlayMatrix, blendPaint);
    }

    /**
     * onRender receives the composed workBitmap; onPreviewReady receives filter results, the
     * unfiltered source and alpha-adjusted copies.
     */
    public interface BitmapCallback {
        void onRender(Bitmap bitmap);

        void onPreviewReady(Bitmap bitmap);

    }

    /**
     * Receives the list position minus one, so the "None" entry reports -1, the value applyFilter
     * treats as the unfiltered source.
     */
    public interface PageListener {
        void onPageSelected(int filterIndex);
    }

    public boolean onBackPressed() {
        return handleBack();
    }


    /**
     * Posts the work to a Handler on the calling thread's looper, so it runs after the current
     * message. Inside the task it clears the thumbnail cache, queues one item per filter with the
     * given photo, processes them and binds the result to the beauty list.
     */
    public void loadFilters(Bitmap photo) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {

                Filter noneFilter = new Filter();
                noneFilter.setName("None");
                noneFilter.addOp(new FilterOp(0));

                List<Filter> list = new ArrayList<>(FilterManager.getFilters(context));
                // Prepends the "None" entry to a copy, so list position 0 is always that entry
                // and the manager's list keeps the indexes applyFilter uses.
                list.add(0, noneFilter);


                ThumbnailCache.clear();


                if (list.size() > 0) {
                    List<Filter> filterList = new ArrayList<>(list);
                    FilterItem filterItem;
                    for (Filter filter : filterList) {
                        filterItem = new FilterItem();
                        filterItem.bitmap = photo;
                        filterItem.filter = filter;
                        ThumbnailCache.addPending(filterItem);
                    }
                    List<FilterItem> thumbnails = ThumbnailCache.processThumbnails(context);

                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    RecyclerView recyclerView = getView().findViewById(R.id.beauty_RecyclerView);
                    recyclerView.setLayoutManager(layoutManager);

                    FilterClickListener filterClickListener = new FilterClickListener() {
                        @Override
                        public void onFilterClick(Filter selectedFilter, final int position) {

                            if (position != 0) {
                                effectParameter.overlayIndex = 0;
                                effectParameter.textureIndex = 0;
                                // Any real filter clears overlay and texture, matching
                                // applyFilter, which previews only when both are 0; "None" keeps
                                // them.
                                textureAdapter.selectItem(0);
                                overlayAdapter.selectItem(effectParameter.overlayIndex);
                            }
                            // Each pick starts from a fresh copy of the source, so filters do not
                            // stack, and the beauty slider returns to full opacity.
                            workBitmap = getSourceBitmap(FilterFragment.this).copy(Bitmap.Config.ARGB_8888, true);
                            beautySeekBar.setProgress(255);
                            bitmapCallback.onPreviewReady(selectedFilter.apply(workBitmap));
                            if (pageListener != null) {
                                pageListener.onPageSelected(position - 1);
                            }
                        }
                    };
                    RecyclerView.Adapter filterAdapter = new FilterListAdapter(thumbnails, context, filterClickListener);
                    recyclerView.setAdapter(filterAdapter);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    filterAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Acts only when the current parameter differs from the snapshot; it then resyncs both lists
     * and redraws. Both adapters must already exist.
     */
    public final void restoreParameter() {
        if (this.effectParameter.differsFrom(this.backupParameter)) {
            this.effectParameter.copyFrom(this.backupParameter);
            this.textureAdapter.selectItem(this.effectParameter.textureIndex);
            this.overlayAdapter.selectItem(this.effectParameter.overlayIndex);
            redraw();
        }
    }

    /**
     * Reuses workBitmap by drawing the source over it rather than copying again; setSourceBitmap
     * clears it when the source changes, so a new source gets a copy of its own size.
     */
    public void renderPreview() {
        if (isAdded() || forceRender) {
            if (workBitmap == null) {
                workBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            } else {
                new Canvas(workBitmap).drawBitmap(sourceBitmap, 0, 0, new Paint());
            }
            if (isAdded() || forceRender) {
                composeResult(workBitmap);
            }
        }
    }

    public void redraw() {
        renderPreview();
    }

    /**
     * Texture index 0 means none. Otherwise the texture is decoded, stretched to the exact target
     * size and blended with MULTIPLY or OVERLAY when its configured mode matches, else SCREEN. For
     * example, a 600x400 texture on a 1200x800 image scales by 2.0 on both axes, or by 4.0 when
     * decoded at half size.
     */
    public void applyTexture(Bitmap bakeimg, int textureIndex, boolean isBestQuality) {
        Matrix overlayMatrix;
        if (textureIndex != 0 && (isAdded() || forceRender)) {
            PorterDuff.Mode mode = PorterDuff.Mode.SCREEN;
            if (FilterConfig.textureModes[textureIndex] == FilterConfig.multiplyMode) {
                mode = PorterDuff.Mode.MULTIPLY;
            } else if (FilterConfig.textureModes[textureIndex] == FilterConfig.overlayMode) {
                mode = PorterDuff.Mode.OVERLAY;
            }
            this.overlayPaint.setXfermode(new PorterDuffXfermode(mode));
            overlayMatrix = new Matrix();
            Bitmap texture;
            if (isBestQuality) {
                texture = BitmapFactory.decodeResource(this.activity.getResources(), FilterConfig.textureResources[textureIndex]);
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 2 halves each dimension when available memory is at or below the
                // fixed threshold.
                options.inSampleSize = FilterConfig.getAvailableMemory() > 1.024E07 ? 1 : 2;
                texture = BitmapFactory.decodeResource(this.activity.getResources(), FilterConfig.textureResources[textureIndex], options);
            }
            float xScale = (bakeimg.getWidth() * 1.0f) / texture.getWidth();
            float yScale = (bakeimg.getHeight() * 1.0f) / texture.getHeight();
            overlayMatrix.reset();
            Canvas canvas = new Canvas(bakeimg);
            overlayMatrix.postScale(xScale, yScale);
            canvas.drawBitmap(texture, overlayMatrix, this.overlayPaint);
            // The texture is decoded anew on every call, so it is released right after drawing.
            if (bakeimg != texture) {
                texture.recycle();
            }
        }
    }

    /**
     * Maps pages to tab buttons: 2 to light, 3 to texture, 5 to beauty. A page with no tab button
     * (negative, 4, or 6 and up) gives "Effect". Needs tabButtons already filled by updateLabel.
     */
    public String getTabTitle(int index) {
        if (index < 0 || index == 4 || index > 5) {
            return "Effect";
        }
        if (index == 3) {
            index = 1;
        } else if (index == 2) {
            index = 0;
        } else if (index == 5) {
            index = 2;
        }

        // Pages 0 and 1 pass through unchanged, so page 1 also returns the texture button's text.
        return this.tabButtons[index].getText().toString();
    }


    /**
     * The no-pattern frame gives null. Otherwise the pattern is decoded, converted to ARGB_8888 if
     * needed and turned 90 degrees when its shape disagrees with the image's. For example, an
     * 800x1200 portrait image with a 1000x600 pattern gets a 600x1000 pattern. Square images and
     * square patterns are never rotated.
     */
    public Bitmap loadPattern(int resId) {
        Bitmap originalBitmap;
        if (resId == R.drawable.no_pattern_frame) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inSampleSize = FilterConfig.getAvailableMemory() > 1.024E07 ? 1 : 2;
        Bitmap bitmap = BitmapFactory.decodeResource(this.activity.getResources(), resId, options);
        // A copy is made only when the decoder chose a different config, and the original is then
        // recycled.
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            originalBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            if (!(originalBitmap == bitmap || bitmap == null)) {
                bitmap.recycle();
            }
        } else {
            originalBitmap = bitmap;
        }
        int height = originalBitmap.getHeight();
        int width = originalBitmap.getWidth();
        // Rotate the pattern when its orientation differs from the image's
        if (!(this.imageHeight > this.imageWidth && height < width) && (this.imageHeight >= this.imageWidth || height <= width)) {
            return originalBitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(90.0f);
        Bitmap rotatedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
        if (!(rotatedBitmap == originalBitmap || originalBitmap == null)) {
            originalBitmap.recycle();
        }
        return rotatedBitmap;
    }

    /**
     * Returns null while detached and not forced, and for any index outside 1 to length minus 1;
     * with ten overlay resources, only 1 to 9 load. Index 0 means no overlay.
     */
    public Bitmap loadEffectBitmap(int index) {
        if (!isAdded() && !forceRender) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inSampleSize = FilterConfig.getAvailableMemory() > 1.024E07 ? 1 : 2;
        Bitmap result = null;
        if (index <= 0 || index >= FilterConfig.overlayResources.length) {
            return null;
        }
        Bitmap originalBitmap = BitmapFactory.decodeResource(this.activity.getResources(), FilterConfig.overlayResources[index], options);
        // Converts to ARGB_8888 when the decoder returned another config, recycling the decoded
        // original.
        if (originalBitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            result = originalBitmap.copy(Bitmap.Config.ARGB_8888, false);
            if (!(result == originalBitmap || originalBitmap == null)) {
                originalBitmap.recycle();
            }
        } else {
            result = originalBitmap;
        }
        return result;
    }

}
