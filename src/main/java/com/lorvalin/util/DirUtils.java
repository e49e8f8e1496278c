/*
 * Thin wrappers over java.io.File and android.net.Uri.
 */
package com.lorvalin.util;

import android.net.Uri;

import java.io.File;

public class DirUtils {

    /**
     * Also false when the directory already exists.
     */
    public static boolean makeDirs(String path) {
        return new File(path).mkdirs();
    }

    /**
     * False when nothing was deleted, which includes a directory that is not empty.
     */
    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * A file: URI for the file, or null for no file.
     */
    public static Uri toUri(File file) {
        return file == null ? null : Uri.fromFile(file);
    }
}
