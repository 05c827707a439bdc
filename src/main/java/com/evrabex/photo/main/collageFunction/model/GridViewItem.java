package com.evrabex.photo.main.collageFunction.model;

import android.content.Context;

/**
 * A photo placed in a grid: its file path and its EXIF orientation.
 */
public class GridViewItem {
    public Context context;
    public int orientation;
    public String path;

    public GridViewItem(Context context, int orientation, String path) {
        this.context = context;
        this.orientation = orientation;
        this.path = path;
    }
}
