/*
 * Supplies the filter strip's seven colour filters, each a name and one or more FilterOp steps
 * built by create. The list is made on the first call and shared afterwards.
 */
package app.filter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.filter.model.Filter;
import app.filter.op.FilterOp;

/** The colour filters of the filter strip, built once. */
public class FilterManager {
    private static List<Filter> filters;

    public static List<Filter> getFilters(Context context) {
        // Built on first use; later calls return the same list object, and the context is not
        // read.
        if (filters == null) {
            filters = new ArrayList<>();
            filters.add(create("Mono", FilterOp.GRAY));
            filters.add(create("Sepia", FilterOp.SEPIA));
            filters.add(create("Warm", FilterOp.WARM));
            filters.add(create("Cool", FilterOp.COOL));
            filters.add(create("Bright", FilterOp.BRIGHT));
            filters.add(create("Vivid", FilterOp.CONTRAST));
            // Steps run in the order given, so Retro first tones the pixel sepia and then fades
            // it.
            filters.add(create("Retro", FilterOp.SEPIA, FilterOp.FADE));
        }
        return filters;
    }

    private static Filter create(String name, int... types) {
        Filter filter = new Filter();
        filter.setName(name);
        for (int type : types) {
            filter.addOp(new FilterOp(type));
        }
        return filter;
    }
}
