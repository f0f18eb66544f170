/*
 * Runs each ACTION_START request on a new thread. download reuses or creates a progress row for
 * the url, resumes into a .part file with an HTTP Range request, and saves progress and broadcasts
 * it at most every 300 ms or so. When the stream ends it renames the part file and deletes the
 * row. An IOException stores the offset reached, so the next ACTION_START for that url carries on
 * from there. The dao created in onCreate is shared by all download threads.
 */
package com.misatix.download.multidownload.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.misatix.download.multidownload.db.ThreadDAO;
import com.misatix.download.multidownload.db.ThreadDAOImpl;
import com.misatix.download.multidownload.entitis.FileInfo;
import com.misatix.download.multidownload.entitis.ThreadInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Downloads the FileInfo handed in with ACTION_START into DownloadPath, one thread a file, keeping
 * its progress in ThreadDAO so a broken download resumes. It broadcasts ACTION_START (url),
 * ACTION_UPDATE (finished 0-100, id, START, url) and ACTION_FINISHED (url); the file appears
 * under its name only when it is complete.
 */
public class DownloadService extends Service {
    public static final String ACTION_START = "ACTION_START";
    public static final String ACTION_UPDATE = "ACTION_UPDATE";
    public static final String ACTION_FINISHED = "ACTION_FINISHED";
    public static final String ACTION_INIT = "ACTION_INIT";
    public static final String DownloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/kuntu/download/";

    private ThreadDAO dao;

    @Override
    public void onCreate() {
        super.onCreate();
        dao = new ThreadDAOImpl(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_START.equals(intent.getAction())) {
            final FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
            // Network and file work run off the main thread, one new thread for each ACTION_START.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download(fileInfo);
                }
            }).start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void download(FileInfo fileInfo) {
        String url = fileInfo.getUrl();
        sendBroadcast(new Intent(ACTION_START).putExtra("url", url));
        List<ThreadInfo> threads = dao.queryThreads(url);
        // A new url gets one row with thread id 0 and start 0. An existing url reuses its first
        // row so its finished count can resume the file.
        ThreadInfo thread = threads.isEmpty() ? new ThreadInfo(0, url, 0, -1, 0) : threads.get(0);
        if (threads.isEmpty()) {
            dao.insertThread(thread);
        }
        File dir = new File(DownloadPath);
        dir.mkdirs();
        File part = new File(dir, fileInfo.getFileName() + ".part");
        // Resumes from the smaller of the recorded count and the part file's size: 5000 recorded
        // with 4096 on disk resumes at 4096. Without a part file it starts at 0.
        long finished = part.exists() ? Math.min(thread.getFinished(), part.length()) : 0;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            if (finished > 0) {
                connection.setRequestProperty("Range", "bytes=" + finished + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            // A 200 means the whole file is coming, so the offset drops to 0 and the part file is
            // rewritten from the start. A 206 keeps the offset.
            if (code == HttpURLConnection.HTTP_OK) {
                finished = 0;
            }
            // Total size is the offset plus the bytes still to come: 4096 resumed plus a
            // Content-Length of 10000 gives 14096.
            long length = finished + connection.getContentLength();
            fileInfo.setLength((int) length);
            try (InputStream in = connection.getInputStream(); RandomAccessFile out = new RandomAccessFile(part, "rw")) {
                // Cutting the file at the offset discards anything past the resume point before
                // the new bytes are appended.
                out.setLength(finished);
                out.seek(finished);
                byte[] buffer = new byte[8192];
                int len;
                long lastUpdate = 0;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    finished += len;
                    // Progress is saved and broadcast only when more than 300 ms have passed.
                    // Because lastUpdate starts at 0, the first chunk always reports.
                    if (System.currentTimeMillis() - lastUpdate > 300) {
                        lastUpdate = System.currentTimeMillis();
                        dao.updateThread(url, thread.getId(), finished);
                        // Integer percent: 7048 of 14096 bytes gives 50.
                        update(fileInfo, length > 0 ? (int) (finished * 100 / length) : 0);
                    }
                }
            }
            // The file appears under its real name only after the whole stream is written.
            if (!part.renameTo(new File(dir, fileInfo.getFileName()))) {
                throw new IOException("cannot keep " + fileInfo.getFileName());
            }
            // With the row deleted and the part file renamed, a later start of this url downloads
            // from 0.
            dao.deleteThread(url);
            update(fileInfo, 100);
            sendBroadcast(new Intent(ACTION_FINISHED).putExtra("url", url));
        } catch (IOException e) {
            // Stores the exact offset reached, which can be ahead of the last throttled update, so
            // a retry resumes there.
            dao.updateThread(url, thread.getId(), finished);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void update(FileInfo fileInfo, int percent) {
        // The percent is stored on fileInfo as well as broadcast; START carries the send time in
        // milliseconds.
        fileInfo.setFinished(percent);
        sendBroadcast(new Intent(ACTION_UPDATE).putExtra("finished", percent).putExtra("id", fileInfo.getId())
                .putExtra("START", System.currentTimeMillis()).putExtra("url", fileInfo.getUrl()));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
