/*
 * Declares storage for per-thread download progress keyed by URL and thread id: insert, delete by
 * URL, update finished amount, query, existence check.
 */
package com.misatix.download.multidownload.db;

import com.misatix.download.multidownload.entitis.ThreadInfo;

import java.util.List;

public interface ThreadDAO {

	public void insertThread(ThreadInfo threadInfo);
	
	public void deleteThread(String url);
	public void updateThread(String url, int thread_id, long finished);
	public List<ThreadInfo> queryThreads(String url);
	public boolean isExists(String url, int thread_id);
}
