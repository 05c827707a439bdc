package base;

/**
 * How {@link BaseActivity} sets up a screen's bar: NONE shows no bar, NAVI shows the layout's
 * toolbar as the action bar with an up button that goes back.
 */
public class ToolbarConfig {
    public enum ActionBarMode {
        NONE,
        NAVI
    }
}
