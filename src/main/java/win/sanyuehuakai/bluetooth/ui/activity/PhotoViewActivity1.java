/*
 * Shows one picture, from a network address or a local path chosen by the "type" extra, and lets
 * the user save it. onCreate finds the views and wires the back and download buttons. initData
 * then reads the extras and picks which views to show. The download button copies the file's
 * address to the clipboard and starts an Aria download into the camera folder. On completion it
 * triggers a media scan and asks the server to delete the file. A receiver, registered between
 * onResume and onPause, follows a download service's broadcasts and copies the finished file into
 * the camera folder with the same follow-up.
 */
package win.sanyuehuakai.bluetooth.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTask;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.shizhefei.view.largeimage.LargeImageView;
import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory;
import com.misatix.download.multidownload.entitis.FileInfo;
import com.misatix.download.multidownload.service.DownloadService;

import java.io.File;

import win.sanyuehuakai.bluetooth.APP;
import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.netUtil.MyObserver;
import win.sanyuehuakai.bluetooth.netUtil.netserver.StoreService;
import win.sanyuehuakai.bluetooth.util.TakePickFileUtil;
import win.sanyuehuakai.bluetooth.util.ToastUtils;

public class PhotoViewActivity1 extends Activity {
    /**
     * These are the values of the "type" extra, and FROM_NET is also the default when the extra is
     * missing. The receiver switches type to FROM_LOCAL once a download finishes.
     */
    public final static int FROM_NET = 0;
    public final static int FROM_LOCAL = 1;
    private PhotoView photoView;
    private FrameLayout mViewGroup;
    private ProgressBar progressBar;

    /**
     * This large-image view is hidden in both the network and local branches. Only the FROM_NET
     * branch gives it an image, decoded from url.
     */
    private LargeImageView photo;
    private String url, thumbnailUrl;
    private int type = FROM_NET;
    /**
     * Read from the intent's "fileInfo" extra. The download button, the receiver and deleteFile
     * all dereference it, so they depend on that extra being present.
     */
    private FileInfo fileInfo;
    private View download;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shouimg1);
        initView();
        initData();
    }

    private void initView() {
        mViewGroup = findViewById(R.id.root_view);
        photoView = findViewById(R.id.photo);
        photo = findViewById(R.id.activity_layout);
        progressBar = findViewById(R.id.probar);
        download = findViewById(R.id.download);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hiding the button at once keeps further taps from starting another download
                // while this one runs.
                v.setVisibility(View.GONE);
                // The address goes to the clipboard, with a toast, before the download starts,
                // whether or not the download later succeeds.
                onClickCopy(v, fileInfo.getUrl());
                String url = fileInfo.getUrl();
                Aria.download(PhotoViewActivity1.this)
                        .addSchedulerListener(new Aria.DownloadSchedulerListener() {
                            @Override
                            public void onTaskComplete(final DownloadTask task) {
                                super.onTaskComplete(task);
                                ToastUtils.showToast(getApplicationContext(), "下载完成");
                                runOnUiThread(() -> {
                                    ToastUtils.showToast(getApplicationContext(), getString(R.string.main_text_download_over));
                                    Uri uri = Uri.fromFile(new File(TakePickFileUtil.getFileCamera() + "/" + fileInfo.getFileName()));
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                });
                                deleteFile();
                            }

                            @Override
                            public void onTaskRunning(DownloadTask task) {
                                super.onTaskRunning(task);
                                // The percentage is only logged here. The progress bar is driven
                                // by the broadcast receiver instead.
                                int percent = task.getPercent();
                                Log.i("TAGTAG", "percent:" + percent);
                            }
                        })
                        .load(url)
                        .setDownloadPath(TakePickFileUtil.getFileCamera() + fileInfo.getFileName())//设置文件保存的完整路径
                        .start();
            }
        });
    }

    /**
     * Puts str on the clipboard as plain text and shows a long toast. v is not used.
     */
    public void onClickCopy(View v, String str) {

        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        cmb.setText(str);
        Toast.makeText(this, getString(R.string.main_text_copy_and_send), Toast.LENGTH_LONG).show();

    }

    /**
     * Reads type (default FROM_NET), url, thumbnailUrl from "url1" and fileInfo from the intent.
     * Any missing string extra leaves its field null.
     */
    private void initData() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", FROM_NET);
        url = intent.getStringExtra("url");
        thumbnailUrl = intent.getStringExtra("url1");

        fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
        // FROM_NET loads the thumbnail and keeps the download button. Any type other than the two
        // constants only hides that button.
        if (type == FROM_NET) {
            // The thumbnail appears at once in photoView, while the full image at url is handed to
            // the hidden large-image view.
            Glide.with(getApplicationContext())
                    .load(thumbnailUrl).into(photoView);
            photoView.setVisibility(View.VISIBLE);
            photo.setVisibility(View.GONE);
            download.setVisibility(View.VISIBLE);
            photo.setImage(new FileBitmapDecoderFactory(url));
        } else if (type == FROM_LOCAL) {
            // For FROM_LOCAL, url is a file path that is loaded directly, and no download is
            // offered.
            Glide.with(getApplicationContext())
                    .load(new File(url)).into(photoView);
            photoView.setVisibility(View.VISIBLE);
            photo.setVisibility(View.GONE);
            download.setVisibility(View.GONE);
        } else {
            download.setVisibility(View.GONE);
        }
        // The bar starts hidden. The receiver shows it with the download's progress.
        progressBar.setVisibility(View.GONE);
    }


    /**
     * Registered in onResume and unregistered in onPause, so broadcasts sent while the screen is
     * paused are missed.
     */
    private UIRecive mRecive = new UIRecive();

    /**
     * Dispatches on the intent action. ACTION_UPDATE shows progress, ACTION_FINISHED shows the
     * saved file and moves it into the camera folder, and ACTION_START resets the bar to zero.
     * ACTION_INIT is registered but matches no branch here, so it is ignored.
     */
    class UIRecive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_UPDATE".equals(intent.getAction())) {
                // "finished" defaults to 0 and is set directly as the bar's progress, on the same
                // scale where the finished branch sets 100 as full. For example, 42 fills the bar
                // to 42 of 100.
                int finished = intent.getIntExtra("finished", 0);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(finished);
                Log.i("TAG", "进度：" + finished);
            } else if ("ACTION_FINISHED".equals(intent.getAction())) {
                progressBar.setProgress(100);
                progressBar.setVisibility(View.GONE);
                // From now on the picture counts as local, since it is read from the downloaded
                // file.
                type = FROM_LOCAL;
                // The finished file is in DownloadService.DownloadPath under fileInfo's name, and
                // it is shown from there before the copy starts.
                File file = new File(DownloadService.DownloadPath, fileInfo.getFileName());
                Glide.with(getApplicationContext())
                        .load(file).into(photoView);
                photoView.setVisibility(View.VISIBLE);
                photo.setVisibility(View.GONE);
                download.setVisibility(View.GONE);
                // The copy runs off the UI thread. Only after a successful copy are the toast, the
                // media scan and the server delete posted back to it, and the source file deleted.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TakePickFileUtil.copyFile(file.getAbsolutePath(), TakePickFileUtil.getFileCamera() + "/" + fileInfo.getFileName())) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(getApplicationContext(), getString(R.string.main_text_download_over));
                                Uri uri = Uri.fromFile(new File(TakePickFileUtil.getFileCamera() + "/" + fileInfo.getFileName()));
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                deleteFile();
                            }
                        });
                        // The source file is deleted once the UI work has been posted, without
                        // waiting for it to run, and only when the copy succeeded.
                        file.delete();
                    }
                }).start();
            } else if ("ACTION_START".equals(intent.getAction())) {
                progressBar.setProgress(0);
            }

        }
    }

    /**
     * Registers for the four download actions each time the screen comes to the front. onPause
     * unregisters, so registration and unregistration stay paired.
     */
    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_UPDATE");
        intentFilter.addAction("ACTION_FINISHED");
        intentFilter.addAction("ACTION_START");
        intentFilter.addAction("ACTION_INIT");
        //注册广播
        registerReceiver(mRecive, intentFilter);

    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mRecive);
    }


    /**
     * Sends fileInfo's id, turned into a string, and APP.MAC to StoreService.deleteFile. Both
     * callbacks only defer to MyObserver's own handling, so no result is acted on here. This is
     * reached from the Aria completion and from the receiver's successful copy.
     */
    private void deleteFile() {
        StoreService.deleteFile("" + fileInfo.getId(), APP.MAC, new MyObserver<String>(this, true) {
            @Override
            protected void onHandleSuccess(String baseBean) {
                super.onHandleSuccess(baseBean);
            }

            @Override
            protected void onHandleError(String msg) {
                super.onHandleError(msg);
            }
        });
    }
}
