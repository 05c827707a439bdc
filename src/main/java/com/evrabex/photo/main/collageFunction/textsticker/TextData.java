package com.evrabex.photo.main.collageFunction.textsticker;

import android.graphics.Color;
import android.graphics.Matrix;

import com.photo.frame.collageFunction.textsticker.BaseData;

/**
 * A text sticker: its words, colour, size (a share of the screen width) and placement.
 */
public class TextData extends BaseData {
    public String text;
    public int color = Color.WHITE;
    public float sizeRatio = 0.08f;
    public final Matrix matrix = new Matrix();
    /** The height of the view the text lies on, which centres it until it is moved. */
    public int viewHeight;

    public TextData(String text) {
        this.text = text;
    }

    /** Not moved since it was added: drawn where {@link StickerManager#drawText} puts it by itself. */
    public boolean isDefaultPosition() {
        return matrix.isIdentity();
    }

    public Matrix getMatrix() {
        return matrix;
    }
}
