/*
 * Shows size and hardness sliders, eraser, redraw and zoom tool buttons, and undo and redo
 * buttons. Each tool and slider action goes to an EraserListener, while undo and redo clicks go to
 * an UndoRedoListener. newInstance stores the starting size and hardness as arguments, onCreate
 * reads them, and onCreateView shows them before attaching listeners. The EraserListener must be
 * set before onCreateView, because choosing the starting tool already calls it, and bindView gives
 * it this fragment so it can enable or disable undo and redo. A local broadcast, registered per
 * view and removed in onDestroyView, changes how the eraser and redraw buttons report.
 */
package app.editor.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import crown.heart.photo.editor.R;

import undo.UndoRedoListener;
import undo.UndoRedoView;

public class CutEraserFragment extends Fragment implements UndoRedoView {
    
    // UI Components
    public SeekBar sizeSeekBar;
    public SeekBar hardnessSeekBar;
    public TextView sizeCountText;
    public TextView hardnessCountText;
    public ImageView undoButton;
    public ImageView redoButton;
    public ImageButton eraserButton;
    public ImageButton redrawButton;
    public ImageButton zoomButton;
    public LinearLayout eraserLayout;
    public LinearLayout redrawLayout;
    public LinearLayout zoomLayout;
    
    // Tool control variables
    public int size;
    /**
     * size and hardness hold only the starting values from the arguments. Later slider moves go to
     * the listener and are not written back into these fields.
     */
    public int hardness;
    
    // Listeners and callbacks
    public EraserListener listener;
    /**
     * May stay null, in which case undo and redo clicks do nothing until setUndoRedoListener is
     * called.
     */
    public UndoRedoListener undoRedoListener;
    /**
     * A new instance is created on every onCreateView, and onDestroyView unregisters whichever one
     * is current, so registration stays paired with one view.
     */
    public ToggleReceiver toggleReceiver;
    /**
     * Taken in onCreate and used as the Context for LocalBroadcastManager on both register and
     * unregister, so both calls go to the same manager.
     */
    public FragmentActivity activity;
    public Context context;
    public View rootView;
    
    // State management
    public boolean initialized = false;

    // --- Factory Methods ---
    
    public static CutEraserFragment newInstance(int size, int hardness) {
        // Both values travel in the argument Bundle, which the framework keeps across fragment
        // recreation. onCreate reads them back with the same keys.
        CutEraserFragment fragment = new CutEraserFragment();
        Bundle args = new Bundle();
        args.putInt("size", size);
        args.putInt("hardness", hardness);
        fragment.setArguments(args);
        return fragment;
    }
    
    // --- Lifecycle Methods ---
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Get parameters
        if (getArguments() != null) {
            // Without arguments, size and hardness stay 0, so both labels and sliders start at 0.
            this.size = getArguments().getInt("size");
            this.hardness = getArguments().getInt("hardness");
        }
        this.activity = getActivity();
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, 
                            @Nullable ViewGroup container, 
                            @Nullable Bundle savedInstanceState) {
        
        // Don't attach to root initially
        rootView = inflater.inflate(R.layout.cut_eraser_fragment, container, false);
        context = this.getContext();
        
        // Initialize UI components
        initializeViews();

        // Start with the eraser selected and undo/redo disabled
        selectEraserTool();
        // Both start disabled, and the listener can turn them on later through setUndoEnabled and
        // setRedoEnabled.
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);
        
        // Set up private listeners
        setupPrivateListeners();
        
        //Bind the view
        if (listener != null) {
            // bindView may already have run from setListener before any buttons existed. Calling
            // it again here lets the listener reach the undo and redo buttons that were just
            // inflated.
            listener.bindView(this);
        }
        
        // Set up internal listeners
        setupListeners();

        // Register receiver for toggle broadcasts
        registerToggleReceiver();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Must pair with registerToggleReceiver in onCreateView; otherwise a destroyed view would
        // still get toggle broadcasts and rewire its old buttons.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(toggleReceiver);
        super.onDestroyView();
    }

    /**
     * Khởi tạo các view components
     */
    private void initializeViews() {
        // TextViews
        hardnessCountText = rootView.findViewById(R.id.tvHardnessCount);
        sizeCountText = rootView.findViewById(R.id.tvSizeCount);

        // SeekBars
        sizeSeekBar = rootView.findViewById(R.id.seekbar_size_cut);
        hardnessSeekBar = rootView.findViewById(R.id.seekbar_hardness_cut);

        // Apply tint to seekbars
        tintSeekBar(sizeSeekBar);
        // Tinting reads getResources, so it has to run while the fragment is attached, as it is
        // during onCreateView.
        tintSeekBar(hardnessSeekBar);

        // ImageViews
        undoButton = rootView.findViewById(R.id.btn_eraser_undo_cut);
        redoButton = rootView.findViewById(R.id.btn_eraser_redo_cut);

        // Layouts
        eraserLayout = rootView.findViewById(R.id.layout_eraser);
        redrawLayout = rootView.findViewById(R.id.layout_redraw);
        zoomLayout = rootView.findViewById(R.id.layout_zoom);

        // Buttons
        zoomButton = rootView.findViewById(R.id.btn_zoom_cut);
        eraserButton = rootView.findViewById(R.id.btn_eraser_cut);
        redrawButton = rootView.findViewById(R.id.btn_redraw_cut);

        // Set initial values
        sizeCountText.setText(String.valueOf(size));
        hardnessCountText.setText(String.valueOf(hardness));
        // These run before setupSeekBarListeners attaches the change listeners, so the starting
        // values do not trigger onSizeChanged or onHardnessChanged.
        sizeSeekBar.setProgress(size);
        hardnessSeekBar.setProgress(hardness);
    }

    /**
     * Thiết lập các private listeners
     */
    private void setupPrivateListeners() {
        // Undo listener
        undoButton.setOnClickListener(v -> {
            // Null-checked so that a click before setUndoRedoListener is simply ignored.
            if (undoRedoListener != null) {
                undoRedoListener.undo();
            }
        });

        // Redo listener
        redoButton.setOnClickListener(v -> {
            if (undoRedoListener != null) {
                undoRedoListener.redo();
            }
        });

    }

    /**
     * Thiết lập các public listeners
     */
    private void setupListeners() {
        // Eraser layout listener
        eraserLayout.setOnClickListener(v -> {
            // The listener is told first, then the highlight moves. resetToolButtons also
            // re-enables drawing, which undoes a previous zoom selection.
            listener.onEraserSelected();
            selectEraserTool();
        });

        // Redraw layout listener
        redrawLayout.setOnClickListener(v -> {
            listener.onRedrawSelected();
            selectRedrawTool();
        });

        // Eraser button listener
        eraserButton.setOnClickListener(v -> {
            listener.onEraserSelected();
            selectEraserTool();
        });

        // Redraw button listener
        redrawButton.setOnClickListener(v -> {
            listener.onRedrawSelected();
            selectRedrawTool();
        });

        // Zoom layout listener
        zoomLayout.setOnClickListener(v -> selectZoomTool());

        // Zoom button listener
        zoomButton.setOnClickListener(v -> selectZoomTool());

        // SeekBar listeners
        setupSeekBarListeners();
    }

    /**
     * Thiết lập listeners cho seekbars
     */
    public final void setupSeekBarListeners() {
        // fromUser is ignored, so a programmatic setProgress after this point also updates the
        // count text and reaches onSizeChanged. onSizeReleased fires only when a touch drag ends.
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                sizeCountText.setText(String.valueOf(progress));
                listener.onSizeChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onSizeReleased();
            }
        });

        // Works like the size slider: the label and onHardnessChanged follow every progress
        // change, and onHardnessReleased follows the end of a drag.
        hardnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                hardnessCountText.setText(String.valueOf(progress));
                listener.onHardnessChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onHardnessReleased();
            }
        });
    }

    /**
     * Đăng ký ToggleReceiver
     */
    public final void registerToggleReceiver() {
        toggleReceiver = new ToggleReceiver();
        IntentFilter filter = new IntentFilter();
        // The action string must match the one senders use, and onReceive checks it again before
        // acting.
        filter.addAction("toggle-broadcastintent");
        LocalBroadcastManager.getInstance(activity).registerReceiver(toggleReceiver, filter);
    }

    /**
     * BroadcastReceiver để lắng nghe sự kiện toggle từ các component khác
     */
    public class ToggleReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("toggle-broadcastintent")) {
                // A missing isToggle extra counts as false, which puts back the normal button
                // wiring.
                boolean isToggled = intent.getBooleanExtra("isToggle", false);
                setToggleMode(isToggled);
            }
        }
    }

    // --- Tool Selection Methods ---
    
    /**
     * Chọn eraser tool
     */
    public void selectEraserTool() {
        // Resetting first guarantees that exactly one tool button is selected afterwards.
        resetToolButtons();
        eraserButton.setSelected(true);
    }

    /**
     * Chọn redraw tool
     */
    public void selectRedrawTool() {
        resetToolButtons();
        redrawButton.setSelected(true);
    }

    /**
     * Chọn zoom tool
     */
    public void selectZoomTool() {
        // resetToolButtons enables drawing and this method turns it off again. Zoom also disables
        // undo and redo, and nothing in this fragment re-enables them when another tool is picked;
        // that is left to the listener.
        resetToolButtons();
        zoomButton.setSelected(true);
        listener.setDrawingEnabled(false);
        setUndoEnabled(false);
        setRedoEnabled(false);
    }

    /**
     * Reset trạng thái các tool buttons
     */
    public void resetToolButtons() {
        // Clears all three highlights and re-enables drawing, so any tool choice made after zoom
        // brings drawing back.
        redrawButton.setSelected(false);
        eraserButton.setSelected(false);
        zoomButton.setSelected(false);
        listener.setDrawingEnabled(true);
    }


    private void onRedrawSelectClick(View v) {
        // Used in toggled mode, where the reported event and the highlight are crossed. The redraw
        // button reports onEraserSelected but highlights redraw, and onEraserSelectClick does the
        // reverse.
        listener.onEraserSelected();
        selectRedrawTool();
    }

    private void onEraserSelectClick(View v) {
        listener.onRedrawSelected();
        selectEraserButton();
    }

    /**
     * Same steps as selectEraserTool.
     */
    public void selectEraserButton() {
        resetToolButtons();
        eraserButton.setSelected(true);
    }

    private void onEraserToolClick(View v) {
        listener.onEraserSelected();
        selectEraserTool();
    }

    private void onRedrawToolClick(View v) {
        listener.onRedrawSelected();
        selectRedrawButton();
    }

    /**
     * Same steps as selectRedrawTool.
     */
    public void selectRedrawButton() {
        resetToolButtons();
        redrawButton.setSelected(true);
    }

    // --- Public API Methods ---
    
    /**
     * Set up toggle mode
     */
    public void setToggleMode(boolean isToggled) {
        // Only the two buttons are rewired; the eraser and redraw layouts keep the listeners from
        // setupListeners. Each call replaces the previous click listener, so repeating the same
        // flag has no added effect.
        if (isToggled) {
            redrawButton.setOnClickListener(this::onRedrawSelectClick);
            eraserButton.setOnClickListener(this::onEraserSelectClick);
        } else {
            eraserButton.setOnClickListener(this::onEraserToolClick);
            redrawButton.setOnClickListener(this::onRedrawToolClick);
        }
    }

    
    /**
     * Đặt listener cho eraser events
     */
    public void setListener(EraserListener listener) {
        this.listener = listener;
        // Calls bindView at once, which can happen before onCreateView. setUndoEnabled and
        // setRedoEnabled null-check the buttons for that case.
        this.listener.bindView(this);
    }

    /**
     * Đặt listener cho undo/redo events
     */
    public void setUndoRedoListener(UndoRedoListener listener) {
        this.undoRedoListener = listener;
    }

    /**
     * Áp dụng tint cho seekbar
     */
    public final void tintSeekBar(SeekBar seekBar) {
        int color = getResources().getColor(R.color.button_tint);
        // SRC_ATOP keeps each drawable's alpha and paints the colour over it, so track and thumb
        // both take the button_tint colour.
        seekBar.getProgressDrawable().setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);
        seekBar.getThumb().setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);
    }

    // --- UndoRedoView Implementation ---
    
    @Override
    public void setUndoEnabled(boolean enabled) {
        if (undoButton != null) {
            undoButton.setEnabled(enabled);
        }
    }

    @Override
    public void setRedoEnabled(boolean enabled) {
        if (redoButton != null) {
            redoButton.setEnabled(enabled);
        }
    }

    // --- Interface Definition ---
    
    /**
     * Interface cho eraser tool events
     */
    public interface EraserListener {
        /**
         * Receives every tool and slider event from this fragment. setDrawingEnabled(false) comes
         * with a zoom selection and setDrawingEnabled(true) with every other selection, and
         * bindView passes this fragment as the UndoRedoView.
         */
        void onEraserSelected();
        void onSizeChanged(int size);
        void onHardnessChanged(int hardness);
        void onSizeReleased();
        void onHardnessReleased();
        void onRedrawSelected();
        void setDrawingEnabled(boolean enabled);
        void bindView(UndoRedoView view);
    }
}
