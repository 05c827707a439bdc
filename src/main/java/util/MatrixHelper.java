package util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class MatrixHelper {

    /** Scales the bitmap to fit inside the view, keeping its shape, and centres it. */
    public static Matrix createMatrix(Bitmap bitmap, int viewHeight, int viewWidth) {
        float scale = Math.min((float) viewWidth / bitmap.getWidth(), (float) viewHeight / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - bitmap.getWidth() * scale) / 2f,
                (viewHeight - bitmap.getHeight() * scale) / 2f);
        return matrix;
    }

    /** The matrix's scale along x, rotation included. */
    public static float getScale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }
}
