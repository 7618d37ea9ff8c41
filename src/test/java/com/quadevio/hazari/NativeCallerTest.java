package com.quadevio.hazari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NativeCallerTest {

    @Test
    public void nativeLibGivesAnAesKeyAndPassesItsCheck() {
        System.loadLibrary("native-lib");
        assertEquals(16, NativeCaller.dynamickey().getBytes().length);
        assertTrue(NativeCaller.b());
    }
}
