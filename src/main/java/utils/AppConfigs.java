package utils;

import app.resources.ResourceConfig;

import data.StickerData;

/**
 * Settings shared by the screens while the app runs.
 */
public final class AppConfigs {
    /** The sticker and frame packs the config lists, once it has been parsed. */
    public static ResourceConfig resourceConfig;
    /** Width of the shop preview grid, measured when it is first laid out. */
    public static int previewWidth;
    /** The update check: 2 forces the update, 1 offers it once, -1 waits for the config process (ConfigLoader). */
    public static int mode;
    /** The shop's sticker packs: the config's, or the bundled list's when the shop opens without it. */
    public static StickerData stickerData;

    private AppConfigs() {
    }
}
