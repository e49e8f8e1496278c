/*
 * Encodes a Bitmap as PNG bytes in memory and can wrap those bytes in an input stream.
 */
package com.lorvalin.util;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * bitmap转为PNG字节数组
     *
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        // A null bitmap gives a null result rather than an empty array.
        byte[] bytes = null;
        if(bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so Android ignores the quality argument for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            bytes = baos.toByteArray();
        }
        return bytes;
    }

    public static InputStream bitmapToStream(Bitmap bitmap) {
        // Expects a non-null bitmap, because the bytes are passed straight to the stream
        // constructor.
        return new ByteArrayInputStream(bitmapToBytes(bitmap));
    }
}
