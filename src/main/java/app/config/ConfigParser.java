/*
 * Turns a remote JSON config array into the shared resource settings. Each array element's keys
 * are scanned: a "common" entry triggers sticker and frame parsing, and a "configs" entry triggers
 * ad parsing. Before reading the sticker and frame lists, the local download folders are pruned so
 * that only directories judged complete remain, and each deleted directory also loses its sibling
 * .dat file. Each listed name that resolves inside its folder becomes a DownloadItem, built
 * differently depending on whether it is already on disk. Results land in
 * AppConfigs.resourceConfig, which is created if null and otherwise updated in place.
 */
package app.config;

import model.DownloadItem;
import y4.ErrorLogger;
import paths.ImagePaths;
import app.resources.ResourceConfig;
import utils.AppConfigs;
import utils.DensityUtils;
import app.state.NameHolder;

import android.content.Context;

import com.evrabex.photo.AppController;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the remote config array and writes the results into the shared AppConfigs.resourceConfig,
 * and the update mode of its "configs" block ("update_mode") into AppConfigs.mode.
 */
public class ConfigParser {

    /**
     * Key of the ad settings object; parseConfigJson also compares incoming keys against it.
     */
    public final String configsKey = "configs";
    public final String adsAppKey = "ads_app";
    public final String showAdsKey = "show_ads_app";
    public int counter = 0;

    /**
     * Reads the ad string and show flag from the object under the given key, then splits the
     * string at its last slash. For "a/b/c", lastIndexOf gives 3, so the split index is 4, the
     * name is "a/b/" and the path is "c". With no slash, lastIndexOf gives -1, so the name is ""
     * and the path is the whole value.
     */
    public final void parseAdsConfig(JSONObject jsonObject, String type) throws JSONException {
        JSONObject config = jsonObject.getJSONObject(type);
        if (config != null) {
            String value = config.getString(adsAppKey);
            boolean shouldShowAd = (config.getBoolean(showAdsKey));

            int splitIndex = value.lastIndexOf("/");
            // Adding one keeps the trailing slash in the prefix and drops it from the path.
            splitIndex = splitIndex + 1;
            NameHolder.setName(value.substring(0, splitIndex));
            // Creates the config lazily so ad settings can arrive before stickers. A later sticker
            // parse then updates this same instance instead of replacing it.
            if (AppConfigs.resourceConfig == null) {
                AppConfigs.resourceConfig = new ResourceConfig();
            }
            AppConfigs.resourceConfig.setPath(value.substring(splitIndex));
            AppConfigs.resourceConfig.setEnabled(shouldShowAd);
            // optInt yields 0 when "update_mode" is absent.
            AppConfigs.mode = config.optInt("update_mode");
        }
    }

    public final Context getAppContext(){
        return AppController.getInstance().getApplicationContext();
    }

    /**
     * Works in two phases. It first deletes incomplete download folders and records the names of
     * complete ones, then builds sorted sticker and frame item lists from the "common" object.
     * Missing "sticker" or "sticker_type" keys throw to the caller.
     */
    public final void parseStickersAndFrames(JSONObject jsonObject, String type) throws JSONException {
        // Delete Sticker Folders that are not complete

        File stickerFolder = DensityUtils.resolveDir(getAppContext(), "/s/", "");
        List<String> stickerNames = new ArrayList<>();
        File[] files = stickerFolder.listFiles();
        // Each directory with fewer than two entries is deleted. A directory with two or more
        // entries is kept only if DensityUtils.isComplete accepts it. Plain files are left alone,
        // and a directory whose listing is null is skipped.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                // Check folder complete or not
                //every folder should have two resources
                File[] subFiles = files[i].listFiles();
                if (subFiles != null) {
                    if (subFiles.length >= 2) {
                        if(DensityUtils.isComplete(files[i])){
                            // Names collected here mark items that are already downloaded when the
                            // JSON list is matched below.
                            stickerNames.add(files[i].getName());
                        }else{
                            DensityUtils.deleteRecursive(files[i].getAbsolutePath());
                            // The resource file sits beside the folder, so ".../s/heart" pairs
                            // with ".../s/heart.dat".
                            File resFile = new File(files[i].getAbsolutePath() + ".dat");
                            if (resFile.exists()) {
                                resFile.delete();
                            }
                        }
                    } else {
                        //delete folder if incomplete
                        DensityUtils.deleteRecursive(files[i].getAbsolutePath());
                        File resFile = new File(files[i].getAbsolutePath() + ".dat");
                        if (resFile.exists()) {
                            resFile.delete();
                        }
                    }

                }
            }
        }

        //delete Frame Folders that are not complete
        File frameFolder = DensityUtils.resolveDir(getAppContext(), "/f/", "");
        List<String> frameNames = new ArrayList<>();
        files = frameFolder.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                File[] subFiles = files[i].listFiles();
                if (subFiles != null) {
                    if (subFiles.length >= 2) {
                        if(DensityUtils.isComplete(files[i])){
                            frameNames.add(files[i].getName());
                        }else{
                            DensityUtils.deleteRecursive(files[i].getAbsolutePath());
                            File resFile = new File(files[i].getAbsolutePath() + ".dat");
                            if (resFile.exists()) {
                                resFile.delete();
                            }
                        }
                    } else {
                        DensityUtils.deleteRecursive(files[i].getAbsolutePath());
                        File resFile = new File(files[i].getAbsolutePath() + ".dat");
                        if (resFile.exists()) {
                            resFile.delete();
                        }
                    }

                }
            }
        }

        List<DownloadItem> stickers = new ArrayList<>();
        List<DownloadItem> frames = new ArrayList<>();
        // Any missing required key from here on throws up to parseConfigJson, which logs it and
        // stops processing the remaining array elements.
        JSONObject jObj = jsonObject.getJSONObject(type);

        JSONArray stickerArray = jObj.getJSONArray("sticker");
        List<String> stickerTypes = toStringList(jObj.getJSONArray("sticker_type"));

        for (int i = 0; i < stickerArray.length(); i++) {
            JSONObject jsonObject1 = stickerArray.getJSONObject(i);
            String name = jsonObject1.getString("name").trim();
            // Skips names that would resolve outside the sticker folder. For example, "../x"
            // resolves to the parent's x.dat and is dropped.
            if (!isInsideFolder(stickerFolder, name)) {
                continue;
            }
            String resKey = jsonObject1.getString("type");
            boolean isNew = jsonObject1.getBoolean("is_new");
            int thumbNo = jsonObject1.getInt("thumb");
            // optString with a null default leaves the background null when "bg" is absent.
            String bgUrl = jsonObject1.optString("bg", null);

            String thumbPath = ImagePaths.getImagePath(getAppContext(), name, false);
            String resPath = stickerFolder.getAbsolutePath() + "/" + name + ".dat";
            // Spaces in the name become %20, so "my pack" maps to ".../libs/codes/my%20pack.io".
            String codeFilePath = ImagePaths.getBasePath(getAppContext()) + "/libs/codes/" + name.replaceAll(" ", "%20") + ".io";
            DownloadItem item;
            // A downloaded item is built around its .dat path, with the thumbnail set separately.
            // An item not yet on disk is built around its thumbnail path and thumb number, with
            // the .dat path set as a separate field.
            if (stickerNames.contains(name)) {

                item = new DownloadItem(resPath, codeFilePath, name, resKey);
                item.setImagePath(thumbPath);
                item.setNew(isNew);
                item.setThumb(thumbNo);
            } else {
                item = new DownloadItem(thumbPath, codeFilePath, name, resKey, thumbNo);
                item.setDatPath(resPath);
                item.setNew(isNew);
            }
            item.setBackground(bgUrl);
            // optBoolean gives false when "premium" is absent; only stickers carry this flag.
            item.setPremium(jsonObject1.optBoolean("premium"));
            stickers.add(item);
        }

        List<String> frameTypes = null;
        // The frame section is allowed to fail on its own. A missing "frame_type" or "frame" key,
        // or a bad entry, leaves frameTypes null, while frames keeps whatever items were added
        // before the failure.
        try {
            frameTypes = toStringList(jObj.getJSONArray("frame_type"));
            JSONArray frameArray = jObj.getJSONArray("frame");
            for (int i = 0; i < frameArray.length(); i++) {
                JSONObject jsonObject1 = frameArray.getJSONObject(i);
                String name = jsonObject1.getString("name").trim();
                if (!isInsideFolder(frameFolder, name)) {
                    continue;
                }
                String resKey = jsonObject1.getString("type");
                boolean isNew = jsonObject1.getBoolean("is_new");
                int thumbNo = jsonObject1.getInt("thumb");
                String bgUrl = jsonObject1.optString("bg", null);

                String thumbPath = ImagePaths.getImagePath(getAppContext(), name, true);
                String resPath = frameFolder.getAbsolutePath() + "/" + name + ".dat";
                String codeFilePath = ImagePaths.getCodeFilePath(getAppContext(), name);

                if (frameNames.contains(name)) {
                    DownloadItem item = new DownloadItem(resPath, codeFilePath, name, resKey);
                    item.setImagePath(thumbPath);
                    item.setNew(isNew);
                    item.setThumb(thumbNo);
                    item.setBackground(bgUrl);
                    frames.add(item);
                } else {
                    DownloadItem item = new DownloadItem(thumbPath, codeFilePath, name, resKey, thumbNo);
                    item.setDatPath(resPath);
                    item.setNew(isNew);
                    item.setBackground(bgUrl);
                    frames.add(item);
                }
            }
        } catch (JSONException e) {
            frameTypes = null;
        }

        // Sorts by DownloadItem's own ordering, which it must provide through Comparable.
        Collections.sort(stickers);

        if (frames.size() > 0) {
            Collections.sort(frames);
        }
        // Updating through setters keeps ad settings already written to an existing instance.
        if (AppConfigs.resourceConfig == null) {
            AppConfigs.resourceConfig = new ResourceConfig(stickers, frames, stickerTypes, frameTypes);
        } else {
            AppConfigs.resourceConfig.setFrames(frames);
            AppConfigs.resourceConfig.setStickers(stickers);
            AppConfigs.resourceConfig.setStickerTypes(stickerTypes);
            AppConfigs.resourceConfig.setFrameTypes(frameTypes);
        }

    }

    /**
     * Compares canonical paths, which resolves ".." segments. Any IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, String name) {
        try {
            String basePath = folder.getCanonicalPath();
            String targetPath = new File(folder, name + ".dat").getCanonicalPath();
            // Requiring the separator stops a sibling that shares the prefix from matching. With
            // base "/d/s", "/d/s/a.dat" passes but "/d/sx/a.dat" fails.
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Copies the elements in order; an empty array gives an empty list.
     */
    public final List<String> toStringList(JSONArray array) throws JSONException {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    /**
     * Expects a top-level JSON array of objects and ignores keys other than "common" and
     * "configs". Keys are handled in the object's iteration order. Every exception is only logged,
     * so the caller gets no signal, and settings applied before a failure stay in place.
     */
    public void parseConfigJson(String jsonResp) {
        try {
            JSONArray jsonArray = new JSONArray(jsonResp);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String type = keys.next();
                    if (type.equals("common")) {
                        parseStickersAndFrames(jsonObject, "common");
                    } else if (type.equals(configsKey)) {
                        parseAdsConfig(jsonObject, configsKey);
                    }
                }
            }
        } catch (JSONException e) {
            ErrorLogger.log(e.getMessage());
        } catch (Exception e) {
            ErrorLogger.log(e.getMessage());
        }
    }
}
