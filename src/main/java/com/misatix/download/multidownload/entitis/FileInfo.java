package com.misatix.download.multidownload.entitis;

import java.io.Serializable;

/**
 * A file to download: the server's id, its url, the local file name, its length and how much of
 * it is done (0-100); thumbnailUrl is its thumbnail.
 */
public class FileInfo implements Serializable {
    private int id;
    private String url;
    private String thumbnailUrl;
    private String fileName;
    private int length;
    private int finished;

    public FileInfo(int id, String url, String fileName, int length, int finished) {
        this.id = id;
        this.url = url;
        this.fileName = fileName;
        this.length = length;
        this.finished = finished;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }
}
