/*
 * Drives CutEraserFragment in a Robolectric activity: it is built with a starting size and
 * hardness, a listener records what its sliders and buttons report, and the UndoRedoView handed to
 * bindView then toggles the undo and redo buttons. Both listeners are set before the fragment is
 * attached, and panel is filled only by bindView, so the test relies on that call having happened
 * by the time the commit returns.
 */
package app.editor.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import crown.heart.photo.editor.R;
import undo.UndoRedoListener;
import undo.UndoRedoView;

@RunWith(RobolectricTestRunner.class)
public class CutEraserFragmentTest {
    /**
     * Written by the listener callbacks and read by the assertions.
     */
    private int size, hardness, undos;
    private boolean drawing;
    private UndoRedoView panel;

    @Test
    public void slidersReportSizeAndHardnessAndButtonsFollowTheHistory() {
        // 30 is the starting size and 60 the starting hardness, as the first checks show.
        CutEraserFragment fragment = CutEraserFragment.newInstance(30, 60);
        fragment.setListener(new CutEraserFragment.EraserListener() {
            public void onEraserSelected() {}
            public void onSizeChanged(int value) { size = value; }
            public void onHardnessChanged(int value) { hardness = value; }
            public void onSizeReleased() {}
            public void onHardnessReleased() {}
            public void onRedrawSelected() {}
            public void setDrawingEnabled(boolean enabled) { drawing = enabled; }
            public void bindView(UndoRedoView view) { panel = view; }
        });
        fragment.setUndoRedoListener(new UndoRedoListener() {
            public void undo() { undos++; }
            public void redo() {}
        });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches synchronously, so the views can be looked up right after.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TextView sizeText = fragment.getView().findViewById(R.id.tvSizeCount);
        assertEquals("30", sizeText.getText().toString());
        assertEquals(60, fragment.hardnessSeekBar.getProgress());

        // Setting progress in code fires the change callbacks as dragging would, so the listener
        // fields and the size label follow.
        fragment.sizeSeekBar.setProgress(45);
        fragment.hardnessSeekBar.setProgress(70);
        assertEquals(45, size);
        assertEquals(70, hardness);
        assertEquals("45", sizeText.getText().toString());

        // The eraser view reports its history through the panel it was bound to.
        assertFalse(fragment.undoButton.isEnabled());
        panel.setUndoEnabled(true);
        panel.setRedoEnabled(true);
        assertTrue(fragment.undoButton.isEnabled());
        // One click calls the undo listener once and turns drawing on.
        fragment.undoButton.performClick();
        assertEquals(1, undos);
        assertTrue(drawing);

        // Tapping the zoom layout switches drawing off and disables both history buttons.
        fragment.zoomLayout.performClick();
        assertFalse(drawing);
        assertFalse(fragment.undoButton.isEnabled());
        assertFalse(fragment.redoButton.isEnabled());
    }
}
