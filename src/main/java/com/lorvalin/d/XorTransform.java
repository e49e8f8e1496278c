/*
 * Flips every bit of a byte array in place: encode and decode both XOR each byte with 0xff, so
 * either undoes the other, e.g. 0x0f becomes 0xf0 and back.
 */
package com.lorvalin.d;

import com.lorvalin.stats.config.Codec;

public class XorTransform implements Codec {

    @Override
    public void encode(byte[] data) {
        xorForward(data);
    }

    @Override
    public void decode(byte[] data) {
        xorBackward(data);
    }

    private void xorForward(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ 0xff);
        }
    }

    private void xorBackward(byte[] data) {
        for (int i = data.length - 1; i >= 0; i--) {
            data[i] = (byte) (data[i] ^ 0xff);
        }
    }
}
