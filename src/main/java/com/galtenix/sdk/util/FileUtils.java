/*
 * True only for a non-blank path naming an existing regular file; a directory gives false.
 */
package com.galtenix.sdk.util;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static boolean isFileExists(String filePath) {
        return !Utils.isSpace(filePath) && new File(filePath).isFile();
    }
}
