package com.evrabex.photo.main.collageFunction.sticker;

import android.graphics.Matrix;

import com.photo.frame.collageFunction.textsticker.BaseData;

/**
 * Placement of an image sticker: the matrix from the sticker bitmap to the canvas view, and where
 * the bitmap's top-left corner sits in the sticker's own coordinates.
 */
public class StickerData extends BaseData {
    public final Matrix matrix = new Matrix();
    public float left;
    public float top;

    public Matrix getMatrix() {
        return matrix;
    }
}
