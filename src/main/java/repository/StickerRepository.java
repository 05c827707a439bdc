package repository;

import data.StickerData;
import utils.AppConfigs;
import android.util.Log;

import com.evrabex.photo.AppController;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import download.Downloader;
import model.DownloadItem;
import utils.DensityUtils;

/**
 * The sticker packs the shop offers, read from the sticker list JSON (assets/file.json): an array
 * of packs with "name", "type", "url", "thumb", "thumb_count", "premium" and "bg", the paths on
 * the pack server (see Downloader). A pack whose
 * folder is already on the device is marked downloaded.
 */
public class StickerRepository {

    public static final StickerRepository instance = new StickerRepository();

    private final List<DownloadItem> items = new ArrayList<>();

    public List<DownloadItem> getAll() {
        return items;
    }

    public void loadFromJson(String json) {
        items.clear();
        File dir = DensityUtils.resolveDir(AppController.getInstance(), "/s/", "");
        String server = Downloader.getServerUrl(AppController.getInstance());
        try {
            JSONArray packs = new JSONArray(json);
            for (int i = 0; i < packs.length(); i++) {
                DownloadItem item = new DownloadItem(packs.getJSONObject(i), server);
                if (DensityUtils.isComplete(new File(dir, item.getName()))) {
                    item.setStatus(2);
                }
                items.add(item);
            }
        } catch (JSONException e) {
            Log.e("StickerRepository", "bad sticker list", e);
        }
        AppConfigs.stickerData = new StickerData(items);
    }
}
