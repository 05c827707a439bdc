package data;

/**
 * One entry of the body editor's tool strip: its icon, the icon shown while it is selected, and
 * its label.
 */
public class ToolItem {
    public final int iconRes;
    public final int selectedIconRes;
    public final String label;

    public ToolItem(int iconRes, int selectedIconRes, String label) {
        this.iconRes = iconRes;
        this.selectedIconRes = selectedIconRes;
        this.label = label;
    }
}
