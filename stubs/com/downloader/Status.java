package com.downloader;

/** Part of the PRDownloader stand-in (see PRDownloader): where a download stands. */
public enum Status {
    RUNNING,
    PAUSED,
    COMPLETED,
    CANCELLED,
    FAILED,
    UNKNOWN
}
