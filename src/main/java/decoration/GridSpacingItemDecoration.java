/*
 * Gives every cell space on its left, right and bottom, and adds the same space above only at
 * adapter positions below topCount. In a grid whose first row holds topCount cells, the first row
 * gets a top margin and each row below takes its gap from the bottom space of the row above.
 */
package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** space around every cell, and above the cells of the first topCount positions. */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int topCount;

    public GridSpacingItemDecoration(int space, int topCount) {
        this.space = space;
        this.topCount = topCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        if (parent.getChildAdapterPosition(view) < topCount) {
            outRect.top = space;
        }
    }
}
