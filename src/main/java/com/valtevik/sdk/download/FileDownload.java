/*
 * Describes one download target: a fixed url, a settable folder and suffix, and a file name
 * derived from the url. The manager joins folder, name and suffix into the path it writes.
 */
package com.valtevik.sdk.download;

import com.valtevik.sdk.utils.EncryptUtils;

/**
 * One file to download: its address, the folder it goes to, and its name, which is the MD5 of the
 * address so that each address has one file, plus the suffix.
 */
public class FileDownload {

    private final String url;
    private String downloadDir;
    /**
     * Defaults to empty, so a file with no suffix set is saved under the bare hash name.
     */
    private String suffix = "";

    public FileDownload(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getDownloadDir() {
        return downloadDir;
    }

    public void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getFileName() {
        // The same url always maps to the same name, so downloading it again overwrites the
        // earlier file.
        return EncryptUtils.md5(url).toLowerCase();
    }
}
