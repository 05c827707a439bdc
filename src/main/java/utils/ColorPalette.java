package utils;

import android.graphics.Color;

/**
 * The colours offered for tinting a sticker (hair colour), in list order after "none".
 */
public final class ColorPalette {
    public static final int[] COLORS = {
            Color.rgb(20, 20, 20), Color.rgb(92, 58, 33), Color.rgb(165, 107, 70), Color.rgb(230, 190, 120),
            Color.rgb(180, 40, 40), Color.rgb(230, 120, 30), Color.rgb(240, 100, 160), Color.rgb(140, 60, 200),
            Color.rgb(40, 90, 220), Color.rgb(30, 170, 160), Color.rgb(60, 170, 60), Color.rgb(200, 200, 200)
    };

    private ColorPalette() {
    }
}
