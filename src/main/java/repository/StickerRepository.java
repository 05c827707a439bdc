package repository;

import app.config.ConfigParser;
import data.StickerData;
import utils.AppConfigs;

import java.util.ArrayList;
import java.util.List;

import model.DownloadItem;

/**
 * The sticker packs the shop offers: those of the app's config (see ConfigParser), read from the
 * pack server at start or from the bundled copy (assets/file.json). They are the packs of
 * AppConfigs.resourceConfig; a pack whose folder is complete on the device is the user's.
 */
public class StickerRepository {

    public static final StickerRepository instance = new StickerRepository();

    private final List<DownloadItem> items = new ArrayList<>();

    public List<DownloadItem> getAll() {
        return items;
    }

    /** Reads a config in place of the last one; true when it lists the sticker packs. */
    public boolean loadFromJson(String json) {
        items.clear();
        AppConfigs.resourceConfig = null;
        new ConfigParser().parseConfigJson(json);
        boolean loaded = AppConfigs.resourceConfig != null && AppConfigs.resourceConfig.getDownloadItems() != null;
        if (loaded) {
            items.addAll(AppConfigs.resourceConfig.getDownloadItems());
        }
        AppConfigs.stickerData = loaded ? new StickerData(items) : null;
        return loaded;
    }
}
