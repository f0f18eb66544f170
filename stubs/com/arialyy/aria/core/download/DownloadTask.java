package com.arialyy.aria.core.download;

/**
 * Stand-in for Aria's download task (the served Aria lacks the calls the app makes): the state of
 * one download.
 */
public class DownloadTask {
    long fileSize;
    long current;

    public void setFileSize(long size) {
        fileSize = size;
    }

    public void addProgress(long bytes) {
        current += bytes;
    }

    public int getPercent() {
        return fileSize <= 0 ? 0 : (int) (current * 100 / fileSize);
    }
}
