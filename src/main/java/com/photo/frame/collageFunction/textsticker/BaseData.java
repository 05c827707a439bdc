package com.photo.frame.collageFunction.textsticker;

import android.graphics.Matrix;

/**
 * What every decoration on the editor canvas keeps besides its own placement: the photo's canvas
 * transform at the end of the last touch on it.
 */
public class BaseData {
    public final Matrix canvasMatrix = new Matrix();

    public void setMatrix(Matrix value) {
        canvasMatrix.set(value);
    }
}
