/*
 * Slider panel that shows its value in a label and passes every progress change to a
 * ProgressListener. The starting value comes from setInitialValue, which must be called before the
 * view is created to have any effect. BlurEraserFragment sets the listener and a start of 100
 * before showing it.
 */
package app.editor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import crown.heart.photo.editor.R;

public class BlurSeekFragment extends Fragment {

    public interface ProgressListener {
        void onProgress(int progress);
    }

    public SeekBar seekBar;
    public TextView valueText;
    public View rootView;
    public ProgressListener listener;
    /**
     * Used for both the label and the bar when the view is created.
     */
    public int initialValue = 10;

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void setInitialValue(int value) {
        initialValue = value;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cut_blur_fragment, container, false);

        seekBar = rootView.findViewById(R.id.seekbar_blur_cut);
        valueText = rootView.findViewById(R.id.tvBlurCount);
        // Label and bar start at the initial value (10 unless set). The change listener is
        // attached after this call, so the starting value never reaches the listener.
        valueText.setText(String.valueOf(initialValue));
        seekBar.setProgress(initialValue);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                valueText.setText(String.valueOf(progress));
                // fromUser is ignored, so changes made in code after setup are forwarded as well
                // as drags; the label and the listener always see the same value.
                listener.onProgress(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        return rootView;
    }
}
