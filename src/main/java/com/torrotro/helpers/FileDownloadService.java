/*
 * Fetches a file over HTTP on a background thread and reports its start, progress and outcome to a
 * listener on the main thread. A DownloadRequest holds the URL, the files directory and the
 * resource name. FileDownloader.getInstance pairs it with a listener, and startDownload starts a
 * thread that runs download. Bytes go to files/resources/<name>.part and are renamed to
 * files/resources/<name> only after the stream ends. stopDownload may be called from another
 * thread; it shares the volatile stopped flag and the connection with the worker, and each posted
 * callback checks that flag when it runs.
 */
package com.torrotro.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a level's content zip over HTTP into files/resources/&lt;resourceName&gt;, where
 * LevelObjectsManager unpacks it from, and reports the progress on the main thread.
 */
public class FileDownloadService {
    private static final int TIMEOUT_MILLIS = 10000;

    /**
     * Returns false when no network is active; true only means a network is connected, not that a
     * given URL is reachable.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * What to download and under which name. Unless keepUnpackedContent is set, the folder
     * files/&lt;resourceName&gt; unpacked from an older download is deleted once the new zip is in
     * place, so the next load unpacks the new one.
     */
    public static class DownloadRequest {
        private File filesDir;
        private String url;
        private String resourceName;
        private boolean keepUnpackedContent;

        public DownloadRequest(Context context, String url, String resourceName, boolean keepUnpackedContent) {
            // Only the files directory is kept from the Context.
            this.filesDir = context.getFilesDir();
            this.url = url;
            this.resourceName = resourceName;
            this.keepUnpackedContent = keepUnpackedContent;
        }
    }

    /**
     * Called on the main thread.
     */
    public interface OnDownloadStatusListener {
        void onDownloadStarted();

        void onDownloadProgress(int downloadProgress);

        void onDownloadCompleted(boolean success);

        void onDownloadFailed();

        void onDownloadStopped();
    }

    /**
     * Runs one download on a background thread. The file is written to a temporary ".part" file
     * first and moved into place only when complete.
     */
    public static class FileDownloader {
        private final DownloadRequest request;
        private final OnDownloadStatusListener listener;
        /**
         * Every listener call is posted to the main looper, so callbacks arrive on the UI thread
         * in the order they were posted.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final File tempFile;
        /**
         * Both fields are volatile because stopDownload writes or reads them on the caller's
         * thread while download uses them on the worker thread.
         */
        private volatile boolean stopped = false;
        private volatile HttpURLConnection connection;

        private FileDownloader(DownloadRequest request, OnDownloadStatusListener listener) {
            this.request = request;
            this.listener = listener;
            this.tempFile = new File(new File(request.filesDir, "resources"), request.resourceName + ".part");
        }

        /**
         * Every call gives a new downloader for the request.
         */
        public static FileDownloader getInstance(DownloadRequest request, OnDownloadStatusListener listener) {
            return new FileDownloader(request, listener);
        }

        public void startDownload(Context context) {
            // The work runs off the caller's thread because connecting and reading block on the
            // network.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download();
                }
            }).start();
        }

        /**
         * Stops the transfer and drops what was written so far. No completion or failure is
         * reported after this.
         */
        public void stopDownload(Context context) {
            stopped = true;
            // The connection is read once into a local, so a concurrent change by the worker can't
            // alter it between the null check and disconnect.
            HttpURLConnection current = connection;
            if (current != null) {
                current.disconnect();
            }
            tempFile.delete();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadStopped();
                }
            });
        }

        private void download() {
            // This callback is posted before connecting; its stopped check on the main thread
            // drops it if a stop came first.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!stopped) {
                        listener.onDownloadStarted();
                    }
                }
            });
            try {
                connection = (HttpURLConnection) new URL(request.url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MILLIS);
                connection.setReadTimeout(TIMEOUT_MILLIS);
                // Any status other than 200 is thrown as an IOException, so it takes the same
                // failure path as a network error.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + request.url);
                }
                // This is -1 when the server sends no length; in that case no progress is posted,
                // only start and completion.
                int contentLength = connection.getContentLength();
                tempFile.getParentFile().mkdirs();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(tempFile);
                try {
                    byte[] buffer = new byte[8192];
                    long written = 0;
                    // lastProgress starts at -1 so the first percentage, even 0, is posted, and
                    // later only changes are posted. A 1,000,000-byte file read in 8192-byte
                    // chunks takes 123 reads but posts at most 101 updates.
                    int lastProgress = -1;
                    int length;
                    // stopped is checked before each read, so a stop ends the loop after the
                    // current chunk at the latest.
                    while (!stopped && (length = in.read(buffer)) != -1) {
                        out.write(buffer, 0, length);
                        written += length;
                        if (contentLength > 0) {
                            // written is a long, so written * 100 can't overflow for large files.
                            // For example, 614,400 of 1,228,800 bytes gives 50.
                            final int progress = (int) (written * 100 / contentLength);
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!stopped) {
                                            listener.onDownloadProgress(progress);
                                        }
                                    }
                                });
                            }
                        }
                    }
                } finally {
                    // Both streams are closed even when a write throws, before the catch deletes
                    // the temp file.
                    out.close();
                    in.close();
                }
                // A stop skips the rename, so a partial file never takes the final name.
                if (stopped) {
                    return;
                }
                File target = new File(tempFile.getParentFile(), request.resourceName);
                // renameTo signals failure by returning false rather than throwing, so it is
                // turned into an IOException to reach the failure path.
                if (!tempFile.renameTo(target)) {
                    throw new IOException("Could not move " + tempFile + " to " + target);
                }
                // The unpacked folder is removed only after the new zip is in place, so a failed
                // download leaves the old content in place.
                if (!request.keepUnpackedContent) {
                    deleteRecursively(new File(request.filesDir, request.resourceName));
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!stopped) {
                            listener.onDownloadCompleted(true);
                        }
                    }
                });
            } catch (IOException e) {
                tempFile.delete();
                // A stop can make the transfer throw; checking stopped keeps that from being
                // logged or reported as a failure.
                if (!stopped) {
                    Log.e("FileDownloadService", "download failed: " + request.url, e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!stopped) {
                                listener.onDownloadFailed();
                            }
                        }
                    });
                }
            } finally {
                // This runs after success, after failure and after the early return on a stop.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private static void deleteRecursively(File file) {
            // listFiles returns null for a plain file or a missing path, which ends the recursion.
            // Children are deleted first because File.delete removes only empty folders.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
            file.delete();
        }
    }
}
