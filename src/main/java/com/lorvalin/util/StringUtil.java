/*
 * Hashes text into a fixed-length hex string.
 */
package com.lorvalin.util;

import java.security.MessageDigest;

public class StringUtil {

    /**
     * MD5 of the UTF-8 text as 32 lower-case hex digits, or null if it cannot be computed.
     */
    public static String hash(String text) {
        try {
            // Null text fails here, and the catch makes the result null.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // & 0xff gives the value 0–255, and %02x pads it to two digits: byte −1 gives
                // "ff", byte 10 gives "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
