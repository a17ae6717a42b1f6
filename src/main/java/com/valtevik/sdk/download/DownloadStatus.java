/*
 * An immutable snapshot. Its constructor is package-private, so only download code builds it, and
 * listeners read it through getters.
 */
package com.valtevik.sdk.download;

/**
 * Progress of a download: percent done (0-100), total size in bytes and the file it goes to.
 */
public class DownloadStatus {

    private final int progress;
    /**
     * During progress this is the HTTP content length, -1 when the server sends none. The final
     * status holds the bytes actually read instead.
     */
    private final long fileSize;
    private final String savePath;

    DownloadStatus(int progress, long fileSize, String savePath) {
        this.progress = progress;
        this.fileSize = fileSize;
        this.savePath = savePath;
    }

    public int getProgress() {
        return progress;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getSavePath() {
        return savePath;
    }
}
