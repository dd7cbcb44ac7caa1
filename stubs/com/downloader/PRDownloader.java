package com.downloader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the PRDownloader library, which no registry here serves: real downloads over
 * HttpURLConnection on a background thread, every listener called on the main thread. Each started
 * download has an id for getStatus, pause, resume and cancel until it completes, fails or is
 * cancelled; after that the id is unknown and left alone.
 */
public final class PRDownloader {
    private static final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();
    private static final AtomicInteger lastId = new AtomicInteger();

    private PRDownloader() {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static Status getStatus(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        return request == null ? Status.UNKNOWN : request.getStatus();
    }

    public static void pause(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null) request.pause();
    }

    public static void resume(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null) request.resume();
    }

    public static void cancel(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null) request.cancel();
    }

    static int add(DownloadRequest request) {
        int id = lastId.incrementAndGet();
        requests.put(id, request);
        return id;
    }

    static void remove(int downloadId) {
        requests.remove(downloadId);
    }
}
