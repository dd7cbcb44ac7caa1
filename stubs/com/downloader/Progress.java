package com.downloader;

/** Part of the PRDownloader stand-in (see PRDownloader): bytes written so far, and the whole size
 * (-1 when the server does not tell it). */
public class Progress {
    public final long currentBytes;
    public final long totalBytes;

    Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
