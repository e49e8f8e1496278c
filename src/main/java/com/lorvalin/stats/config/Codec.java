/*
 * Implementations work on the caller's array, so encoded and decoded data always keep the input's
 * length.
 */
package com.lorvalin.stats.config;

/**
 * Encodes and decodes log bytes in place.
 */
public interface Codec {

    public void encode(byte[] data);

    public void decode(byte[] data);
}
