/*
 * Takes the bytes StringCodec.decode returns and makes text from them with UTF-8.
 */
package com.lorvalin.util;

import java.io.UnsupportedEncodingException;

/**
 * Second step of reading the channel file's text: the bytes as UTF-8 text.
 */
public class ByteCodec {

    /**
     * The checked exception comes from String(byte[], String). Every Java platform must support
     * UTF-8, so it does not occur here.
     */
    public static String decode(byte[] data) throws UnsupportedEncodingException {
        return new String(data, "UTF-8");
    }
}
