/*
 * Hosts a photo editing panel that erases, blurs or masks a bitmap through a BlurEraserView, with
 * a brush panel and a blur-amount panel swapped into one shared container by tabs. The host
 * creates it with newInstance(mode), then sets the source and original bitmaps, sticker view,
 * translation and callback before the view is made. onCreateView then binds views and listeners,
 * builds the tab panels, scales the bitmaps to screen width and creates the eraser view for the
 * mode. Brush size and hardness live in the "setting" SharedPreferences; they seed the eraser view
 * and brush panel and are written as the sliders move. Save hands the finished bitmap to
 * EraserCallback.onApply, and back calls onCancel.
 */
package app.editor.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrabex.photo.main.activity.FrameEditorActivity;
import com.google.android.material.tabs.TabLayout;

import crown.heart.photo.editor.R;

import eraser.BlurEraserView;
import font.FontManager;
import sticker.StickerView;
import undo.UndoRedoView;
import util.MatrixHelper;

public class BlurEraserFragment extends Fragment {

    private static final String MODE_KEY = "mode";

    /**
     * Callback to the host: onApply receives the bitmap built by the save button, and onCancel is
     * called by the back button and by notifyBack.
     */
    public interface EraserCallback {
        void onApply(Bitmap bitmap);
        void onCancel();
    }

    public ImageButton backButton;
    public ImageButton saveButton;
    public TextView headerText;
    public FrameLayout contentFrame;
    public LinearLayout toggleButton;
    public RelativeLayout canvasLayout;
    public ImageView previewImage;
    public TabLayout tabLayout;

    public BlurEraserView eraserView;

    public BlurSeekFragment seekFragment;
    /**
     * Brush panel; applyEffect links it to the eraser view's undo and redo.
     */
    public CutEraserFragment blurController;
    /**
     * Points to the same object as blurController and is shown when tab 0 is selected.
     */
    public CutEraserFragment filterController;

    public EraserCallback listener;
    public CutEraserFragment.EraserListener blurListener;
    public BlurSeekFragment.ProgressListener seekListener;

    public View rootView;
    public Context context;
    public String mode;
    /**
     * applyEffect shifts the sticker's matrix by minus these values before the sticker layer is
     * drawn.
     */
    public float translateX;
    public float translateY;
    public Bitmap originalBitmap;
    /**
     * Replaced by a screen-width copy in scaleBitmaps, so the eraser view, the layout fit and
     * computeOffsetY all use the scaled size.
     */
    public Bitmap sourceBitmap;
    /**
     * Sticker-to-layer transform built in applyEffect for eraser_sticker mode; the save button
     * inverts this same matrix to map the mask back onto the sticker, so it must not change in
     * between.
     */
    public Matrix matrix;
    public FragmentActivity activity;

    public StickerView stickerView;

    /**
     * Both flags are set by selecting any tab other than 0; each makes the next matching slider
     * callback be ignored, and the flag then clears itself.
     */
    public boolean skipRadiusCallback = false;
    public boolean skipStrokeCallback = false;

    public boolean pending = false;

    public static BlurEraserFragment newInstance(String mode) {
        BlurEraserFragment fragment = new BlurEraserFragment();
        Bundle args = new Bundle();
        args.putString(MODE_KEY, mode);
        fragment.setArguments(args);
        return fragment;
    }

    // region Canvas helpers

    public final void refreshPreview(int type, int data) {
        // The preview view is removed before it is added back, since a view that already has a
        // parent cannot be added to another.
        removeFromCanvas(previewImage);
        // Type 0 draws the size preview, treating data as a diameter; any other type draws the
        // hardness preview.
        Bitmap preview = (type == 0)
                ? createSizeBitmap(data)
                : createEraserBitmap(data);
        previewImage.setImageBitmap(preview);
        addToCanvas(previewImage);
    }

    public final void addToCanvas(View child) {
        canvasLayout.addView(child);
    }

    public final void removeFromCanvas(View child) {
        canvasLayout.removeView(child);
    }

    public final void clearPreviewViews() {
        // Removes the preview only if it is currently a child, for example one left over when the
        // tab changes before a slider is released.
        for (int i = 0; i < canvasLayout.getChildCount(); i++) {
            View child = canvasLayout.getChildAt(i);
            if (child == previewImage) {
                removeFromCanvas(previewImage);
            }
        }
    }

    // endregion Canvas helpers

    // region Bitmap generation

    public final float computeOffsetY() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        View headerView = rootView.findViewById(R.id.pip_header_cut);

        // Centres the bitmap vertically in the height left after the tab bar, content frame and
        // header. Every term is an int, so the halving truncates before the float is returned,
        // e.g. (2000 - 150 - 300 - 100 - 1000) / 2 = 225.
        return (metrics.heightPixels
                - tabLayout.getHeight()
                - contentFrame.getHeight()
                - headerView.getHeight()
                - sourceBitmap.getHeight()) / 2;
    }

    /**
     * Creates the hardness preview: a filled circle whose edge is faded by a
     * blurred stroke.
     *
     * @param hardness hardness value from the seek bar
     */
    public Bitmap createEraserBitmap(int hardness) {
        // With saved size 50 and hardness 60: r = 30 + 50 = 80, strokeWidth = 100, circleRadius =
        // 50 - 20 * 0.001 * 50 = 49, and createStrokePaint(80) blurs by 9. A hardness of 0 or 1
        // gives r 0, which is raised to 4 before the 50 is added.
        int r = hardness / 2;
        if (r < 1) r = 4;
        r += 50;

        // The preview side is twice the stored brush size, so the circle and its fade grow with
        // the current size setting.
        int size = loadSetting(0);
        int strokeWidth = 2 * size;

        float circleRadius = (strokeWidth / 2f) - (100 - r) * 0.001f * (strokeWidth / 2f);
        int centre = strokeWidth / 2;

        Bitmap ring = Bitmap.createBitmap(strokeWidth, strokeWidth, Bitmap.Config.ARGB_8888);
        Canvas ringCanvas = new Canvas(ring);

        Paint ringPaint = new Paint();
        ringPaint.setStrokeWidth(1);
        ringPaint.setStyle(Paint.Style.FILL);
        // A default Paint draws opaque black; the circle shrinks slightly from the bitmap edge as
        // r falls below 100.
        ringCanvas.drawCircle(centre, centre, circleRadius, ringPaint);

        // Copy the circle and fade its edge with the blurred stroke
        Bitmap result = Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), ring.getConfig());
        Canvas resultCanvas = new Canvas(result);

        Path holePath = new Path();
        holePath.addCircle(centre, centre, circleRadius, Path.Direction.CW);

        resultCanvas.drawBitmap(ring, 0, 0, null);
        // The stroke follows the circle's edge and is as wide as the brush size. Under DST_IN its
        // zero alpha removes the destination where it covers, and the blur mask turns that band
        // into a fade.
        resultCanvas.drawPath(holePath, createStrokePaint(r));

        // Stores the slider value itself, the hardness the eraser view uses.
        saveSetting(1, hardness);
        return result;
    }

    /**
     * Creates a filled circle preview of the eraser size.
     *
     * @param size diameter in pixels
     */
    public Bitmap createSizeBitmap(int size) {
        // Sizes below 5 are raised to 5, and the bitmap keeps 5 px of margin on each side, e.g.
        // size 3 gives a 15 x 15 bitmap with a circle of radius 2.5.
        if (size < 5) size = 5;

        int dimension = size + 10;
        Bitmap result = Bitmap.createBitmap(dimension, dimension, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(result.getWidth() / 2f, result.getHeight() / 2f, size / 2f, paint);

        // Stores the clamped size, so after onSizeChanged(3) the stored size ends up 5 while the
        // eraser view received 3.
        saveSetting(0, size);
        return result;
    }

    /**
     * Builds the stroke Paint that fades the edge of the hardness preview.
     * Applies a blur mask filter when radius is between 1 and 99.
     */
    public final Paint createStrokePaint(int radius) {
        // Width and blur both follow the stored brush size, so a new size takes effect here only
        // after saveSetting(0, ...) has run.
        int width = loadSetting(0);

        Paint paint = new Paint();
        // Zero alpha combined with DST_IN makes the stroke clear the pixels it covers instead of
        // painting them.
        paint.setAlpha(0);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(width);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        BlurMaskFilter filter = null;
        // The blur is width * (100 - radius) * 0.009, e.g. width 50 and radius 80 give 9; a radius
        // of 100 or more leaves no filter, so the edge is cut hard.
        if (radius < 100 && radius > 0) {
            if (radius > 0) {
                filter = new BlurMaskFilter(
                        width * (100 - radius) * 1.8f / 200f,
                        BlurMaskFilter.Blur.NORMAL);
            } else {
                filter = new BlurMaskFilter(width * 1.8f / 2f, BlurMaskFilter.Blur.NORMAL);
            }
        }
        paint.setMaskFilter(filter);
        return paint;
    }

    // endregion Bitmap generation

    // region Effect application

    public final void applyEffect() {
        // The mode decides how the eraser view is built. "blur" and "colorSplash" pass the source
        // with true or false, "eraser_sticker" passes a sticker layer, and any other mode passes
        // the original bitmap and hides the option layout.
        if (mode.equals("blur")) {
            eraserView = new BlurEraserView(getContext(), sourceBitmap, true);
        } else if (mode.equals("colorSplash")) {
            eraserView = new BlurEraserView(getContext(), sourceBitmap, false);
        } else if (mode.equals("eraser_sticker")) {
            // The sticker layer has the source bitmap's size, so the sticker is drawn into the
            // same pixel space the eraser view edits.
            Bitmap stickerLayer = Bitmap.createBitmap(
                    sourceBitmap.getWidth(),
                    sourceBitmap.getHeight(),
                    sourceBitmap.getConfig());

            Canvas canvas = new Canvas(stickerLayer);
            matrix = new Matrix(stickerView.getStickerData().getMatrix());
            // The stored translation is subtracted first. The scale from the host's display matrix
            // is then applied about the point where the sticker's (0, 0) now maps, so that corner
            // stays fixed while the sticker is resized.
            matrix.postTranslate(-translateX, -translateY);

            float scale = MatrixHelper.getScale(
                    ((FrameEditorActivity) activity).displayMatrix);
            float[] origin = {0f, 0f};
            matrix.mapPoints(origin);
            matrix.postScale(scale, scale, origin[0], origin[1]);
            canvas.setMatrix(matrix);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            canvas.drawBitmap(stickerView.getSavedStickerBitmap(),
                    stickerView.stickerData.left, stickerView.stickerData.top, paint);

            eraserView = new BlurEraserView(getContext(), sourceBitmap, stickerLayer);
            rootView.findViewById(R.id.optionLayout).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.optionLayout).setVisibility(View.GONE);
            eraserView = new BlurEraserView(getContext(), sourceBitmap, originalBitmap);
        }

        // The eraser view reports undo state to the brush panel, and the panel's undo and redo
        // buttons call back into the eraser view. Both links use blurController, so setupTabs must
        // have run first.
        eraserView.setOnUndoStateListener(blurController);
        // Brush size and hardness start from the stored settings, which default to 50 each.
        eraserView.setStrokeWidth(loadSetting(0));
        eraserView.setBlurRadius(loadSetting(1));
        blurController.setUndoRedoListener(eraserView.getOnUndoClick());
        addToCanvas(eraserView);
    }

    /**
     * Scales both bitmaps to the screen width before applying the editing effect.
     */
    public final void scaleBitmaps() {
        // Keeps the aspect ratio at screen width, e.g. 1000 x 1500 at width 1080 becomes 1080 x
        // 1620; filtering is off, so pixels are sampled without smoothing.
        double scaleRatio = (double) sourceBitmap.getWidth() / sourceBitmap.getHeight();
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        sourceBitmap = Bitmap.createScaledBitmap(
                sourceBitmap, screenWidth, (int) (screenWidth / scaleRatio), false);

        if (originalBitmap != null) {
            double ratio = (double) originalBitmap.getWidth() / originalBitmap.getHeight();
            screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
            originalBitmap = Bitmap.createScaledBitmap(
                    originalBitmap, screenWidth, (int) (screenWidth / ratio), false);
        }

        // The eraser view is built only after scaling, so it works on the screen-width copies.
        applyEffect();
    }

    // endregion Effect application

    // region Setup

    public final void bindViews() {
        headerText = rootView.findViewById(R.id.textView_header);
        headerText.setTypeface(FontManager.getInstance().typeface);

        // This container is the one that showFragment fills with the brush panel or the blur
        // panel.
        contentFrame = rootView.findViewById(com.yalantis.ucrop.R.id.content);
        backButton = rootView.findViewById(R.id.btnBack);
        saveButton = rootView.findViewById(R.id.btnSave);
        canvasLayout = rootView.findViewById(R.id.linear);
        previewImage = rootView.findViewById(R.id.copedImage);
        tabLayout = rootView.findViewById(R.id.tablayout_cut);
        toggleButton = rootView.findViewById(R.id.btn_toggle);

        // The listeners must exist before setupTabs, which hands blurListener to the brush panel.
        setupListeners();
        setupTabs(tabLayout);

        // Fit the canvas once the layout pass is complete
        contentFrame.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first so the fit runs only once, after the first layout pass,
                        // when view heights are known and scaleBitmaps has already created
                        // eraserView.
                        contentFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        int contentWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
                        // The available height is the display height minus the heights of the
                        // content frame, tab bar and header text.
                        int contentHeight = activity.getWindowManager().getDefaultDisplay().getHeight()
                                - contentFrame.getHeight()
                                - tabLayout.getHeight()
                                - headerText.getHeight();

                        int bitmapHeight = sourceBitmap.getHeight();

                        // A bitmap taller than that space is scaled down and centred horizontally,
                        // e.g. 1620 high in 1200 gives a scale of 0.741, a width of 800 on a 1080
                        // screen and offsetX 140; a shorter bitmap is only centred vertically.
                        if (bitmapHeight > contentHeight) {
                            float scale = contentHeight / (float) bitmapHeight;
                            eraserView.setScale(scale);

                            float offsetX = (contentWidth - sourceBitmap.getWidth() * scale) / 2f;
                            eraserView.setTranslateX(offsetX);
                        } else {
                            eraserView.setTranslateY(computeOffsetY());
                        }
                    }
                });

        // Only blur mode keeps tab 1, which the tab listener maps to the blur-amount seek panel.
        if (!mode.equals("blur")) {
            tabLayout.removeTabAt(1);
        }
    }

    public final void setupButtons() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap result;
                // In sticker mode the mask, drawn in layer space, is mapped back through the
                // inverted matrix into a canvas sized like the sticker. The sticker is then drawn
                // over it with SRC_IN, so sticker pixels are kept in proportion to the mask's
                // alpha.
                if (mode.equals("eraser_sticker")) {
                    Bitmap mask = eraserView.getMaskBitmap();
                    Bitmap stickerBitmap = stickerView.getSavedStickerBitmap();
                    Matrix invertedMatrix = new Matrix();
                    matrix.invert(invertedMatrix);

                    Bitmap maskedSticker = Bitmap.createBitmap(
                            stickerBitmap.getWidth(),
                            stickerBitmap.getHeight(),
                            stickerBitmap.getConfig());

                    Canvas canvas = new Canvas(maskedSticker);
                    canvas.setMatrix(invertedMatrix);
                    canvas.drawBitmap(mask, 0, 0, null);

                    result = Bitmap.createBitmap(
                            maskedSticker.getWidth(),
                            maskedSticker.getHeight(),
                            maskedSticker.getConfig());

                    Canvas finalCanvas = new Canvas(result);
                    finalCanvas.drawBitmap(maskedSticker, 0, 0, null);

                    Paint paint = new Paint();
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    paint.setAntiAlias(true);
                    finalCanvas.drawBitmap(stickerView.getSavedStickerBitmap(), 0, 0, paint);

                    // Only the intermediate bitmap is recycled; result is passed on to the
                    // listener.
                    maskedSticker.recycle();
                } else {
                    // In other modes the result comes straight from the eraser view's
                    // getOriginalBitmap.
                    result = eraserView.getOriginalBitmap();
                }

                if (listener != null) {
                    listener.onApply(result);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toggleBroadcast = new Intent("toggle-broadcastintent");
                toggleBroadcast.setAction("toggle-broadcastintent");

                // Mode 1 switches to 2 and sends isToggle true; any other mode switches to 1 and
                // sends isToggle false. The broadcast reaches only local receivers in this
                // process.
                if (eraserView.getMode() == 1) {
                    eraserView.setMode(2);
                    toggleBroadcast.putExtra("isToggle", true);
                } else {
                    eraserView.setMode(1);
                    toggleBroadcast.putExtra("isToggle", false);
                }

                if (activity != null) {
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(toggleBroadcast);
                }
            }
        });
    }

    /**
     * Sets up the blur and eraser listeners that drive the preview and eraser view.
     */
    public final void setupListeners() {
        blurListener = new CutEraserFragment.EraserListener() {

            @Override
            public void onEraserSelected() {
                // Choosing the eraser turns restore off, and choosing redraw turns it on.
                eraserView.setRestore(false);
            }

            @Override
            public void onRedrawSelected() {
                eraserView.setRestore(true);
            }

            @Override
            public void onSizeChanged(int progress) {
                // A skipped call changes nothing but clears its flag; otherwise the new size goes
                // to the eraser view, the settings and the preview circle.
                if (!skipRadiusCallback) {
                    eraserView.setStrokeWidth(progress);
                    saveSetting(0, progress);
                    refreshPreview(0, progress);
                } else {
                    skipRadiusCallback = false;
                }
            }

            @Override
            public void onHardnessChanged(int progress) {
                // Hardness follows the same pattern and is stored under the second setting.
                if (!skipStrokeCallback) {
                    eraserView.setBlurRadius(progress);
                    saveSetting(1, progress);
                    refreshPreview(1, progress);
                } else {
                    skipStrokeCallback = false;
                }
            }

            @Override
            public void setDrawingEnabled(boolean enabled) {
                eraserView.setStateZoom(enabled);
            }

            @Override
            public void onSizeReleased() {
                // Releasing a slider removes the preview circle that was shown while it moved.
                removeFromCanvas(previewImage);
            }

            @Override
            public void onHardnessReleased() {
                removeFromCanvas(previewImage);
            }

            @Override
            public void bindView(UndoRedoView undoRedoView) {
            }
        };

        seekListener = new BlurSeekFragment.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                // The blur-amount slider value goes straight to the eraser view.
                eraserView.setBlurBitmap(progress);
            }
        };
    }

    public final void setupTabs(TabLayout tabLayout) {
        // The brush panel starts at the stored size and hardness.
        blurController = CutEraserFragment.newInstance(loadSetting(0), loadSetting(1));
        blurController.setListener(blurListener);
        filterController = blurController;

        seekFragment = new BlurSeekFragment();
        // The blur slider starts at 100 rather than the seek panel's default of 10.
        seekFragment.setInitialValue(100);
        seekFragment.setListener(seekListener);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {}

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 shows the brush panel in erase mode; any other tab shows the blur panel
                // and arms both skip flags. Any leftover preview is cleared in either case.
                if (tab.getPosition() == 0) {
                    eraserView.setRestore(false);
                    showFragment(filterController);
                } else {
                    showFragment(seekFragment);
                    skipRadiusCallback = true;
                    skipStrokeCallback = true;
                }
                clearPreviewViews();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}
        });

        // The brush panel is shown first, matching tab 0.
        showFragment(blurController);
    }

    public void showFragment(Fragment fragment) {
        // Replaces whatever panel is in the content container. commitAllowingStateLoss lets this
        // run even after the activity has saved its state, but then the change is not restored.
        activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(com.yalantis.ucrop.R.id.content, fragment, "fragmentBlur")
                .commitAllowingStateLoss();
    }

    /**
     * Lets the host cancel the same way the back button does.
     */
    public void notifyBack() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    // endregion Setup

    // region Preferences

    public final void saveSetting(int type, int value) {
        // Type 0 stores "size" and any other type stores "hardness". apply updates the in-memory
        // values at once, so a loadSetting right after sees the new value.
        SharedPreferences prefs = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (type == 0) {
            editor.putInt("size", value);
        } else {
            editor.putInt("hardness", value);
        }
        editor.apply();
    }

    public final int loadSetting(int type) {
        SharedPreferences prefs = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        if (type == 0) {
            // Settings that have not been saved yet read as 50.
            return prefs.getInt("size", 50);
        }
        return prefs.getInt("hardness", 50);
    }

    // endregion Preferences

    // region Public setters

    public void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
    }

    public void setListener(EraserCallback callback) {
        listener = callback;
    }

    public void setOriginalBitmap(Bitmap bitmap) {
        originalBitmap = bitmap;
    }

    public void setTranslation(float x, float y) {
        translateX = x;
        translateY = y;
    }

    public void setStickerView(StickerView stickerView) {
        this.stickerView = stickerView;
    }

    // endregion Public setters

    // region Lifecycle

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // An activity already assigned to the field is kept; otherwise the host activity is used.
        if (activity == null) {
            activity = getActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The mode comes from the newInstance argument, or the text "null" if the key is
            // missing.
            mode = getArguments().getString(MODE_KEY, "null");
        }
        if (activity == null) {
            activity = getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_blur_eraser, container, false);
        // The context comes from the container and must be set before bindViews, because setupTabs
        // reads the settings through it.
        context = container.getContext();
        // The order matters: bindViews builds the brush panel that applyEffect links to, and
        // scaleBitmaps creates the eraser view that the button and layout listeners use.
        bindViews();
        setupButtons();
        scaleBitmaps();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host callback and root view, and releases the eraser view.
        listener = null;
        rootView = null;
        eraserView.release();
    }

    // endregion Lifecycle
}
