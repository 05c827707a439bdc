package dialogs;

/**
 * The chosen entry of the editor's strip (its {@code PatternAdapter}). Back first clears a choice,
 * if there is one.
 */
public interface StripSelection {
    void setSelectedPosition(int position);

    /** True when back cleared the chosen entry. */
    boolean handleBack();
}
