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

    public long getFileSize() {
        return fileSize;
    }

    /** The size in readable units, e.g. "1.50MB". */
    public String getConvertFileSize() {
        if (fileSize < 1024) {
            return fileSize + "B";
        }
        if (fileSize < 1024 * 1024) {
            return String.format("%.2fKB", fileSize / 1024.0);
        }
        return String.format("%.2fMB", fileSize / (1024.0 * 1024));
    }

    public int getPercent() {
        return fileSize <= 0 ? 0 : (int) (current * 100 / fileSize);
    }
}
