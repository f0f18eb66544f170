/*
 * Lists the .jpg files of one folder in a three-column grid, and on the create button compresses
 * them and uploads them as one batch. initView fills strs from the folder named by the "url"
 * extra, builds the adapter and records a timestamp in seconds. The click handler runs compression
 * on a worker thread that reports through handler. Message 2 updates the progress dialog, 99
 * starts the upload and 1 dismisses the dialog. If the upload fails, the compressed copies are
 * deleted and the button is re-enabled. If it succeeds, the screen closes.
 */
package win.sanyuehuakai.bluetooth.ui.activity;

import android.app.ProgressDialog;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;
import win.sanyuehuakai.bluetooth.APP;
import win.sanyuehuakai.bluetooth.BaseActivity;
import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.netUtil.MyObserver;
import win.sanyuehuakai.bluetooth.netUtil.netserver.StoreService;
import win.sanyuehuakai.bluetooth.ui.activity.item3.DATA.DATAUtil;
import win.sanyuehuakai.bluetooth.ui.activity.item3.PicListAdapter;
import win.sanyuehuakai.bluetooth.util.ImageUtils;
import win.sanyuehuakai.bluetooth.util.PreferencesUtils;
import win.sanyuehuakai.bluetooth.util.TakePickFileUtil;
import win.sanyuehuakai.bluetooth.util.ToastUtils;

public class PicListActivity extends BaseActivity {


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.text_tight)
    TextView text_tight;
    @BindView(R.id.text_tight1)
    TextView text_tight1;
    @BindView(R.id.rec)
    RecyclerView rec;
    private PicListAdapter fileListAdapter;

    private String fileurl;


    /**
     * Full paths of the source pictures in sorted name order. The adapter, the worker thread and
     * the progress text all read this list.
     */
    private List<String> strs = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_piclist;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

        title.setText(R.string.main_title_photo);
        text_tight.setText(R.string.main_btn_create);
        text_tight.setVisibility(View.VISIBLE);

        // getList runs before the adapter is created, so the adapter starts with the filled list.
        getList();

        rec.setLayoutManager(new GridLayoutManager(this, 3));
        fileListAdapter = new PicListAdapter(this, strs);
        rec.setAdapter(fileListAdapter);
        // Milliseconds divided by 1000 with integer division, so 5,999 ms becomes "5". The value
        // is fixed when the screen opens and is sent with every upload from it.
        time = "" + new Date().getTime() / 1000;
    }

    private void getList() {
        strs.clear();
        // The folder path is the app's file directory plus the "url" extra plus "/". Each listed
        // name is appended to it, so strs holds full paths.
        fileurl = TakePickFileUtil.getFileDir() + getIntent().getStringExtra("url") + "/";
        List<String> strs1 = TakePickFileUtil.checkList(fileurl, ".jpg");
        // Sorting uses plain string order, so "10.jpg" comes before "9.jpg".
        Collections.sort(strs1);
        for (String str : strs1) {
            strs.add(fileurl + str);
        }
        Log.i("JSON", JSON.toJSONString(strs));
    }

    /**
     * Counts the pictures processed so far. The worker thread writes it and handler reads it for
     * the progress text.
     */
    private int pos = 0;

    @OnClick({R.id.title_left, R.id.text_tight})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.text_tight:
                // Without a connection (APP.isConn false), nothing is compressed or sent.
                if (!APP.isConn) {
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.main_text_no_link));
                    return;
                }
                // list is emptied first because the error path re-enables the button, and a retry
                // would otherwise resend the earlier entries.
                list.clear();
                // The button stays disabled until the upload fails. On success the activity
                // finishes instead.
                text_tight.setClickable(false);
                dialog = new ProgressDialog(this);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < strs.size(); i++) {
                            // The output path appends "jpg" to the source path, so "a.jpg" becomes
                            // "a.jpgjpg" beside the original. A leftover from an earlier run is
                            // deleted first.
                            String desPath = strs.get(i) + "jpg";
                            if (new File(desPath).exists()) {
                                new File(desPath).delete();
                            }

                            ExifInterface exif = null;
                            // The stored "fenbianlv" index, default 0, picks one DATAUtil.WList
                            // entry that is passed as both size arguments. The last argument is
                            // true when there are more than 30 pictures.
                            int fenbianlv = PreferencesUtils.getInt(getApplicationContext(), "fenbianlv", 0);
                            ImageUtils.compressBitmap(strs.get(i), 700, desPath, DATAUtil.WList[fenbianlv], DATAUtil.WList[fenbianlv], strs.size() > 30);

                            // Copies the GPS, focal length, orientation, make and model tags from
                            // the source onto the compressed file and saves them. An IOException
                            // is only printed, and the file is still added to list.
                            try {
                                exif = new ExifInterface(strs.get(i));
                                ExifInterface exif1 = new ExifInterface(desPath);
                                Log.i(TAG, strs.get(i));
                                Log.i(TAG, desPath);
                                exif1.setAttribute(ExifInterface.TAG_GPS_LATITUDE, exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE));
                                exif1.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE));

                                exif1.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));
                                exif1.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));

                                exif1.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, exif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH));
                                exif1.setAttribute(ExifInterface.TAG_ORIENTATION, exif.getAttribute(ExifInterface.TAG_ORIENTATION));
                                exif1.setAttribute(ExifInterface.TAG_FOCAL_LENGTH_IN_35MM_FILM, exif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH_IN_35MM_FILM));

                                exif1.setAttribute(ExifInterface.TAG_MODEL, exif.getAttribute(ExifInterface.TAG_MODEL));
                                exif1.setAttribute(ExifInterface.TAG_MAKE, exif.getAttribute(ExifInterface.TAG_MAKE));

                                exif1.saveAttributes();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // pos counts from 1, so after the first picture the dialog reads
                            // "1/N".
                            pos = i + 1;
                            list.add(new File(desPath));

                            // Posts one progress message per picture. The handler was created with
                            // the activity, so these messages are handled on the main thread.
                            handler.sendEmptyMessage(2);
                        }
                        // File's natural ordering compares path names, so the files are uploaded
                        // in name order.
                        Collections.sort(list);
                        // Posted once after the loop. With no pictures, list is empty and message
                        // 99 still uploads it.
                        handler.sendEmptyMessage(99);
                    }
                }).start();
                // The handler only runs after this click method returns, so the dialog is already
                // showing when the first message arrives.
                dialog.show();
                break;
            case R.id.title_left:
                finish();
                break;
        }
    }


    private ProgressDialog dialog;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dialog.dismiss();
                    break;
                case 2:
                    dialog.setMessage(getString(R.string.main_text_process) + "：" + pos + "/" + strs.size());
                    break;
                case 99:
                    dialog.setMessage("creating...");
                    // Sends APP.MAC, the screen's time, "1" and all compressed files in a single
                    // call.
                    StoreService.uploadImgs(APP.MAC, time, "1", list, new MyObserver<String>(PicListActivity.this, true) {

                        @Override
                        protected void onHandleError(String msg) {
                            super.onHandleError(msg);

                            ToastUtils.showToast(getApplicationContext(), msg);
                            // On failure the compressed copies are removed, leaving only the
                            // originals.
                            for (File file : list) {
                                file.delete();
                            }
                            handler.sendEmptyMessage(1);
                            text_tight.setClickable(true);
                        }

                        @Override
                        protected void onHandleSuccess(String baseBean) {
                            super.onHandleSuccess(baseBean);
                            ToastUtils.showToast(getApplicationContext(), getString(R.string.main_text_file_submit_ok));
                            handler.sendEmptyMessage(1);
                            // On success the compressed copies stay on disk and the screen closes.
                            finish();
                        }
                    });
                    break;

            }
        }
    };
    private String time;
    private List<File> list = new ArrayList<>();
}
