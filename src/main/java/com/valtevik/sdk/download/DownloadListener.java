/*
 * For one download the calls come in order: onPrepare, then any onProgress, then either onFinish
 * or onFail.
 */
package com.valtevik.sdk.download;

/**
 * Every call arrives on the main thread.
 */
public interface DownloadListener {

    void onPrepare();

    void onProgress(DownloadStatus status);

    void onFinish(DownloadStatus status);

    void onFail(String errorInfo);
}
