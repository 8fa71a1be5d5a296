package com.android.ndk;

/**
 * The encoded strings payload, served by a native library that is not part of this source.
 */
public class Book {

    public static native String getJson();
}
