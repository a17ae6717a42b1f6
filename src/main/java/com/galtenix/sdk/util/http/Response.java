/*
 * Wraps the body bytes of a 2xx answer, read as UTF-8 text or written to a file.
 */
package com.galtenix.sdk.util.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The whole body of a successful answer.
 */
public class Response {

    private final byte[] body;

    /**
     * Package-private, so only HttpUtils in this package creates it.
     */
    Response(byte[] body) {
        this.body = body;
    }

    public String getString() {
        // Decoded as UTF-8 whatever charset the server declared.
        return new String(body, StandardCharsets.UTF_8);
    }

    /**
     * Writes the body to the file, creating its parent folders; false when that fails.
     */
    public boolean downloadFile(File file) {
        File parent = file.getParentFile();
        // For example, a target in /a/b creates both folders when they are missing.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        // An existing file is overwritten, not appended to.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(body);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
