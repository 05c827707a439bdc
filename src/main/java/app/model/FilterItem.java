package app.model;

import android.graphics.Bitmap;

import app.filter.model.Filter;

/** A filter with the picture it is shown on, e.g. one thumbnail of the filter strip. */
public class FilterItem {
    public Bitmap bitmap;
    public Filter filter;
}
