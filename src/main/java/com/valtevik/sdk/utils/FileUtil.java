/*
 * Whole-file UTF-8 read and write helpers that report failure by null or false, printing the
 * exception instead of throwing.
 */
package com.valtevik.sdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileUtil {

    /**
     * The file's text, or null when it cannot be read.
     */
    public static String read(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the text to the file; with mkdirs the missing parent folders are made first.
     */
    public static boolean writeSting(String content, boolean mkdirs, String path, boolean append) {
        File file = new File(path);
        File parent = file.getParentFile();
        // Runs only when mkdirs is asked for and the parent is not already a folder; a failed
        // mkdirs stops before opening, and without mkdirs a missing parent makes the open fail and
        // return false.
        if (mkdirs && parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        // append true adds to the end of an existing file; false replaces its contents.
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
