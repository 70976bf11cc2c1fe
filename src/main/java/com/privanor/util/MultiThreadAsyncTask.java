/*
 * Downloads an APK update off the main thread and then starts the package installer for it.
 * doInBackground first sends a plain request. If the reply is at least 512 KiB and accepts byte
 * ranges, the file is preallocated and three threads each fetch one range into it; otherwise the
 * first reply's body is streamed straight into the file. All writers add to the shared done
 * counter, which drives percent progress, and they check the volatile stopped and failed flags to
 * quit early. onPostExecute closes the dialog, then installs the file or shows a network error
 * toast unless the download was stopped.
 */
package com.privanor.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.privanor.interfaces.IDownloadCallback;
import com.pingantong.main.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Downloads the app update (an APK) and starts its installation. When the server tells the size
 * and accepts byte ranges, the file is fetched in several parts at once; otherwise in one stream.
 * Progress goes to the callback as a percentage and as "NN%"; the dialog is closed at the end.
 * execute(...) ignores its arguments.
 */
public class MultiThreadAsyncTask extends AsyncTask<String, Integer, File> {

    /**
     * Number of ranges fetched at once; the last part also takes the bytes left over by integer
     * division.
     */
    private static final int PARTS = 3;
    /**
     * Below this size, 524288 bytes, a single stream is used even when the server accepts ranges.
     */
    private static final long MIN_SPLIT_SIZE = 512 * 1024;
    private static final int TIMEOUT_MS = 15000;

    /**
     * The screen and dialog are held weakly, and the application context is kept for file and
     * toast work after the activity is gone.
     */
    private final WeakReference<Activity> activityRef;
    private final Context appContext;
    private final String url;
    private final IDownloadCallback callback;
    private final WeakReference<Dialog> dialogRef;

    /**
     * Bytes written so far over all threads; atomic because part threads add to it while the task
     * thread reads it for progress.
     */
    private final AtomicLong done = new AtomicLong();
    /**
     * Volatile so part threads see a stop, or another part's failure, and leave their read loops.
     */
    private volatile boolean stopped;
    private volatile boolean failed;

    public MultiThreadAsyncTask(Activity activity, String url, IDownloadCallback callback, Dialog dialog) {
        this.activityRef = new WeakReference<>(activity);
        this.appContext = activity != null ? activity.getApplicationContext() : null;
        this.url = url;
        this.callback = callback;
        this.dialogRef = new WeakReference<>(dialog);
    }

    /**
     * Stops a download that is under way; -1 when one was stopped, 0 when there was nothing to
     * stop (not started, finished or stopped before).
     */
    public int stopSubThread() {
        // Only a running task that has not been stopped yet can be stopped.
        if (stopped || getStatus() != Status.RUNNING) {
            return 0;
        }
        // The flag is set before cancel so that every read loop, which checks it, ends;
        // cancel(true) interrupts the task thread, which wakes the join in downloadInParts.
        stopped = true;
        cancel(true);
        return -1;
    }

    @Override
    protected File doInBackground(String... params) {
        // Without an activity there is no context for the target folder, so nothing is downloaded.
        if (appContext == null || url == null || url.length() == 0) {
            return null;
        }
        File target = targetFile();
        HttpURLConnection conn = null;
        try {
            // This first request reports the size and range support, and its body is reused when
            // the single stream is used.
            conn = open(url, null);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            // getContentLength gives -1 when the size is unknown; that forces the single stream
            // and turns progress off.
            long length = conn.getContentLength();
            boolean ranges = "bytes".equalsIgnoreCase(conn.getHeaderField("Accept-Ranges"));
            // RandomAccessFile in "rw" mode does not truncate, so an older, longer file of the
            // same name would otherwise keep its tail bytes.
            if (target.exists() && !target.delete()) {
                throw new IOException("cannot replace " + target);
            }
            if (length >= MIN_SPLIT_SIZE && ranges) {
                // The body of the first request is not read; the connection is closed before the
                // range requests start.
                conn.disconnect();
                conn = null;
                downloadInParts(target, length);
            } else {
                downloadStream(conn, target, length);
            }
            // After a stop or a failed part the file is incomplete, so null is returned.
            return stopped || failed ? null : target;
        } catch (IOException e) {
            LogUtil.e("MultiThreadAsyncTask: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void downloadStream(HttpURLConnection conn, File target, long length) throws IOException {
        InputStream in = conn.getInputStream();
        RandomAccessFile out = new RandomAccessFile(target, "rw");
        try {
            byte[] buffer = new byte[16 * 1024];
            int n;
            int lastPercent = -1;
            // stopped is checked before each read, so a stop takes effect once the current read
            // returns.
            while (!stopped && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                long total = done.addAndGet(n);
                if (length > 0) {
                    // For example, 300000 of 1200000 bytes gives 25; progress is published only
                    // when the whole percent changes.
                    int percent = (int) (total * 100 / length);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        publishProgress(percent);
                    }
                }
            }
        } finally {
            out.close();
            in.close();
        }
        // With an unknown length, the end of the stream counts as complete.
        if (length > 0 && done.get() != length && !stopped) {
            throw new IOException("incomplete download");
        }
    }

    private void downloadInParts(final File target, final long length) throws IOException {
        RandomAccessFile file = new RandomAccessFile(target, "rw");
        try {
            // Setting the full length first lets each thread seek to its own offset and write on
            // its own.
            file.setLength(length);
        } finally {
            file.close();
        }
        // For example, 1000000 bytes gives parts 0-333332, 333333-666665 and 666666-999999, the
        // last taking the remainder.
        long partSize = length / PARTS;
        List<Thread> threads = new ArrayList<>();
        for (int i = 0; i < PARTS; i++) {
            final long start = i * partSize;
            final long end = i == PARTS - 1 ? length - 1 : start + partSize - 1;
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        downloadPart(target, start, end);
                    } catch (IOException e) {
                        LogUtil.e("MultiThreadAsyncTask part " + start + "-" + end + ": " + e);
                        // The failure is only flagged here; the other parts see it and stop, the
                        // check after joining does not throw, and doInBackground returns null.
                        failed = true;
                    }
                }
            }, "update-part-" + i);
            threads.add(t);
            t.start();
        }
        int lastPercent = -1;
        // Joining in 200 ms slices lets the task thread publish progress while the parts run,
        // until every thread has ended.
        for (Thread t : threads) {
            while (t.isAlive()) {
                try {
                    t.join(200);
                } catch (InterruptedException e) {
                    // An interrupt, as from cancel(true), becomes a stop that the part threads
                    // see.
                    stopped = true;
                }
                int percent = (int) (done.get() * 100 / length);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    publishProgress(percent);
                }
            }
        }
        if (!stopped && !failed && done.get() != length) {
            throw new IOException("incomplete download");
        }
    }

    private void downloadPart(File target, long start, long end) throws IOException {
        // The Range end is inclusive, matching the part bounds.
        HttpURLConnection conn = open(url, "bytes=" + start + "-" + end);
        RandomAccessFile out = null;
        InputStream in = null;
        try {
            // Any reply other than 206 Partial Content is not the requested range, so its body is
            // not written at this offset.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for a range");
            }
            in = conn.getInputStream();
            out = new RandomAccessFile(target, "rw");
            out.seek(start);
            // Each read is capped at the bytes still owed, so extra data from the server never
            // runs into the next part.
            long remaining = end - start + 1;
            byte[] buffer = new byte[16 * 1024];
            int n;
            while (remaining > 0 && !stopped && !failed
                    && (n = in.read(buffer, 0, (int) Math.min(buffer.length, remaining))) != -1) {
                out.write(buffer, 0, n);
                remaining -= n;
                done.addAndGet(n);
            }
            // A stream that ends before its range is complete is an error, unless the loop ended
            // because of a stop or another part's failure.
            if (remaining > 0 && !stopped && !failed) {
                throw new IOException("part ended early");
            }
        } finally {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
            conn.disconnect();
        }
    }

    private static HttpURLConnection open(String address, String range) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        // "identity" asks for an uncompressed body, so the content length and the range offsets
        // count the file's own bytes.
        conn.setRequestProperty("Accept-Encoding", "identity");
        if (range != null) {
            conn.setRequestProperty("Range", range);
        }
        return conn;
    }

    private File targetFile() {
        // The app's downloads folder on external storage when it is mounted, otherwise the cache
        // folder.
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) : null;
        if (dir == null) {
            dir = appContext.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The URL's last path segment is kept when it ends in ".apk"; any other name becomes
        // update.apk.
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null || !name.toLowerCase().endsWith(".apk")) {
            name = "update.apk";
        }
        return new File(dir, name);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (callback != null && values.length > 0) {
            // Clamped to 0..100; the callback gets both the number and its "NN%" text.
            int percent = Math.max(0, Math.min(100, values[0]));
            callback.updateProgress(percent, percent + "%");
        }
    }

    @Override
    protected void onPostExecute(File file) {
        dismissDialog();
        if (file == null) {
            // A null result after a stop shows no error toast.
            if (!stopped && appContext != null) {
                ToastUtil.show(appContext, appContext.getString(R.string.common_net_access_error));
            }
            return;
        }
        install(file);
    }

    @Override
    protected void onCancelled(File file) {
        dismissDialog();
    }

    private void install(File apk) {
        Activity activity = activityRef.get();
        // When the activity is gone the application context is used, which is why
        // FLAG_ACTIVITY_NEW_TASK is set.
        Context context = activity != null ? activity : appContext;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            LogUtil.e("MultiThreadAsyncTask install " + apk + ": " + e);
        }
    }

    private void dismissDialog() {
        Dialog dialog = dialogRef.get();
        // isShowing skips a dialog that is already closed.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
                // the screen behind it is already gone
            }
        }
    }
}
