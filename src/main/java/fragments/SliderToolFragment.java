package fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import crown.heart.photo.editor.R;

/**
 * The screen of a tool that redraws the whole photo from its sliders: the preview, the sliders
 * below it, then Cancel and Apply. Apply hands the result to the host.
 */
public abstract class SliderToolFragment extends Fragment {
    private MotionFragment.Listener listener;
    protected Bitmap image;
    private Bitmap result;
    protected ImageView preview;

    public void setListener(MotionFragment.Listener listener) {
        this.listener = listener;
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        render();
    }

    public void handleBack() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /** The result for {@link #image}, which is set, at the sliders' values. */
    protected abstract Bitmap draw();

    /** Adds the tool's sliders below the preview, which is made by then, and any touch on it. */
    protected abstract void addControls(LayoutInflater inflater, LinearLayout root);

    protected void render() {
        if (image != null) {
            result = draw();
            if (preview != null) {
                preview.setImageBitmap(result);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setClickable(true);
        root.setBackgroundColor(Color.BLACK);
        preview = new ImageView(inflater.getContext());
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        addControls(inflater, root);
        LinearLayout buttons = new LinearLayout(inflater.getContext());
        Button cancel = new Button(inflater.getContext());
        cancel.setText(R.string.crop_cancel);
        cancel.setOnClickListener(v -> handleBack());
        Button apply = new Button(inflater.getContext());
        apply.setText(R.string.crop_apply);
        apply.setOnClickListener(v -> {
            if (listener != null && result != null) {
                listener.onApply(result);
            }
        });
        buttons.addView(cancel);
        buttons.addView(apply);
        root.addView(buttons);
        render();
        return root;
    }

    protected interface IntSetter {
        void set(int value);
    }

    /** A slider from 0 to {@code max} that hands its value on and redraws when let go. */
    protected SeekBar slider(LayoutInflater inflater, int max, int value, IntSetter setter) {
        SeekBar bar = new SeekBar(inflater.getContext());
        bar.setMax(max);
        bar.setProgress(value);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setter.set(seekBar.getProgress());
                render();
            }
        });
        return bar;
    }
}
