/*
 * Fetches the URL into the file on a new thread over a plain HttpURLConnection, copying 8 KB
 * chunks, and posts each chunk's progress, then completion or an IOException's failure, to the
 * listener through a main-looper Handler. The builder calls only store the listener, URL and path,
 * so start must come last.
 */
package com.arialyy.aria.core;

import android.os.Handler;
import android.os.Looper;

import com.arialyy.aria.core.download.DownloadTask;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the Aria downloader (the served Aria 3.8 lacks the calls the app makes):
 * download(owner).addSchedulerListener(l).load(url).setDownloadPath(path).start() fetches url into
 * path on a thread of its own, reporting progress and completion to the listener on the main
 * thread.
 */
public class Aria {
    public static class DownloadSchedulerListener {
        public void onTaskRunning(DownloadTask task) {
        }

        public void onTaskComplete(DownloadTask task) {
        }

        public void onTaskFail(DownloadTask task) {
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static Receiver download(Object owner) {
        return new Receiver();
    }

    public static class Receiver {
        private DownloadSchedulerListener listener = new DownloadSchedulerListener();
        private String url;
        private String path;

        public Receiver addSchedulerListener(DownloadSchedulerListener listener) {
            this.listener = listener;
            return this;
        }

        public Receiver load(String url) {
            this.url = url;
            return this;
        }

        public Receiver setDownloadPath(String path) {
            this.path = path;
            return this;
        }

        public void start() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final DownloadTask task = new DownloadTask();
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            throw new IOException("HTTP " + connection.getResponseCode());
                        }
                        task.setFileSize(connection.getContentLength());
                        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(path)) {
                            byte[] buffer = new byte[8192];
                            int len;
                            while ((len = in.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                                task.addProgress(len);
                                MAIN.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onTaskRunning(task);
                                    }
                                });
                            }
                        }
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onTaskComplete(task);
                            }
                        });
                    } catch (IOException e) {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onTaskFail(task);
                            }
                        });
                    }
                }
            }).start();
        }
    }
}
