package com.quadevio.hazari;

/** The calls into native-lib (src/main/cpp/native-lib.cpp), loaded by HomeActivity. */
public class NativeCaller {

    /** The AES key of the stored coin values: 16 bytes. */
    public static native String dynamickey();

    public static native boolean b();
}
