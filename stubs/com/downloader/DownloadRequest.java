package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Part of the PRDownloader stand-in (see PRDownloader): one download. It writes to fileName.temp
 * and renames that to fileName once every byte is in. A resume asks for the rest with a Range
 * header; a server that answers 200 instead sends the whole file, which then starts over.
 */
public class DownloadRequest {
    public interface OnStartOrResumeListener {
        void onStartOrResume();
    }

    public interface OnPauseListener {
        void onPause();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnProgressListener {
        void onProgress(Progress progress);
    }

    private static final long PROGRESS_INTERVAL_MS = 100;

    private final String url;
    private final File file;
    private final File temp;
    private final Handler main = new Handler(Looper.getMainLooper());
    // Held by a run for as long as it reads or writes, so runs and the cancel clean-up take turns.
    private final Object runLock = new Object();

    private OnStartOrResumeListener onStartOrResume;
    private OnPauseListener onPause;
    private OnCancelListener onCancel;
    private OnProgressListener onProgress;
    private OnDownloadListener listener;
    private int id;
    // Guarded by this: the status, and the number of the run that may go on (a pause, cancel or end
    // moves it on, which stops the run under way).
    private Status status = Status.UNKNOWN;
    private int run;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.file = new File(dirPath, fileName);
        this.temp = new File(dirPath, fileName + ".temp");
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResume = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPause = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancel = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgress = listener;
        return this;
    }

    public int start(OnDownloadListener listener) {
        this.listener = listener;
        id = PRDownloader.add(this);
        launch(false);
        return id;
    }

    synchronized Status getStatus() {
        return status;
    }

    synchronized void pause() {
        if (status != Status.RUNNING) return;
        status = Status.PAUSED;
        run++;
        if (onPause != null) main.post(onPause::onPause);
    }

    synchronized void resume() {
        if (status == Status.PAUSED) launch(true);
    }

    synchronized void cancel() {
        if (status != Status.RUNNING && status != Status.PAUSED) return;
        status = Status.CANCELLED;
        run++;
        PRDownloader.remove(id);
        background(() -> {
            synchronized (runLock) {
                temp.delete();
            }
            if (onCancel != null) main.post(onCancel::onCancel);
        });
    }

    private synchronized void launch(boolean resume) {
        status = Status.RUNNING;
        int thisRun = ++run;
        background(() -> {
            synchronized (runLock) {
                download(thisRun, resume);
            }
        });
    }

    private void background(Runnable task) {
        Thread thread = new Thread(task, "download-" + id);
        thread.setDaemon(true);
        thread.start();
    }

    private synchronized boolean isCurrent(int thisRun) {
        return run == thisRun;
    }

    /** Ends the download as status, unless a pause or cancel has already stopped thisRun. */
    private synchronized boolean end(int thisRun, Status status) {
        if (run != thisRun) return false;
        this.status = status;
        run++;
        PRDownloader.remove(id);
        return true;
    }

    private void download(int thisRun, boolean resume) {
        if (!isCurrent(thisRun)) return;
        HttpURLConnection connection = null;
        try {
            long offset = resume ? temp.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (offset > 0) connection.setRequestProperty("Range", "bytes=" + offset + "-");
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                offset = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL || offset == 0) {
                throw new IOException("HTTP " + code);
            }
            long length = connection.getContentLengthLong();
            long total = length < 0 ? -1 : offset + length;
            if (onStartOrResume != null) main.post(onStartOrResume::onStartOrResume);

            temp.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(temp, offset > 0)) {
                byte[] buffer = new byte[64 * 1024];
                long done = offset;
                long lastPost = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (!isCurrent(thisRun)) return;
                    out.write(buffer, 0, read);
                    done += read;
                    long now = System.currentTimeMillis();
                    if (now - lastPost >= PROGRESS_INTERVAL_MS || done == total) {
                        lastPost = now;
                        postProgress(new Progress(done, total));
                    }
                }
            }
            synchronized (this) {
                if (!isCurrent(thisRun)) return;
                if (!temp.renameTo(file)) throw new IOException("Could not rename " + temp);
                end(thisRun, Status.COMPLETED);
            }
            main.post(listener::onDownloadComplete);
        } catch (Exception e) {
            if (end(thisRun, Status.FAILED)) main.post(() -> listener.onError(new Error(e.toString())));
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private void postProgress(Progress progress) {
        if (onProgress != null) main.post(() -> onProgress.onProgress(progress));
    }
}
