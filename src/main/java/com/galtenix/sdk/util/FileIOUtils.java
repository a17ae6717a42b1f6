/*
 * Writes and reads whole text files as UTF-8. Failures are printed and reported as false or null;
 * no exception reaches the caller.
 */
package com.galtenix.sdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class FileIOUtils {

    private FileIOUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Creates the parent folders first; false when the file cannot be written.
     */
    public static boolean writeFileFromString(String filePath, String content, boolean append) {
        // A null path or null content returns false before any file or folder is touched.
        if (filePath == null || content == null) {
            return false;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        // For example, "/a/b/c.txt" creates /a/b when it is missing. A path without a parent
        // folder skips this step.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        // With append true the text is added to the end; with false an existing file is truncated
        // first. try-with-resources closes the stream on every path.
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Null when the file is missing or unreadable.
     */
    public static String readFile2String(String filePath) {
        // A blank path or a directory also gives null here, because isFileExists accepts only
        // regular files.
        if (!FileUtils.isFileExists(filePath)) {
            return null;
        }
        try (InputStream in = new FileInputStream(filePath)) {
            // Malformed UTF-8 bytes become replacement characters rather than an error.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
