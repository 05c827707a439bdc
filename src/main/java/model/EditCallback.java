package model;

/** The host of the shop and preview screens: a pack was chosen, or a pack finished downloading. */
public interface EditCallback {
    void onItemSelected(DownloadItem item, int position);

    void onDownloaded(DownloadItem item, int position);
}
