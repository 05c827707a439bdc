package x4;

/**
 * One photo of a list, by its path.
 */
public class PhotoItem {
    private final String path;

    public PhotoItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
