package utils;

import app.resources.ResourceConfig;

/**
 * Settings shared by the screens while the app runs.
 */
public final class AppConfigs {
    /** The sticker and frame packs the config lists, once it has been parsed. */
    public static ResourceConfig resourceConfig;
    /** Width of the shop preview grid, measured when it is first laid out. */
    public static int previewWidth;
    /** How the home screen was entered. */
    public static int mode;

    private AppConfigs() {
    }
}
