package model;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import sticker.StickerView;

/**
 * Keeps the image stickers of one container in step: one of them is selected at a time.
 */
public class StickerSelectionController {
    /** A listener for the stickers of {@code container}: selecting one deselects the others. */
    public static StickerView.Listener singleSelectionListener(final FrameLayout container) {
        return selected -> {
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (child != selected && child instanceof StickerView) {
                    ((StickerView) child).setViewSelected(false);
                }
            }
        };
    }

    /** After the screen is rebuilt, hooks the stickers found in the container up again. */
    public void restoreState(FragmentActivity activity, FrameLayout container) {
        StickerView.Listener listener = singleSelectionListener(container);
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof StickerView) {
                ((StickerView) child).setSelectedListener(listener);
            }
        }
    }
}
