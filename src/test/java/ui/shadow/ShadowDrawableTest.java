/*
 * With radius 8 and shadow 10, the flag adds 2.93 to both helpers; without the flag, the plain
 * offset is 8 and the scaled one 12.
 */
package ui.shadow;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ShadowDrawableTest {

    @Test
    public void paddingGrowsTheRadiusByTheShadowOnlyWhenAsked() {
        assertEquals(10.93f, ShadowDrawable.offsetForShadow(8, 10, true), 0.01f);
        assertEquals(8f, ShadowDrawable.offsetForShadow(8, 10, false), 0f);
        assertEquals(14.93f, ShadowDrawable.scaledOffsetForShadow(8, 10, true), 0.01f);
        assertEquals(12f, ShadowDrawable.scaledOffsetForShadow(8, 10, false), 0f);
    }
}
