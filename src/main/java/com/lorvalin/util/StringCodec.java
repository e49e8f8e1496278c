/*
 * Decodes Base64 text into bytes, which ByteCodec then turns into text.
 */
package com.lorvalin.util;

import android.util.Base64;

/**
 * First step of reading the channel file's text: Base64.
 */
public class StringCodec {

    public static byte[] decode(String text) {
        // DEFAULT accepts line breaks in the input; malformed Base64 makes android.util.Base64
        // throw IllegalArgumentException.
        return Base64.decode(text, Base64.DEFAULT);
    }
}
