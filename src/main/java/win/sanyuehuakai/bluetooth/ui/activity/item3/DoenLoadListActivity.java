/*
 * Shows a paged list of files the server reports for APP.MAC, and turns download broadcasts into
 * progress on that list. getInfo fetches the current page: a page-1 reply replaces the list, and
 * later pages append to it. The XRecyclerView's refresh and load-more callbacks and any EventBus
 * DownLoadDataEvent decide which page that is. The UIRecive receiver, registered only between
 * onResume and onPause, forwards progress to the adapter by URL. When a download finishes,
 * refreshData copies the file to the camera folder on a worker thread, asks the media scanner to
 * index it, deletes the remote copy and then reloads from page 1.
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import win.sanyuehuakai.bluetooth.APP;
import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.netUtil.DownLoadDataEvent;
import win.sanyuehuakai.bluetooth.netUtil.MyObserver;
import win.sanyuehuakai.bluetooth.netUtil.netserver.StoreService;
import win.sanyuehuakai.bluetooth.ui.adapter.DownLoadListAdapter;
import win.sanyuehuakai.bluetooth.util.TakePickFileUtil;
import win.sanyuehuakai.bluetooth.util.ToastUtils;

public class DoenLoadListActivity extends FragmentActivity {
    private TextView title, content, title_right1;
    private DownLoadListAdapter downloadFileListAdapter;
    private XRecyclerView rec;
    private View hecheng;
    /**
     * Created once in the constructor so the same instance is registered in onResume and
     * unregistered in onPause; Android requires unregisterReceiver to get the instance that was
     * registered.
     */
    private UIRecive mRecive;
    /**
     * Backing list shared with the adapter by reference; it is cleared and refilled in place, and
     * the adapter shows changes after notifyDataSetChanged.
     */
    private List<FileInfo> fileInfos = new ArrayList<>();
    /**
     * 1-based page number sent to the server; reset to 1 for a full reload and incremented for
     * load-more.
     */
    private int page = 1;

    public DoenLoadListActivity() {
        mRecive = new UIRecive();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any DownLoadDataEvent posted on the default bus reloads the list from the first page.
     */
    @Subscribe
    public void event(DownLoadDataEvent downLoadDataEvent) {
        page = 1;
        getInfo();
        ToastUtils.showToast(getApplicationContext(), getString(R.string.main_text_start_refresh));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_list);
        // The "activity" extra defaults to true; only an explicit false hides the title bar and
        // shows the hecheng clear-cache view instead.
        if (!getIntent().getBooleanExtra("activity", true)) {
            findViewById(R.id.view_title).setVisibility(View.GONE);
            findViewById(R.id.hecheng).setVisibility(View.VISIBLE);
        }
        EventBus.getDefault().register(this);
        rec = findViewById(R.id.rec);
        title = findViewById(R.id.title);
        hecheng = findViewById(R.id.hecheng);
        title_right1 = findViewById(R.id.text_tight1);
        title_right1.setText(R.string.main_text_clear_cache);
        title_right1.setVisibility(View.VISIBLE);
        content = findViewById(R.id.content);
        title.setText(R.string.main_text_create_photo);
        findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rec.setLayoutManager(new LinearLayoutManager(this));
        downloadFileListAdapter = new DownLoadListAdapter(this, fileInfos);
        rec.setAdapter(downloadFileListAdapter);
        rec.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getInfo();
            }

            @Override
            public void onLoadMore() {
                page++;
                getInfo();
            }
        });
        getInfo();
        // The hecheng view and the right title text run the same two cleanup calls on the
        // getFileDir directory, then confirm with a toast.
        hecheng.setOnClickListener(v -> {
            TakePickFileUtil.delFiles(new File(TakePickFileUtil.getFileDir()), "jpgjpg");
            TakePickFileUtil.delFilesOne(new File(TakePickFileUtil.getFileDir()), "");
            ToastUtils.showToast(getApplicationContext(), getString(R.string.main_text_clear_ok));

        });
        title_right1.setOnClickListener(v -> {
            TakePickFileUtil.delFiles(new File(TakePickFileUtil.getFileDir()), "jpgjpg");
            TakePickFileUtil.delFilesOne(new File(TakePickFileUtil.getFileDir()), "");
            ToastUtils.showToast(getApplicationContext(), getString(R.string.main_text_clear_ok));

        });
    }

    private void getInfo() {
        // The page number is sent as a string; the MyObserver callbacks below handle the reply.
        StoreService.getFileList(APP.MAC, page + "", new MyObserver<String>(DoenLoadListActivity.this, true) {
            @Override
            protected void onHandleError(String msg) {
                super.onHandleError(msg);
                // Both loading indicators are stopped whichever gesture started the request, so
                // neither keeps spinning after an error.
                rec.loadMoreComplete();
                rec.refreshComplete();
                // A failed load-more takes its page back, so the next one asks for it again.
                if (page > 1) {
                    page--;
                }
                ToastUtils.showToast(getApplicationContext(), msg);
            }

            @Override
            protected void onHandleSuccess(String strs) {
                super.onHandleSuccess(strs);
                rec.loadMoreComplete();
                rec.refreshComplete();
                // Only a page-1 reply replaces the list; for page 2 and later the parsed rows are
                // appended after the existing ones.
                if (page == 1) {
                    fileInfos.clear();
                }
                // If parsing throws, the rows added before the exception stay in the list and the
                // adapter is still notified.
                try {
                    changeAndData(strs);
                } catch (Exception e) {
                }
                downloadFileListAdapter.notifyDataSetChanged();
            }
        });
    }

    private void changeAndData(String strs) throws Exception {
        // A null reply or the literal empty array "[]" adds nothing.
        if (strs == null || "[]".equals(strs)) {
            return;
        }
        JSONArray array = JSON.parseArray(strs);
        FileInfo info;
        JSONObject object;
        for (int i = 0; i < array.size(); i++) {
            object = array.getJSONObject(i);
            // Each element becomes a FileInfo from its id, its complete_pic_download URL and
            // copy_time plus ".jpg" as the file name, with the last two arguments passed as 0;
            // copy_time "abc" gives the name "abc.jpg".
            info = new FileInfo(object.getInteger("id"), object.getString("complete_pic_download"), object.getString("copy_time") + ".jpg", 0, 0);
            info.setThumbnailUrl(object.getString("thumbnail"));
            fileInfos.add(info);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Four actions are registered, but onReceive acts on only three; ACTION_INIT broadcasts
        // arrive and are ignored.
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
        // While paused, the receiver is unregistered, so progress broadcasts sent then do not
        // reach the adapter.
        unregisterReceiver(mRecive);

    }

    class UIRecive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //获取新的进度
            if ("ACTION_UPDATE".equals(intent.getAction())) {
                // The finished extra defaults to 0 when absent; the adapter finds the row by url.
                int finished = intent.getIntExtra("finished", 0);
                String url = intent.getStringExtra("url");
                Log.i("TAG", "进度：" + finished);
                downloadFileListAdapter.updateView(url, finished);

            } else if ("ACTION_FINISHED".equals(intent.getAction())) {
                String url = intent.getStringExtra("url");
                //Update UI
                Log.i("TAG", "进度：下载完成");
                // A finished download is shown as 100.
                downloadFileListAdapter.updateView(url, 100);
                List<FileInfo> snapshot = new ArrayList<>(fileInfos);
                for (int i = 0; i < snapshot.size(); i++) {
                    // Every row whose URL equals the finished URL goes to refreshData, so
                    // duplicate entries each start their own copy thread.
                    if (url.equals(snapshot.get(i).getUrl())) {
                        refreshData(snapshot.get(i));
                    }
                }

            } else if ("ACTION_START".equals(intent.getAction())) {
                String url = intent.getStringExtra("url");
                //Update UI
                Log.i("TAG", "进度： 开是下载");
                // A started download is shown as 0.
                downloadFileListAdapter.updateView(url, 0);
            }
        }
    }

    /*下载完成后刷新数据*/
    private void refreshData(final FileInfo fileInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The source is the downloaded file under DownloadService.DownloadPath; the copy
                // keeps the same file name under getFileCamera().
                File file = new File(DownloadService.DownloadPath, fileInfo.getFileName());
                // A failed copy keeps the download and the server copy, and reports nothing.
                if (!TakePickFileUtil.copyFile(file.getAbsolutePath(), TakePickFileUtil.getFileCamera() + "/" + fileInfo.getFileName())) {
                    return;
                }
                // The toast, the media-scan broadcast and the remote delete all run on the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.main_text_download_over));
                        Uri uri = Uri.fromFile(new File(TakePickFileUtil.getFileCamera() + "/" + fileInfo.getFileName()));
                        // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index the
                        // copied file so it shows up in media apps.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                uri));
                        // The remote delete is only requested after the copy has succeeded.
                        deleteFile(fileInfo);
                    }
                });
                // The worker thread removes the downloaded source right after posting the UI work,
                // so it may be gone before that work runs; the UI work only uses the copy.
                file.delete();
            }
        }).

                start();

    }

    /*删除远程文件*/
    private void deleteFile(FileInfo fileInfo) {
        // Asks the server to delete the entry by id for APP.MAC; on success the list reloads from
        // page 1 so the entry disappears, and errors go only to the base handler.
        StoreService.deleteFile(fileInfo.getId() + "", APP.MAC, new MyObserver<String>(DoenLoadListActivity.this, true) {
            @Override
            protected void onHandleSuccess(String s) {
                super.onHandleSuccess(s);
                page = 1;
                getInfo();
            }

            @Override
            protected void onHandleError(String msg) {
                super.onHandleError(msg);
            }
        });
    }
}
