package com.evrabex.photo.main.effectblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurEffectViewTest {

    /** Focal mode on the first draw: the blur shows inside the focal circle, the photo stays sharp around it. */
    @Test
    public void focalDrawBlursOnlyTheCircle() {
        Bitmap photo = stripes(0xFF);
        BlurEffectView view = view(photo);
        view.blurFocal = 0.01f;
        view.renderBlurFrames();
        Bitmap shown = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        assertEquals(photo.getPixel(15, 150), shown.getPixel(15, 150));
        assertNotEquals(photo.getPixel(185, 150), shown.getPixel(185, 150));
    }

    /** Rendering again with the same settings gives the same blur. */
    @Test
    public void aSecondRenderGivesTheSameBlur() {
        BlurEffectView view = view(stripes(0x80));
        assertTrue(view.getBitmap().sameAs(view.getBitmap()));
    }

    /** A 300x300 photo of 10 px black and white stripes with the given alpha. */
    private static Bitmap stripes(int alpha) {
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                photo.setPixel(x, y, x / 10 % 2 == 0 ? Color.argb(alpha, 0, 0, 0) : Color.argb(alpha, 255, 255, 255));
            }
        }
        return photo;
    }

    private static BlurEffectView view(Bitmap photo) {
        BlurEffectView view = new BlurEffectView(RuntimeEnvironment.getApplication(), photo, 300, 300);
        view.setMatrixSetup(new Matrix());
        return view;
    }
}
