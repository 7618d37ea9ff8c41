package com.quadevio.hazari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// In the Robolectric sandbox, as HomeActivity loads it: a JNI library binds to the first class loader that loads it.
@RunWith(RobolectricTestRunner.class)
public class NativeCallerTest {

    @Test
    public void nativeLibGivesAnAesKeyAndPassesItsCheck() {
        System.loadLibrary("native-lib");
        assertEquals(16, NativeCaller.dynamickey().getBytes().length);
        assertTrue(NativeCaller.b());
    }
}
