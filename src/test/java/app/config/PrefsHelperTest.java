/*
 * Checks that PrefsHelper.readDeviceFlag returns false on a fresh Robolectric application whose
 * preferences hold nothing.
 */
package app.config;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {

    /** Premium stays off while the app has stored nothing. */
    @Test
    public void deviceFlagIsOffWhenNothingIsStored() {
        assertFalse(PrefsHelper.readDeviceFlag(RuntimeEnvironment.getApplication()));
    }
}
