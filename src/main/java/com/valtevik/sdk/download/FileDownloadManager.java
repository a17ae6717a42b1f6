/*
 * A singleton holds one listener. start captures that listener, posts onPrepare to the main
 * thread, and spawns a named worker thread that streams the response to disk. The worker posts
 * progress only when the percent changes. It ends with onFinish carrying the byte count, or, on
 * any failure, deletes the partial file and posts onFail. Every callback passes through a Handler
 * on the main looper, so callbacks run in the order they were posted.
 */
package com.valtevik.sdk.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file at a time over HTTP on a background thread, reporting to the registered
 * listener on the main thread.
 */
public class FileDownloadManager {

    private static final FileDownloadManager INSTANCE = new FileDownloadManager();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * registerListener has to come before start. start copies the current value, and a null
     * listener would throw when its first callback runs.
     */
    private DownloadListener mListener;

    public static FileDownloadManager getInstance() {
        return INSTANCE;
    }

    public void registerListener(DownloadListener listener) {
        mListener = listener;
    }

    public void start(final FileDownload download) {
        // Copied into a local so that a listener registered later does not receive this download's
        // callbacks.
        final DownloadListener listener = mListener;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPrepare();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The path is folder, md5 name and suffix; with folder "d" and suffix ".apk" it is
                // d/<hash>.apk.
                final File target = new File(download.getDownloadDir(), download.getFileName() + download.getSuffix());
                try {
                    long size = fetch(download.getUrl(), target, listener);
                    final DownloadStatus done = new DownloadStatus(100, size, target.getAbsolutePath());
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinish(done);
                        }
                    });
                } catch (final Exception e) {
                    // Removes a partial or empty file, so a failed download leaves nothing at the
                    // target path.
                    target.delete();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail("下载失败：" + e.getMessage());
                        }
                    });
                }
            }
        }, "file-download").start();
    }

    private long fetch(String address, File target, final DownloadListener listener) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        try {
            // Ten seconds to connect and thirty between reads, so a stalled server ends in a
            // timeout exception and onFail.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(30 * 1000);
            int code = conn.getResponseCode();
            // Any status other than 200, such as 206 or 404, is thrown and becomes onFail.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + code);
            }
            final long size = conn.getContentLength();
            File dir = target.getParentFile();
            // Creates missing parent folders; if they cannot be created, it fails before the file
            // is opened.
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IllegalStateException("can not create " + dir);
            }
            long read = 0;
            int lastProgress = -1;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    read += len;
                    // Percent comes from bytes read: with size 2000 and 1000 read, it is 50. An
                    // unknown size of -1 keeps it at 0, so only one progress event, at 0, is sent.
                    final int progress = size > 0 ? (int) (read * 100 / size) : 0;
                    // 100 is never sent as progress; completion is reported only through onFinish,
                    // after the streams close.
                    if (progress != lastProgress && progress < 100) {
                        lastProgress = progress;
                        final DownloadStatus status = new DownloadStatus(progress, size, target.getAbsolutePath());
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(status);
                            }
                        });
                    }
                }
            }
            // The bytes actually read, which start reports as the file size in the final status.
            return read;
        } finally {
            // Disconnects even when an exception escapes, after try-with-resources has closed both
            // streams.
            conn.disconnect();
        }
    }

    private void post(Runnable runnable) {
        mMainHandler.post(runnable);
    }
}
