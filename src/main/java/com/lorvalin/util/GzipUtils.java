/*
 * Compresses a string to gzip bytes and decompresses gzip bytes back to raw bytes, all in memory.
 */
package com.lorvalin.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

    /**
     * GZIP压缩
     */
    public static byte[] compress(String pStr) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gos = new GZIPOutputStream(bos);
        // The string is encoded as UTF-8 before compression, so a caller must decode the
        // decompressed bytes as UTF-8 to get the text back.
        gos.write(pStr.getBytes("utf-8"));
        gos.flush();
        // Closing writes the gzip trailer into bos; reading bos before this would give incomplete
        // data.
        gos.close();
        byte[] outByte = bos.toByteArray();
        bos.close();
        return outByte;
    }

    /**
     * GZIP解压缩
     */
    public final static byte[] decompress(byte[] pBytes) {
        ByteArrayOutputStream out = null;
        GZIPInputStream gzip = null;
        byte[] rt = null;
        try {
            // pBytes must be non-null, since a null input raises an exception that this method
            // does not catch.
            gzip = new GZIPInputStream(new ByteArrayInputStream(pBytes));
            // Half the input length is only a starting capacity; the buffer grows as the data is
            // written.
            out = new ByteArrayOutputStream(pBytes.length / 2);

            byte[] buffer = new byte[1024 * 8];
            int n = 0;
            // The data is copied in 8 KB chunks until read returns -1 at the end of the stream.
            while ((n = gzip.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, n);
            }
            rt = out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException ex) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                }
            }
        }
        return rt;
    }

}
