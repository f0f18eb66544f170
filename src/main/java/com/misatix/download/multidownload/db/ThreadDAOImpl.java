/*
 * Keeps download progress in the thread_info table of download.db, one row per thread of a url,
 * holding its byte range and the bytes it has finished. Rows are looked up by url, or by url and
 * thread id, never by _id. Every method is synchronized on this helper, so writes from download
 * threads and reads run one at a time.
 */
package com.misatix.download.multidownload.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.misatix.download.multidownload.entitis.ThreadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * ThreadDAO kept in an SQLite table, so an interrupted download resumes where it stopped.
 */
public class ThreadDAOImpl extends SQLiteOpenHelper implements ThreadDAO {
    private static final String TABLE = "thread_info";

    /**
     * Version 1 of download.db; onCreate builds the table the first time the database is opened.
     */
    public ThreadDAOImpl(Context context) {
        super(context, "download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is only a row key. The schema does not make url and thread_id unique, so callers
        // check with queryThreads or isExists before they insert.
        db.execSQL("create table " + TABLE + " (_id integer primary key autoincrement, thread_id integer, url text, start integer, end integer, finished integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized void insertThread(ThreadInfo threadInfo) {
        ContentValues values = new ContentValues();
        // thread_id comes from ThreadInfo.getId, and finished holds the byte count reached so far.
        values.put("thread_id", threadInfo.getId());
        values.put("url", threadInfo.getUrl());
        values.put("start", threadInfo.getStart());
        values.put("end", threadInfo.getEnd());
        values.put("finished", threadInfo.getFinished());
        getWritableDatabase().insert(TABLE, null, values);
    }

    @Override
    public synchronized void deleteThread(String url) {
        getWritableDatabase().delete(TABLE, "url = ?", new String[]{url});
    }

    @Override
    public synchronized void updateThread(String url, int thread_id, long finished) {
        ContentValues values = new ContentValues();
        values.put("finished", finished);
        // Only finished changes. Every row matching the url and thread id is updated, and when
        // none matches the table is left as it was.
        getWritableDatabase().update(TABLE, values, "url = ? and thread_id = ?", new String[]{url, String.valueOf(thread_id)});
    }

    @Override
    public synchronized List<ThreadInfo> queryThreads(String url) {
        List<ThreadInfo> list = new ArrayList<>();
        // Columns are selected in the ThreadInfo constructor's order, so indexes 0 to 4 map to id,
        // url, start, end and finished. The cursor is closed on every path.
        try (Cursor c = getReadableDatabase().rawQuery("select thread_id, url, start, end, finished from " + TABLE + " where url = ?", new String[]{url})) {
            while (c.moveToNext()) {
                list.add(new ThreadInfo(c.getInt(0), c.getString(1), c.getLong(2), c.getLong(3), c.getLong(4)));
            }
        }
        return list;
    }

    @Override
    public synchronized boolean isExists(String url, int thread_id) {
        try (Cursor c = getReadableDatabase().rawQuery("select 1 from " + TABLE + " where url = ? and thread_id = ?", new String[]{url, String.valueOf(thread_id)})) {
            // True when at least one row matches.
            return c.moveToNext();
        }
    }
}
