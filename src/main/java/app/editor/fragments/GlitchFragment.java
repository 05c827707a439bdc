/*
 * Lets the user pick one of sixteen glitch effects from a horizontal thumbnail list, preview it
 * full-size on a GlitchView and send the result through EffectEditor.EditorCallback.
 * setSourceBitmap must run before the view is created. onCreateView builds the GlitchSource
 * callback first; bindViews then wraps it in the adapter, measures the screen and adds the
 * GlitchView; listeners are attached last. Two parallel if-chains map effect names to GlitchView
 * mode numbers, one for thumbnails and one for the live view.
 */
package app.editor.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import crown.heart.photo.editor.R;

import app.ui.adapters.GlitchAdapter;
import util.MatrixHelper;
import glitch.GlitchView;

/**
 * Fragment for applying glitch effects to images
 */
public class GlitchFragment extends Fragment {

    // Constants - Effect names
    public static final String[] EFFECT_NAMES = {
            "RGB", "RB", "GB", "RG", "Negative", "Swirl", "Pixel", "Emboss", "Sepia", "Bulge",
            "Cross", "Glitch", "Neon", "Droste", "Scanline", "RedPaper", "Colortint","TV VHS"
    };

    /**
     * These are the sixteen names the adapter shows: EFFECT_NAMES without "Cross" and "Droste". A
     * list position indexes this array, and the name found there is matched against EFFECT_NAMES
     * to pick a mode.
     */
    public static final String[] VISIBLE_EFFECT_NAMES = {
            "RGB", "RB", "GB", "RG", "Negative", "Swirl", "Pixel", "Emboss", "Sepia", "Bulge",
            "Glitch", "Neon", "Scanline", "RedPaper", "Colortint","TV VHS"
    };

    // --- Views ---
    public ImageView backButton;
    public ImageView saveButton;
    public ImageView noneButton;
    public LinearLayout contentLayout;
    public RecyclerView effectRecycler;
    public SeekBar intensitySeekBar;

    // --- Data ---
    public Bitmap sourceBitmap;
    public Bitmap previewBitmap;

    /**
     * Every selectGlitch resets the slider and the view to this value, or to 52 for Swirl. Slider
     * moves are not stored back here.
     */
    public int translateValue = 25; // this one is the default translation value

    // --- Tools required ---
    public GlitchAdapter effectAdapter;
    /**
     * Created in setupGlitchView during onCreateView and released in onDestroy.
     */
    public GlitchView glitchView;

    // Area available for the glitch view
    public int viewWidth;
    /**
     * Width is the full screen width; height is the screen height minus 180dp, as computed in
     * bindViews.
     */
    public int viewHeight;

    // --- Callback ---
    public GlitchAdapter.GlitchSource effectAdapterCallback;
    public EffectEditor.EditorCallback editorCallback;

    public void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        // The thumbnail source is always 400x400 whatever the aspect ratio, with filtering off.
        // The full-size sourceBitmap feeds the main GlitchView.
        previewBitmap = Bitmap.createScaledBitmap(sourceBitmap, 400, 400, false);
    }

    public void setEditorCallback(EffectEditor.EditorCallback editorCallback) {
        this.editorCallback = editorCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_glitch, container, false);

        createAdapterCallback();
        bindViews(rootView);
        setupListeners();

        return rootView;
    }

    private void onNoneClick(View v) {
        // Sets mode -1 on the view and position -1 on the adapter, so no list position is
        // selected.
        glitchView.setMode(-1);
        effectAdapter.setSelectedPosition(-1);
    }
    private void onBackClick(View v) {
        finishEditing();
    }
    private void onSaveClick(View v) {
        if (editorCallback != null) {
            // Hands over glitchView.getResultBitmap(); without a callback the click does nothing.
            editorCallback.onSave(glitchView.getResultBitmap());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        glitchView.release();
    }

    public void finishEditing() {
        // Unlike onSaveClick, this has no null check, so setEditorCallback must be called before
        // the back button is used.
        editorCallback.onBack();
    }

    /**
     * Creates the glitch view and adds it to the content layout
     */
    public final void setupGlitchView() {
        // the GlitchView will be initialized here
        glitchView = new GlitchView(getContext(), sourceBitmap);
        // The matrix is built from the bitmap and the area measured in bindViews, which sets
        // viewWidth and viewHeight before calling this method.
        glitchView.setSetUpMatrix(MatrixHelper.createMatrix(sourceBitmap, viewHeight, viewWidth));
        // Starts at translateValue, matching the slider's starting progress.
        glitchView.setTranslateValues(translateValue);
        contentLayout.addView(glitchView);
    }

    /**
     *
     * @param recyclerView - Main recyclerView ( Used to display effect list based on pictures)
     * @param adapter - Adapter used for displaying preview pictures within recyclerView
     */
    public final void setupEffectList(RecyclerView recyclerView, GlitchAdapter adapter) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Selects position 0 in the adapter only; this method does not set the GlitchView's mode.
        adapter.setSelectedPosition(0);
    }
    public final float dpToPx(float dp) {
        // Example: 180dp on a screen with density 3.0 gives 540px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                this.getResources().getDisplayMetrics());
    }

    public final void createAdapterCallback(){
        effectAdapterCallback = new GlitchAdapter.GlitchSource() {
            @Override
            public Bitmap loadBitmap(String name) {
                // Each thumbnail gets its own GlitchView over the 400x400 previewBitmap, with
                // translate 10, so building thumbnails never changes the main view.
                GlitchView preview = new GlitchView(getContext(), previewBitmap);
                preview.setTranslateValues(10);
                // EFFECT_NAMES indexes 0 to 6 map to the same mode number. From index 7 on, the
                // mode is index + 2, so Emboss (7) gets mode 9 and TV VHS (17) gets mode 19, and
                // modes 7 and 8 are never set here. A name outside EFFECT_NAMES returns null
                // instead of a preview.
                if (name.equals(EFFECT_NAMES[0]))
                    preview.setMode(0);
                else if (name.equals(EFFECT_NAMES[1]))
                    preview.setMode(1);
                else if (name.equals(EFFECT_NAMES[2]))
                    preview.setMode(2);
                else if (name.equals(EFFECT_NAMES[3]))
                    preview.setMode(3);
                else if (name.equals(EFFECT_NAMES[4]))
                    preview.setMode(4);
                else if (name.equals(EFFECT_NAMES[5]))
                    preview.setMode(5);
                else if (name.equals(EFFECT_NAMES[6]))
                    preview.setMode(6);
                else if (name.equals(EFFECT_NAMES[7]))
                    preview.setMode(9);
                else if (name.equals(EFFECT_NAMES[8]))
                    preview.setMode(10);
                else if (name.equals(EFFECT_NAMES[9]))
                    preview.setMode(11);
                else if (name.equals(EFFECT_NAMES[10]))
                    preview.setMode(12);
                else if (name.equals(EFFECT_NAMES[11]))
                    preview.setMode(13);
                else if (name.equals(EFFECT_NAMES[12]))
                    preview.setMode(14);
                else if (name.equals(EFFECT_NAMES[13]))
                    preview.setMode(15);
                else if (name.equals(EFFECT_NAMES[14]))
                    preview.setMode(16);
                else if (name.equals(EFFECT_NAMES[15]))
                    preview.setMode(17);
                else if (name.equals(EFFECT_NAMES[16]))
                    preview.setMode(18);
                else if (name.equals(EFFECT_NAMES[17]))
                    preview.setMode(19);
                else
                    return null;
                return preview.getPreview();
            }

            @Override
            public String getGlitchName(int position) {
                // position counts in VISIBLE_EFFECT_NAMES, the same array that getCount sizes the
                // list from.
                return VISIBLE_EFFECT_NAMES[position];
            }

            @Override
            public void selectGlitch(int position) {
                effectAdapter.setSelectedPosition(position);
                // setProgress fires the slider listener only when the value actually changes, so
                // the explicit call below makes sure the view gets the value either way. Example:
                // choosing "Glitch" at position 10 resets the slider to 25, then matches
                // EFFECT_NAMES[11] and sets mode 13.
                intensitySeekBar.setProgress(translateValue);
                glitchView.setTranslateValues(translateValue);
                if (VISIBLE_EFFECT_NAMES[position].equals(EFFECT_NAMES[0]))
                    glitchView.setMode(0);
                else if (VISIBLE_EFFECT_NAMES[position].equals(EFFECT_NAMES[1]))
                    glitchView.setMode(1);
                else if (VISIBLE_EFFECT_NAMES[position].equals(EFFECT_NAMES[2]))
                    glitchView.setMode(2);
                else if (VISIBLE_EFFECT_NAMES[position].equals(EFFECT_NAMES[3]))
                    glitchView.setMode(3);
                else if (VISIBLE_EFFECT_NAMES[position].equals(EFFECT_NAMES[4])) {
                    glitchView.setMode(4);
                }
                else if (VISIBLE_EFFECT_NAMES[position].equals(EFFECT_NAMES[5])) {
                    // Swirl overrides the default: the slider and the view go to 52 before the
                    // mode is set.
                    intensitySeekBar.setProgress(52);
                    glitchView.setTranslateValues(52);
                    glitchView.setMode(5);
                }
                else if (VISIBLE_EFFECT_NAMES[position].equals(EFFECT_NAMES[6]))
                    glitchView.setMode(6);
                else if (VISIBLE_EFFECT_NAMES[position].equals(EFFECT_NAMES[7]))
                    glitchView.setMode(9);
                else if (VISIBLE_EFFECT_NAMES[position].equals(EFFECT_NAMES[8]))
                    glitchView.setMode(10);
                else if (VISIBLE_EFFECT_NAMES[position].equals(EFFECT_NAMES[9]))
                    glitchView.setMode(11);
                else if (VISIBLE_EFFECT_NAMES[position].equals(EFFECT_NAMES[10]))
                    glitchView.setMode(12);
                else if (VISIBLE_EFFECT_NAMES[position].equals(EFFECT_NAMES[11]))
                    glitchView.setMode(13);
                else if (VISIBLE_EFFECT_NAMES[position].equals(EFFECT_NAMES[12]))
                    glitchView.setMode(14);
                else if (VISIBLE_EFFECT_NAMES[position].equals(EFFECT_NAMES[13]))
                    glitchView.setMode(15);
                else if (VISIBLE_EFFECT_NAMES[position].equals(EFFECT_NAMES[14]))
                    glitchView.setMode(16);
                else if (VISIBLE_EFFECT_NAMES[position].equals(EFFECT_NAMES[15]))
                    glitchView.setMode(17);
                else if (VISIBLE_EFFECT_NAMES[position].equals(EFFECT_NAMES[16]))
                    glitchView.setMode(18);
                else if (VISIBLE_EFFECT_NAMES[position].equals(EFFECT_NAMES[17]))
                    glitchView.setMode(19);

                // Negative hides the slider, and every other effect shows it again.
                if (VISIBLE_EFFECT_NAMES[position].equals(EFFECT_NAMES[4])) {
                    intensitySeekBar.setVisibility(View.GONE);
                }  else {
                    intensitySeekBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public int getCount() {
                return VISIBLE_EFFECT_NAMES.length;
            }
        };
    }
    public final void setupListeners(){
        // All of these touch views or glitchView, so they can only be attached after bindViews has
        // created them.
        noneButton.setOnClickListener(this::onNoneClick );
        backButton.setOnClickListener(this::onBackClick);
        saveButton.setOnClickListener(this::onSaveClick);

        intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so the setProgress calls in selectGlitch land here too.
                glitchView.setTranslateValues(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
    public final void bindViews(View rootView){
        // Bind Views
        backButton = rootView.findViewById(R.id.btnBack_glitch);
        saveButton = rootView.findViewById(R.id.btnSave_glitch);
        noneButton = rootView.findViewById(R.id.imvNone);
        effectRecycler = rootView.findViewById(R.id.rcyGlitch);
        intensitySeekBar = rootView.findViewById(R.id.seekbarGlitch);
        contentLayout = rootView.findViewById(R.id.contentGlitch);

        // effectAdapterCallback must already exist at this point, which is why onCreateView calls
        // createAdapterCallback before bindViews.
        effectAdapter = new GlitchAdapter(effectAdapterCallback);

        viewWidth = this.getResources().getDisplayMetrics().widthPixels;

        float screenHeight = this.getResources().getDisplayMetrics().heightPixels;

        // Example: a 1920px-tall screen at density 3.0 leaves 1920 - 540 = 1380px.
        viewHeight = (int)(screenHeight - dpToPx(180));

        // Set before setupListeners attaches the slider listener and before glitchView exists, so
        // no change callback runs here.
        intensitySeekBar.setProgress(translateValue);

        setupEffectList(effectRecycler, effectAdapter);

        // Created last, once viewWidth and viewHeight have been measured.
        setupGlitchView();
    }
}
