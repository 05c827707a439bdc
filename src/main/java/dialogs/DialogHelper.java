package dialogs;

/**
 * The chosen entry of the editor's frame list. Back first clears a choice, if there is one.
 */
public class DialogHelper {
    private int selectedPosition = -1;

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** True when back cleared the chosen entry. */
    public boolean handleBack() {
        if (selectedPosition < 0) {
            return false;
        }
        selectedPosition = -1;
        return true;
    }
}
