package ads.viewability;

/**
 * This enum defines the different types of views that exist in the ad view registry.
 */
public enum ViewType {
    /**
     * Ancestor of an ad view; its children are walked ignoring visibility.
     */
    PARENT_VIEW,
    OBSTRUCTION_VIEW,
    UNDERLYING_VIEW;

    private ViewType() {}
}
