/*
 * Holds sticker and frame lists with their type names, plus a path and an enabled flag; the
 * four-list constructor or the setters fill it, and getDownloadItems hands back the sticker list.
 */
package app.resources;

import java.util.List;

/**
 * The sticker and frame packs that the remote config lists, and the ads-app settings beside them.
 */
public class ResourceConfig {
    private List stickers;
    private List frames;
    private List<String> stickerTypes;
    private List<String> frameTypes;
    private String path;
    private boolean enabled;

    /**
     * Leaves every field null or false until the setters fill it.
     */
    public ResourceConfig() {
    }

    public ResourceConfig(List stickers, List frames, List<String> stickerTypes, List<String> frameTypes) {
        this.stickers = stickers;
        this.frames = frames;
        this.stickerTypes = stickerTypes;
        this.frameTypes = frameTypes;
    }

    /** The sticker packs, as {@code DownloadItem}s. */
    public List getDownloadItems() {
        // Returns the stored list object itself, so changes made through it change this config.
        return stickers;
    }

    public void setStickers(List stickers) {
        this.stickers = stickers;
    }

    public void setFrames(List frames) {
        this.frames = frames;
    }

    public void setStickerTypes(List<String> stickerTypes) {
        this.stickerTypes = stickerTypes;
    }

    public void setFrameTypes(List<String> frameTypes) {
        this.frameTypes = frameTypes;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
