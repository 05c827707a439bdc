/*
 * Builds the two parallel lists behind the cartoon picker. getFilters turns each row of LOOKS into
 * a named Filter of FilterOp steps behind a leading empty entry. getItems lists the files in the
 * "cartoon" asset folder as DownloadItem entries for the adapter. A look is picked by its
 * position, so the two lists only match when the asset files follow the order of LOOKS.
 */
package cartoon;

import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.filter.model.Filter;
import app.filter.op.FilterOp;
import app.model.FilterItem;
import model.DownloadItem;

/**
 * The cartoon looks: entry 0 is "no look", each other entry a chain of colour operations. Their
 * sample pictures ship in the assets (folder "cartoon"), in the same order.
 */
public final class CartoonFilters {
    /**
     * Each row's operations run in the order written, and a repeated op is added twice. The 20
     * rows here give 21 entries with the empty first one; row i lands at list position i+1 and is
     * named "Cartoon " + (i+1), so row 0 becomes "Cartoon 1".
     */
    private static final int[][] LOOKS = {
            {FilterOp.CONTRAST}, {FilterOp.CONTRAST, FilterOp.WARM}, {FilterOp.CONTRAST, FilterOp.COOL},
            {FilterOp.CONTRAST, FilterOp.BRIGHT}, {FilterOp.CONTRAST, FilterOp.CONTRAST}, {FilterOp.GRAY, FilterOp.CONTRAST},
            {FilterOp.SEPIA, FilterOp.CONTRAST}, {FilterOp.FADE, FilterOp.CONTRAST}, {FilterOp.WARM, FilterOp.BRIGHT},
            {FilterOp.COOL, FilterOp.BRIGHT}, {FilterOp.WARM, FilterOp.WARM}, {FilterOp.COOL, FilterOp.COOL},
            {FilterOp.GRAY}, {FilterOp.SEPIA}, {FilterOp.FADE}, {FilterOp.BRIGHT, FilterOp.CONTRAST},
            {FilterOp.GRAY, FilterOp.FADE}, {FilterOp.SEPIA, FilterOp.FADE}, {FilterOp.WARM, FilterOp.CONTRAST},
            {FilterOp.COOL, FilterOp.CONTRAST}
    };

    private CartoonFilters() {
    }

    public static ArrayList<FilterItem> getFilters() {
        ArrayList<FilterItem> list = new ArrayList<>();
        // The bare FilterItem carries no filter and holds position 0, so each look sits one place
        // after its row in LOOKS.
        list.add(new FilterItem());
        for (int i = 0; i < LOOKS.length; i++) {
            Filter filter = new Filter();
            filter.setName("Cartoon " + (i + 1));
            for (int op : LOOKS[i]) {
                filter.addOp(new FilterOp(op));
            }
            FilterItem item = new FilterItem();
            item.filter = filter;
            list.add(item);
        }
        return list;
    }

    public static List<DownloadItem> getItems(FragmentActivity activity) {
        List<DownloadItem> list = new ArrayList<>();
        try {
            String[] names = activity.getAssets().list("cartoon");
            if (names != null) {
                for (String name : names) {
                    list.add(new DownloadItem(3, "cartoon/" + name));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }
}
