package model;

import android.graphics.Bitmap;

/**
 * A sticker or frame pack, or one picture of a pack. type: 0 a preview thumbnail, 1 a pack sold in
 * the shop, 2 a pack on this device (the user's), 3 a picture in the app's assets; a pack listed
 * in the config takes the config's type, and once downloaded it is type 2. thumbUrl is its picture
 * on the pack server, url its archive there (ConfigParser's code file) and path the archive's
 * ".dat" beside its folder.
 */
public class DownloadItem implements Comparable<DownloadItem> {

    public String thumbUrl;
    public int resource;

    private int type;
    private String name;
    private String path;
    private String assetPath;
    private String url;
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

    /** A pack on this device, or one picture of it. */
    public DownloadItem(String path, String codeFile, String name, String typeKey) {
        this.path = path;
        this.url = codeFile;
        this.name = name;
        this.type = 2;
    }

    /** typeKey: the config's type of the pack, a number; any other key gives a preview thumbnail. */
    public DownloadItem(String thumbUrl, String codeFile, String name, String typeKey, int thumbCount) {
        this.thumbUrl = thumbUrl;
        this.url = codeFile;
        this.name = name;
        this.thumbCount = thumbCount;
        this.type = typeKey.matches("\\d+") ? Integer.parseInt(typeKey) : 0;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isDownloaded() {
        return type == 2;
    }

    /** A download's state is the pack's type: 2 marks it the user's. */
    public void setStatus(int status) {
        this.type = status;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getRemoteUrl() {
        return thumbUrl;
    }

    public String getPath() {
        return path;
    }

    public void setDatPath(String path) {
        this.path = path;
    }

    public String getLocalPath() {
        return thumbUrl;
    }

    public void setImagePath(String imagePath) {
        this.thumbUrl = imagePath;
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
