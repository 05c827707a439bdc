package model;

import android.graphics.Bitmap;

import org.json.JSONObject;

/**
 * A sticker or frame pack, or one picture of a pack. type: 0 a preview thumbnail (thumbUrl),
 * 1 a pack sold in the shop (its picture at remoteUrl), 2 a pack on this device (its picture at
 * imagePath), 3 a picture in the app's assets. status 2 means the pack is downloaded. path is the
 * pack's ".dat" beside its folder.
 */
public class DownloadItem implements Comparable<DownloadItem> {

    public String thumbUrl;
    public int resource;

    private int type;
    private int status;
    private String name;
    private String path;
    private String imagePath;
    private String assetPath;
    private String url;
    private String remoteUrl;
    private String background;
    private int thumbCount;
    private boolean premium;
    private boolean isNew;
    private Bitmap bitmap;

    public DownloadItem() {
    }

    public DownloadItem(int type, String assetPath) {
        this.type = type;
        this.assetPath = assetPath;
    }

    public DownloadItem(String path, String codeFile, String name, String typeKey) {
        this.path = path;
        this.name = name;
    }

    public DownloadItem(String thumbUrl, String codeFile, String name, String typeKey, int thumbCount) {
        this.thumbUrl = thumbUrl;
        this.name = name;
        this.thumbCount = thumbCount;
    }

    /** A shop pack as listed in the sticker list (assets/file.json), its paths on server. */
    public DownloadItem(JSONObject json, String server) {
        name = json.optString("name");
        type = json.optInt("type");
        url = server + json.optString("url");
        remoteUrl = server + json.optString("thumb");
        thumbCount = json.optInt("thumb_count");
        premium = json.optBoolean("premium");
        background = json.optString("bg");
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isDownloaded() {
        return status == 2;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isPremium() {
        return premium;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getPath() {
        return path;
    }

    public void setDatPath(String path) {
        this.path = path;
    }

    public String getLocalPath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public int getThumbCount() {
        return thumbCount;
    }

    public void setThumb(int thumbCount) {
        this.thumbCount = thumbCount;
    }

    public String getBackgroundColor() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** New packs first, then by name. */
    @Override
    public int compareTo(DownloadItem other) {
        if (isNew != other.isNew) {
            return isNew ? -1 : 1;
        }
        return String.valueOf(name).compareTo(String.valueOf(other.name));
    }
}
