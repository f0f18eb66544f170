/*
 * Shows a paged list of files that the server holds for the device's MAC address and moves
 * finished downloads into the camera folder. getInfo requests the current page. Page 1 replaces
 * the list and later pages append to it, with parsed entries going into fileInfos, the same list
 * the adapter was built on. While the activity is resumed, progress broadcasts from the download
 * service update rows by URL. When a download finishes, the file is copied into the camera folder
 * and scanned into the media store. The local download is deleted and the server entry removed,
 * after which page 1 is fetched again.
 */
package win.sanyuehuakai.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.misatix.download.multidownload.entitis.FileInfo;
import com.misatix.download.multidownload.service.DownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import win.sanyuehuakai.bluetooth.netUtil.MyObserver;
import win.sanyuehuakai.bluetooth.netUtil.netserver.StoreService;
import win.sanyuehuakai.bluetooth.ui.adapter.DownLoadListAdapter;
import win.sanyuehuakai.bluetooth.util.TakePickFileUtil;
import win.sanyuehuakai.bluetooth.util.ToastUtils;

public class DoenLoadListActivity extends FragmentActivity {


    private XRecyclerView rec;
    private DownLoadListAdapter downloadFileListAdapter;
    private TextView title;
    private TextView content;

    /**
     * The adapter holds this same list object, so changes here appear after notifyDataSetChanged.
     */
    private List<FileInfo> fileInfos = new ArrayList<>();

    private UIRecive mRecive = new UIRecive();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_list);
        rec = findViewById(R.id.rec);
        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        title.setText(R.string.main_title_create_photo);
        findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rec.setLayoutManager(new LinearLayoutManager(DoenLoadListActivity.this));
        downloadFileListAdapter = new DownLoadListAdapter(DoenLoadListActivity.this, fileInfos);
        rec.setAdapter(downloadFileListAdapter);
        rec.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                   page = 1;
                   getInfo();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request, and taken back if the request fails.
                page++;
                getInfo();

            }
        });


    }

    /**
     * One-based page number, sent to the server as a string.
     */
    private int page = 1;
    private int pos = 0;
    private void getInfo() {
        StoreService.getFileList(APP.MAC, page + "", new MyObserver<String>(this, true) {
            @Override
            protected void onHandleError(String msg) {
                super.onHandleError(msg);
                rec.loadMoreComplete();
                rec.refreshComplete();
                // Undoes the increment made by onLoadMore: if loading page 3 fails, page goes back
                // to 2 and the next load-more asks for 3 again. A failed page 1 has nothing to
                // undo.
                if (page > 1) {
                    page--;
                }
                ToastUtils.showToast(getApplicationContext(), msg);
                downloadFileListAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onHandleSuccess(String s) {
                super.onHandleSuccess(s);
                rec.loadMoreComplete();
                rec.refreshComplete();

                // Clearing happens only on success, so a failed refresh keeps the rows already
                // shown.
                if (page == 1) {
                    fileInfos.clear();
                }
                // Parse errors are swallowed, so entries added before a bad element stay in the
                // list.
                try {
                    changeAndData(s);
                } catch (Exception e) {

                }
                downloadFileListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A null body or exactly "[]" leaves the list unchanged. Each array element becomes one
     * FileInfo built from its id, download URL and copy_time, plus a thumbnail.
     */
    private void changeAndData(String strs) throws Exception {
        if (strs == null || "[]".equals(strs)) {
            return;
        }

        JSONArray arrays = JSON.parseArray(strs);

        for (int i = 0; i < arrays.size(); i++) {
            JSONObject object = arrays.getJSONObject(i);
            // The local name is copy_time plus ".jpg", so two entries with the same copy_time map
            // to the same file name.
            FileInfo fileInfo = new FileInfo(object.getInteger("id"), object.getString("complete_pic_download"), object.getString("copy_time") + ".jpg", 0, 0);
            fileInfo.setThumbnailUrl(object.getString("thumbnail"));
            fileInfos.add(fileInfo);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_UPDATE");
        filter.addAction("ACTION_FINISHED");
        filter.addAction("ACTION_START");
        filter.addAction("ACTION_INIT");
        // Registered here and unregistered in onPause, so progress is only received while the
        // screen is in front.
        registerReceiver(mRecive, filter);
        // Refetches on every resume from page 1, as a refresh does, so the list is not doubled.
        page = 1;
        getInfo();


    }


    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mRecive);
    }

    class UIRecive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_UPDATE".equals(intent.getAction())) {
                int finished = intent.getIntExtra("finished", 0);
                String url = intent.getStringExtra("url");
                Log.i("TAG", "进度：" + finished);
                downloadFileListAdapter.updateView(url, finished);
            } else if ("ACTION_FINISHED".equals(intent.getAction())) {
                String url = intent.getStringExtra("url");
                Log.i("TAG", "进度：下载完成");
                downloadFileListAdapter.updateView(url, 100);
                // Every entry whose URL matches starts its own copy, so a URL listed twice is
                // copied twice.
                for (int i = 0; i < fileInfos.size(); i++) {
                    if (url.equals(fileInfos.get(i).getUrl())) {
                        refreshData(fileInfos.get(i));
                    }
                }

            } else if ("ACTION_START".equals(intent.getAction())) {
                String url = intent.getStringExtra("url");
                Log.i("TAG", "进度： 开是下载");
                downloadFileListAdapter.updateView(url, 0);
            }
        }

    }

    /**
     * Runs the copy off the UI thread; the media scan and server delete run on the UI thread after
     * a successful copy.
     */
    private void refreshData(final FileInfo fileInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The source is the service's download directory, joined with the entry's file
                // name.
                File file = new File(DownloadService.DownloadPath, fileInfo.getFileName());
                // A failed copy keeps the download and the server copy, and reports nothing.
                if (!TakePickFileUtil.copyFile(file.getAbsolutePath(), TakePickFileUtil.getFileCamera() + "/" + fileInfo.getFileName())) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getApplicationContext(), "下载完成");
                        Uri uri = Uri.fromFile(new File(TakePickFileUtil.getFileCamera() + "/" + fileInfo.getFileName()));
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                        deleteFile(fileInfo);
                    }
                });
                // Runs on the worker thread right after posting the UI work and does not wait for
                // it. The scan targets the camera copy, not this file.
                file.delete();
            }
        }).start();


    }

    private void deleteFile(FileInfo fileInfo) {
        // Both success and failure reset to page 1 and refetch, so the list reflects the server
        // either way.
        StoreService.deleteFile(fileInfo.getId() + "", APP.MAC, new MyObserver<String>(this, true) {

            @Override
            protected void onHandleSuccess(String s) {
                super.onHandleSuccess(s);
                page = 1;
                getInfo();
            }

            @Override
            protected void onHandleError(String msg) {
                super.onHandleError(msg);
                page = 1;
                getInfo();
            }
        });
    }
}
