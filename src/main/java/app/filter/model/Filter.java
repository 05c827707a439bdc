package app.filter.model;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import app.editor.fragments.FrameProcessor;
import app.filter.op.FilterOp;

/**
 * A named colour filter: its steps run in order on every pixel. A mutable picture is changed in
 * place; an immutable one is copied first.
 */
public class Filter implements FrameProcessor {
    public String name;
    public final List<FilterOp> ops = new ArrayList<>();

    public void setName(String name) {
        this.name = name;
    }

    public void addOp(FilterOp op) {
        ops.add(op);
    }

    public Bitmap apply(Bitmap source) {
        Bitmap result = source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        int width = result.getWidth(), height = result.getHeight();
        int[] pixels = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            for (FilterOp op : ops) {
                pixels[i] = op.apply(pixels[i]);
            }
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        return apply(bitmap);
    }
}
