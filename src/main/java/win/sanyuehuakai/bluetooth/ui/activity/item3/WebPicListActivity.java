/*
 * Lists the pictures held for this device on every saved server address, downloads them with
 * progress and moves each finished one into the camera folder. onCreate loads the address list
 * from preferences and requests page 1. getInfo sends one request per address, and each reply is
 * parsed into FileInfo entries appended to the fileInfos list the adapter shows. Pull to refresh
 * resets to page 1 and clears the list, while load more asks every address for the next page.
 * While the activity is resumed, a receiver turns download broadcasts into progress updates, and
 * each finished download is copied, scanned, deleted on the server and removed locally.
 */
package win.sanyuehuakai.bluetooth.ui.activity.item3;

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

import win.sanyuehuakai.bluetooth.APP;
import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.netUtil.MyObserver;
import win.sanyuehuakai.bluetooth.netUtil.netserver.StoreService;
import win.sanyuehuakai.bluetooth.ui.Address;
import win.sanyuehuakai.bluetooth.ui.adapter.DownLoadListAdapter;
import win.sanyuehuakai.bluetooth.util.PreferencesUtils;
import win.sanyuehuakai.bluetooth.util.TakePickFileUtil;
import win.sanyuehuakai.bluetooth.util.ToastUtils;

public class WebPicListActivity extends FragmentActivity {
    private XRecyclerView rec;
    private DownLoadListAdapter downloadFileListAdapter;
    private TextView title;
    private TextView content;
    /**
     * Shared by the adapter and by the replies from every address; replies from different
     * addresses are appended in the order they arrive.
     */
    private List<FileInfo> fileInfos = new ArrayList<>();
    private UIRecive mRecive = new UIRecive();
    /**
     * One page number is used for all addresses at once.
     */
    private int page = 1;
    private List<Address> addresses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_list);
        // The "[]" default gives an empty list when no addresses are saved, and in that case
        // getInfo sends no request.
        addresses.addAll(JSON.parseArray(PreferencesUtils.getString(this, "Address", "[]"), Address.class));
        rec = findViewById(R.id.rec);
        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        title.setText(R.string.main_text_create_photo);
        findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rec.setLayoutManager(new LinearLayoutManager(this));
        downloadFileListAdapter = new DownLoadListAdapter(this, fileInfos);
        rec.setAdapter(downloadFileListAdapter);
        rec.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The list is cleared and shown empty before the request goes out, so the page-1
                // results replace the old rows rather than follow them.
                page = 1;
                fileInfos.clear();
                downloadFileListAdapter.notifyDataSetChanged();
                getInfo();
            }

            @Override
            public void onLoadMore() {
                // Raised before the request, so each load more fetches the following page and
                // appends it.
                page++;
                getInfo();
            }
        });
        getInfo();
    }

    private void getInfo() {
        for (Address address : addresses) {
            // Each reply, success or error, ends both the load-more and the refresh indicator,
            // whichever one was running.
            StoreService.getFileList(address.getUrl(), APP.MAC, page + "", new MyObserver<String>(this, true) {
                @Override
                protected void onHandleSuccess(String strings) {
                    super.onHandleSuccess(strings);
                    rec.loadMoreComplete();
                    rec.refreshComplete();
                    // A parse failure is dropped: entries appended before it stay, and the adapter
                    // is still notified.
                    try {
                        changeAndData(strings);
                    } catch (Exception e) {
                    }
                    downloadFileListAdapter.notifyDataSetChanged();
                }

                @Override
                protected void onHandleError(String msg) {
                    super.onHandleError(msg);
                    rec.loadMoreComplete();
                    rec.refreshComplete();
                    ToastUtils.showToast(getApplicationContext(), msg);
                }
            });
        }
    }

    // Parses the server's JSON array of pictures into download entries
    private void changeAndData(String strings) throws Exception {
        // A null reply or an empty array adds nothing.
        if (strings == null || "[]".equals(strings)) {
            return;
        }
        JSONArray array = JSON.parseArray(strings);
        for (int i = 0; i < array.size(); i++) {
            JSONObject object = array.getJSONObject(i);
            // getName keeps only the last path segment, so a copy_time of "dir/123" gives the name
            // "123.jpg". The same name is later used to find the file in
            // DownloadService.DownloadPath.
            String fileName = new File(object.getString("copy_time") + ".jpg").getName();
            FileInfo fileInfo = new FileInfo(object.getInteger("id"), object.getString("complete_pic_download"), fileName, 0, 0);
            // The thumbnail URL is stored separately.
            fileInfo.setThumbnailUrl(object.getString("thumbnail"));
            fileInfos.add(fileInfo);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on resume and removed on pause, so this activity misses any download
        // broadcasts sent while it is paused.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_UPDATE");
        intentFilter.addAction("ACTION_FINISHED");
        intentFilter.addAction("ACTION_START");
        intentFilter.addAction("ACTION_INIT");
        registerReceiver(mRecive, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mRecive);
    }

    class UIRecive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Progress is matched to a row by URL, and a missing finished extra counts as 0.
            if ("ACTION_UPDATE".equals(intent.getAction())) {
                int finished = intent.getIntExtra("finished", 0);
                String url = intent.getStringExtra("url");
                Log.i("TAG", "进度：" + finished);
                downloadFileListAdapter.updateView(url, finished);
            } else if ("ACTION_FINISHED".equals(intent.getAction())) {
                //finish
                String url = intent.getStringExtra("url");
                Log.i("TAG", "进度：下载完成");
                downloadFileListAdapter.updateView(url, 100);
                // Every entry with the finished URL is processed, so a URL listed twice gets two
                // copies and two server deletes.
                for (int i = 0; i < fileInfos.size(); i++) {
                    if (url.equals(fileInfos.get(i).getUrl())) {
                        refreshData(fileInfos.get(i));
                    }
                }
            } else if ("ACTION_START".equals(intent.getAction())) {
                //down start
                String url = intent.getStringExtra("url");
                Log.i("TAG", "进度： 开是下载");
                downloadFileListAdapter.updateView(url, 0);
            }
        }
    }

    // Copies the downloaded picture into the camera folder, then removes it from the server
    private void refreshData(final FileInfo fileInfo) {
        // The copy runs on a new thread, and only the toast, media scan and server delete are
        // posted back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The source is the download folder plus the name built in changeAndData.
                File file = new File(DownloadService.DownloadPath, fileInfo.getFileName());
                // A failed copy keeps the download and the server copy, and reports nothing.
                if (!TakePickFileUtil.copyFile(file.getAbsolutePath(), TakePickFileUtil.getFileCamera() + "/" + fileInfo.getFileName())) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getApplicationContext(), "下载完成");
                        // The media scanner broadcast points at the camera-folder copy so that
                        // gallery apps can see it.
                        Uri localUri = Uri.fromFile(new File(TakePickFileUtil.getFileCamera() + "/" + fileInfo.getFileName()));
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri));
                        // The server delete request is sent only once the copy has succeeded.
                        deleteFile(fileInfo);
                    }
                });
                // The downloaded file is removed once the copy has succeeded, so only the copy in
                // the camera folder remains.
                file.delete();
            }
        }).start();
    }

    /**
     * Asks the server to delete the picture by id for this device. Both handlers only call super,
     * so the entry stays in fileInfos either way.
     */
    private void deleteFile(FileInfo fileInfo) {
        StoreService.deleteFile(fileInfo.getId() + "", APP.MAC,new MyObserver<String>(this,true){
            @Override
            protected void onHandleSuccess(String strings) {
                super.onHandleSuccess(strings);

            }

            @Override
            protected void onHandleError(String msg) {
                super.onHandleError(msg);

            }
        });

    }
}
