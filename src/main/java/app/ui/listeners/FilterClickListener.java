/*
 * Receives the filter a user tapped in the strip and its list position.
 */
package app.ui.listeners;

import app.filter.model.Filter;

public interface FilterClickListener {
    void onFilterClick(Filter filter, int position);
}
