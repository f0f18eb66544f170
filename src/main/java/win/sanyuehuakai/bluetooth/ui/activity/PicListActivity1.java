/*
 * Shows the photo entries of a card listing in a three-column grid and, from the right title
 * button, sends those photos to the store service as one upload. The listing fills fileInfos,
 * which the adapter displays directly. A tap then gathers a local File for every entry into list,
 * either from the camera folder or by downloading it. The handler ties the steps together: collect
 * posts message 99 once list matches fileInfos in size, which starts the upload, and message 1
 * closes the progress dialog after success or any failure.
 */
package win.sanyuehuakai.bluetooth.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import win.sanyuehuakai.bluetooth.APP;
import win.sanyuehuakai.bluetooth.BaseActivity;
import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.manager.FileInfo;
import win.sanyuehuakai.bluetooth.manager.FlashAirRequest;
import win.sanyuehuakai.bluetooth.manager.WifiSDManager;
import win.sanyuehuakai.bluetooth.netUtil.MyObserver;
import win.sanyuehuakai.bluetooth.netUtil.netserver.StoreService;
import win.sanyuehuakai.bluetooth.ui.adapter.ImageListAdapter;
import win.sanyuehuakai.bluetooth.ui.util.DATAUtil;
import win.sanyuehuakai.bluetooth.util.TakePickFileUtil;
import win.sanyuehuakai.bluetooth.util.ToastUtils;

public class PicListActivity1 extends BaseActivity {
    /**
     * Card entries shown in the grid. The adapter gets this same list object, so the clear and
     * addAll in getList change what it shows once it is notified.
     */
    private List<FileInfo> fileInfos = new ArrayList<>();
    /**
     * Local files gathered for the current upload. It is cleared at the start of each tap and
     * compared in size with fileInfos to decide when to upload.
     */
    private List<File> list = new ArrayList<>();
    RecyclerView rec;
    private ImageListAdapter fileListAdapter;

    TextView title;
    TextView text_tight;
    TextView text_tight1;

    private int pos;
    private String time;

    private ProgressDialog dialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_piclist;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title.setText(R.string.main_title_photo);
        text_tight.setText(R.string.main_btn_create);
        text_tight.setVisibility(View.VISIBLE);
        getList();
        rec.setLayoutManager(new GridLayoutManager(this, 3));
        fileListAdapter = new ImageListAdapter(PicListActivity1.this, fileInfos);
        rec.setAdapter(fileListAdapter);
        // Seconds since the epoch, taken once when the screen opens, so every upload from this
        // screen sends the same value; 12345678 ms becomes "12345".
        time = "" + new Date().getTime() / 1000;
    }

    private void getList() {
        // Results arrive through the listener. On success the entries are replaced as a whole, so
        // a repeated call never duplicates them, and an error leaves the grid unchanged.
        WifiSDManager.getList(WifiSDManager.listContent, DATAUtil.getIntance().allPicNum, new WifiSDManager.DataResultListener() {
            @Override
            public void success(List<FileInfo> data) {
                fileInfos.clear();
                fileInfos.addAll(data);
                fileListAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(String msg) {
            }
        });
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.text_tight:
                // Without a connection nothing is gathered and only a toast is shown.
                if (APP.isConn) {
                    list.clear();
                    // Blocks a second tap while this round runs. Both failure paths make it
                    // clickable again, and success closes the screen.
                    text_tight.setClickable(false);
                    dialog = new ProgressDialog(PicListActivity1.this);
                    // The listed card photos go up from the camera folder; each one not there yet
                    // is downloaded first, as a tap on its row does.
                    for (FileInfo info : fileInfos) {
                        File photo = new File(TakePickFileUtil.getFileCamera(), info.getFileName());
                        if (photo.exists()) {
                            collect(photo);
                            continue;
                        }
                        // Each download reports back on its own, so the count in collect, not this
                        // loop, decides when the upload starts.
                        WifiSDManager.downLoad(ImageListAdapter.cardPath(info), info.getFileName(), 0, new FlashAirRequest.DataDownLoadResultListener() {
                            @Override
                            public void success(String localPath) {
                                collect(new File(localPath));
                            }

                            @Override
                            public void error(String errorMsg) {
                                ToastUtils.showToast(getApplicationContext(), errorMsg);
                                // A failed download only closes the dialog. Its photo never
                                // reaches list, so this tap never uploads, and the next tap starts
                                // over from an empty list.
                                handler.sendEmptyMessage(1);
                                text_tight.setClickable(true);
                            }
                        });
                    }
                    // Clicks run on the main thread and the handler posts to that thread's queue.
                    // Even when every photo is already local, message 99 is handled after this
                    // show.
                    dialog.show();
                } else {
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.main_text_no_link));
                }
                break;
            case R.id.title_left:
                finish();
                break;
        }
    }


    /** Adds a card photo that is on the phone; once all listed ones are, message 99 uploads them. */
    private void collect(File photo) {
        list.add(photo);
        // Example: five entries, three found locally and two downloaded. The second download
        // brings the size to five, so the upload starts exactly once.
        if (list.size() == fileInfos.size()) {
            // File ordering compares path names, so the upload order follows the paths, not the
            // order in which the downloads finished.
            Collections.sort(list);
            handler.sendEmptyMessage(99);
        }
    }

    /**
     * Created with the no-argument constructor on the thread that builds the activity, so its
     * messages run there: 1 closes the dialog and 99 uploads list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dialog.dismiss();
                    break;
                case 99:
                    // Reuses the dialog shown by the tap, so the upload continues the same
                    // progress display.
                    dialog.setMessage("creating...");
                    StoreService.uploadImgs(APP.MAC, time, "1", list, new MyObserver<String>(PicListActivity1.this, true) {
                        @Override
                        protected void onHandleSuccess(String data) {
                            super.onHandleSuccess(data);
                            ToastUtils.showToast(getApplicationContext(), getString(R.string.main_text_file_submit_ok));
                            handler.sendEmptyMessage(1);
                            // After the toast and dismiss the screen closes. The button stays
                            // disabled because nothing more can be sent from it.
                            finish();
                        }

                        @Override
                        protected void onHandleError(String msg) {
                            super.onHandleError(msg);
                            ToastUtils.showToast(getApplicationContext(), msg);
                            handler.sendEmptyMessage(1);
                            text_tight.setClickable(true);
                        }
                    });
                    break;
            }

        }
    };
}
