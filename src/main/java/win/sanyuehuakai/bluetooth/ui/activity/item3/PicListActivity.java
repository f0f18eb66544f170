/*
 * Lets the user pick photos into a three-column grid, choose an upload address and an output size,
 * then recompresses every picked photo on a worker thread and uploads the results as one batch.
 * initView reads the saved addresses and the stored upload URL from preferences and wires the two
 * radio groups. The address group points HttpManagerUpload at the chosen URL and posts a
 * DownLoadDataEvent, and the size group saves its index under "fenbianlv". Picking first passes a
 * permission check and then opens the album picker with request code 100, whose result replaces
 * strs. The worker sends message 2 for progress and 99 when it is done, the handler then calls
 * StoreService.uploadImgs2, and message 1 closes the progress dialog.
 */
package win.sanyuehuakai.bluetooth.ui.activity.item3;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import butterknife.OnClick;
import win.sanyuehuakai.bluetooth.APP;
import win.sanyuehuakai.bluetooth.BaseActivity;
import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.netUtil.DownLoadDataEvent;
import win.sanyuehuakai.bluetooth.netUtil.HttpManagerUpload;
import win.sanyuehuakai.bluetooth.netUtil.MyObserver;
import win.sanyuehuakai.bluetooth.netUtil.netserver.StoreService;
import win.sanyuehuakai.bluetooth.ui.Address;
import win.sanyuehuakai.bluetooth.ui.activity.item3.DATA.DATAUtil;
import win.sanyuehuakai.bluetooth.util.ImageUtils;
import win.sanyuehuakai.bluetooth.util.PermissionsUtils;
import win.sanyuehuakai.bluetooth.util.PicUtils;
import win.sanyuehuakai.bluetooth.util.PreferencesUtils;
import win.sanyuehuakai.bluetooth.util.TakePickFileUtil;
import win.sanyuehuakai.bluetooth.util.ToastUtils;

public class PicListActivity extends BaseActivity {
    @BindView(R.id.rec)
    RecyclerView rec;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.text_tight)
    TextView text_tight;
    /**
     * Paths shown in the grid, handed to ImageAdapter; every change here is followed by
     * notifyDataSetChanged so the grid matches.
     */
    private List<String> strs = new ArrayList<>();
    /**
     * Saved upload targets parsed from the "Address" preference; only the first four get a radio
     * button, and pos indexes into this list.
     */
    private List<Address> addresses = new ArrayList<>();
    /**
     * Compressed output files, filled by the worker thread, uploaded together and deleted again if
     * the upload fails.
     */
    private List<File> list = new ArrayList<>();
    /**
     * Copy of strs taken when an upload starts, so the worker thread walks a fixed list while the
     * grid can still change.
     */
    private List<String> datas = new ArrayList<>();
    private ProgressDialog dialog;
    private ImageAdapter fileListAdapter;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.rg1)
    RadioGroup rg1;
    @BindView(R.id.hecheng)
    View hecheng;
    @BindView(R.id.radio0)
    RadioButton radio0;
    @BindView(R.id.radio1)
    RadioButton radio1;
    @BindView(R.id.radio2)
    RadioButton radio2;
    @BindView(R.id.radio01)
    RadioButton radio01;
    @BindView(R.id.radio11)
    RadioButton radio11;
    @BindView(R.id.radio21)
    RadioButton radio21;
    @BindView(R.id.radio31)
    RadioButton radio31;
    /**
     * Number of photos an upload needs; also the picker's and the adapter's maximum. initView
     * replaces this default from preferences.
     */
    private int sizeNum = 20;
    @BindView(R.id.text_tight1)
    TextView text_tight1;
    /**
     * url is the stored upload URL, used only to preselect the matching address; time is seconds
     * since the epoch at initView, sent with the upload.
     */
    private String url, time;
    /**
     * Index into DATAUtil.WList that picks the width and height used in compression, 0 to 3.
     */
    private int fenbianlv;
    /**
     * Index of the selected address in addresses and in rg1's children; while compressing, the
     * worker also stores the count of finished photos here for the progress text.
     */
    private int pos;

    @Override
    public int getLayoutId() {
        return R.layout.activity_piclist1;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The extra defaults to true; only an explicit false hides the title bar and shows hecheng
        // as the start button instead of text_tight.
        if (!getIntent().getBooleanExtra("activity", true)) {
            findViewById(R.id.view_title).setVisibility(View.GONE);
            hecheng.setVisibility(View.VISIBLE);
        }
        // With no saved addresses the default "[]" parses to an empty list, and the address group
        // is hidden below.
        addresses.addAll(JSON.parseArray(PreferencesUtils.getString(this, "Address", "[]"), Address.class));
        url = PreferencesUtils.getString(APP.ctx, "uploadUrl", "http://up.photo-upload.example");
        if (addresses == null||addresses.size()==0){
            rg1.setVisibility(View.INVISIBLE);
        }else {
            // Stops at the first address whose URL equals the stored one; with no match pos stays
            // 0, the first address.
            for (int i = 0; i < addresses.size(); i++) {
                if (addresses.get(i).getUrl().equals(url)) {
                    pos = i;
                    break;
                }
            }
        }
        title.setText(R.string.main_title_photo);
        text_tight.setText(R.string.main_btn_create);
        text_tight.setVisibility(View.VISIBLE);
        // A result of zero or less only shows a toast here; the start button refuses to upload in
        // that case.
        sizeNum = PreferencesUtils.getInt(getApplicationContext(), "sizeNum");
        if (sizeNum <= 0) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.main_text_net_no_photo));
        }
        rec.setLayoutManager(new GridLayoutManager(this, 3));
        fileListAdapter = new ImageAdapter(this, strs
        );
        fileListAdapter.setMaxSize(sizeNum);
        rec.setAdapter(fileListAdapter);
        // Deleting a tile removes its path from strs by grid position; tapping the empty tile
        // starts the permission check and picker.
        fileListAdapter.setPicClickListener(new ImageAdapter.PicClickListener() {
            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onItemDel(int position) {
                strs.remove(position);
                fileListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onEmptyBtnClick() {
                showPicSelectDialog();
            }
        });
        time = (new Date().getTime() / 1000) + "";
        if (addresses == null||addresses.size()==0){
            rg1.setVisibility(View.INVISIBLE);
        }else {
            // One radio button per saved address, up to four; with five or more, only the first
            // four can be chosen.
            if (addresses.size() == 1) {
                radio01.setVisibility(View.VISIBLE);
                radio01.setText(addresses.get(0).getName());
                radio11.setVisibility(View.GONE);
                radio21.setVisibility(View.GONE);
                radio31.setVisibility(View.GONE);
            } else if (addresses.size() == 2) {
                radio01.setVisibility(View.VISIBLE);
                radio11.setVisibility(View.VISIBLE);
                radio01.setText(addresses.get(0).getName());
                radio11.setText(addresses.get(1).getName());
                radio21.setVisibility(View.GONE);
                radio31.setVisibility(View.GONE);
            } else if (addresses.size() == 3) {
                radio01.setVisibility(View.VISIBLE);
                radio11.setVisibility(View.VISIBLE);
                radio21.setVisibility(View.VISIBLE);
                radio01.setText(addresses.get(0).getName());
                radio11.setText(addresses.get(1).getName());
                radio21.setText(addresses.get(2).getName());
                radio31.setVisibility(View.GONE);
            } else {
                radio01.setText(addresses.get(0).getName());
                radio11.setText(addresses.get(1).getName());
                radio21.setText(addresses.get(2).getName());
                radio31.setText(addresses.get(3).getName());
                radio01.setVisibility(View.VISIBLE);
                radio11.setVisibility(View.VISIBLE);
                radio21.setVisibility(View.VISIBLE);
                radio31.setVisibility(View.VISIBLE);
            }
        }

        ((RadioButton) rg1.getChildAt(pos)).setChecked(true);
        // The preselected button is checked before this listener is set, so that check does not
        // switch the upload URL or post an event.
        rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                Log.i("TAG","RadioGroup click");
                // The ids map to 0 to 3 in the same order that getChildAt(pos) assumes for rg1's
                // children.
                switch (checkedId) {
                    case R.id.radio01:
                        pos = 0;
                        break;
                    case R.id.radio11:
                        pos = 1;
                        break;
                    case R.id.radio21:
                        pos = 2;
                        break;
                    case R.id.radio31:
                        pos = 3;
                        break;
                }
                HttpManagerUpload.setUrl(addresses.get(pos).getUrl());
                EventBus.getDefault().post(new DownLoadDataEvent());
            }
        });
        fenbianlv = PreferencesUtils.getInt(getApplicationContext(), "fenbianlv", 0);
        // A stored index above 3 falls back to the first button; the default 0 selects radio0.
        if (fenbianlv <= 3) {
            ((RadioButton) rg.getChildAt(fenbianlv)).setChecked(true);
        } else {
            ((RadioButton) rg.getChildAt(0)).setChecked(true);

        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each choice is saved at once, so the next opening of this screen restores it.
                switch (checkedId) {
                    case R.id.radio0:
                        fenbianlv = 0;
                        PreferencesUtils.putInt(getApplicationContext(), "fenbianlv", fenbianlv);
                        break;
                    case R.id.radio1:
                        fenbianlv = 1;
                        PreferencesUtils.putInt(getApplicationContext(), "fenbianlv", fenbianlv);
                        break;
                    case R.id.radio2:
                        fenbianlv = 2;
                        PreferencesUtils.putInt(getApplicationContext(), "fenbianlv", fenbianlv);
                        break;
                    case R.id.radio3:
                        fenbianlv = 3;
                        PreferencesUtils.putInt(getApplicationContext(), "fenbianlv", fenbianlv);
                        break;
                }
            }
        });
    }


    /**
     * Asks for camera and storage access; PermissionsUtils answers through permissionsResult,
     * passPermissons on success or forbitPermissons otherwise.
     */
    private void showPicSelectDialog() {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission
                .WRITE_EXTERNAL_STORAGE, Manifest.permission
                .READ_EXTERNAL_STORAGE};
        PermissionsUtils.getInstance().chekPermissions(this, permissions,
                permissionsResult);
    }

    PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {
            // Before the first pick, writes a default settings file through DATAUtil.saveSetFile
            // when DATAUtil.fileName is missing from the set folder on external storage.
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/kutun/set/", DATAUtil.fileName);
            if (!file.exists()) {
                DATAUtil.saveSetFile(0, 10, 36, 8, 72, 4, 0, 0);
            }
            // Opens the album with request code 100, the paths already in strs and sizeNum as the
            // limit; the choice comes back in onActivityResult.
            PicUtils.openAblumToSelectPicAuto(PicListActivity.this, strs, 100, sizeNum);
        }

        @Override
        public void forbitPermissons() {
            Toast.makeText(getApplicationContext(), getString(R.string.Permissionfailed), Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        // Forwards the runtime permission result so PermissionsUtils can call permissionsResult.
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode,
                permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with code 100 is handled; the returned "select_result" list
        // replaces the grid's contents rather than adding to them.
        if (resultCode == RESULT_OK && requestCode == 100) {
            List<String> pathList = data.getStringArrayListExtra("select_result");
            strs.clear();
            strs.addAll(pathList);
            fileListAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.title_left, R.id.text_tight, R.id.zhuan, R.id.hecheng})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();

                break;
            // Both buttons start the upload. At least sizeNum photos are needed, and both buttons
            // stay unclickable until an upload error enables them again.
            case R.id.text_tight:
            case R.id
                    .hecheng:
                if (sizeNum <= 0) {
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.main_text_net_no_photo));
                    return;
                }
                if (strs.size() < sizeNum) {
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.main_text_photo_no_enough));
                    return;
                }
                datas.clear();
                datas.addAll(strs);

                // Cleared so output files from an earlier attempt are not uploaded again.
                list.clear();
                text_tight.setClickable(false);
                hecheng.setClickable(false);
                // The dialog exists before the thread starts because the handler's messages use
                // it; it is shown after start, yet still before any message runs, since those run
                // on the main thread only after click returns.
                dialog =new ProgressDialog(this);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // This lowers the field for this and later uploads, but the saved
                        // preference keeps 3.
                        if (datas.size() >= 20) {
                            if (fenbianlv == 3) {
                                //大于20张加载掉3降帧
                                fenbianlv = 2;
                            }
                        }
                        for (int i = 0; i < datas.size(); i++) {//上传前重新压缩
                            String path = datas.get(i);
                            // The output keeps the source's file name inside
                            // TakePickFileUtil.getFileDir(), e.g. .../DCIM/a.jpg becomes
                            // <dir>a.jpg; an existing file there is deleted first.
                            String desPath =TakePickFileUtil.getFileDir() + path.substring(path.lastIndexOf("/") + 1);
                            if (new File(desPath).exists()) {
                                new File(desPath).delete();
                            }
                            // Width and height both come from DATAUtil.WList at the chosen index,
                            // and the rotation is whatever the adapter's getAngle reports at this
                            // moment.
                            ImageUtils.compressBitmap(path,
                                    700,
                                    desPath,
                                    DATAUtil.WList[fenbianlv], DATAUtil.WList[fenbianlv], fileListAdapter.getAngle(), datas.size() > 10000);

                            // Copies GPS position, focal lengths, orientation, camera make and
                            // model from the source's EXIF into the output; an IOException is only
                            // printed, and the file is still uploaded.
                            try {
                                ExifInterface exif = new ExifInterface(path);
                                ExifInterface exif1 = new ExifInterface(desPath);
                                Log.i(TAG, path);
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
                            // Progress counter, e.g. after the third of 25 photos the dialog shows
                            // 3/25.
                            pos = i + 1;
                            list.add(new File(desPath));
                            handler.sendEmptyMessage(2);
                        }
                        // File.compareTo orders by path name, so files are uploaded in name order,
                        // not in the order they were picked.
                        Collections.sort(list);
                        // The upload itself starts on the main thread through the handler.
                        handler.sendEmptyMessage(99);
                    }
                }).start();
                dialog.show();
                break;
            case R.id.zhuan:
                // The rotation set here is read through getAngle when compression runs.
                fileListAdapter.zhuan();
                break;
            default:
                break;
        }
    }

    /**
     * Created with the activity on the main thread, so the worker's messages run on the UI thread:
     * 2 updates progress, 99 starts the upload, 1 closes the dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dialog.dismiss();
                    break;
                case 2://图片压缩进度
                    dialog.setMessage(getString(R.string.main_text_process) + "：" + pos + "/" + datas.size());
                    break;
                case 99:
                    dialog.setMessage("creating...");
                    // Sends every compressed file in one call, with the time captured in initView.
                    StoreService.uploadImgs2(APP.MAC, time, "1", list, new MyObserver<String>(PicListActivity.this,
                            true) {
                        @Override
                        protected void onHandleError(String msg) {
                            // On failure the temporary files are removed, the message is shown and
                            // both start buttons work again, so the user can retry.
                            super.onHandleError(msg);
                            //删除临时压缩文件
                            for (File file : list) {
                                file.delete();
                            }
                            ToastUtils.showToast(getApplicationContext(),msg);
                            handler.sendEmptyMessage(1);
                            text_tight.setClickable(true);
                            hecheng.setClickable(true);
                        }

                        @Override
                        protected void onHandleSuccess(String s) {
                            // On success the dialog and the screen close; the start buttons stay
                            // disabled.
                            super.onHandleSuccess(s);
                            ToastUtils.showToast(getApplicationContext(),getString(R.string.main_text_file_submit_ok));
                            handler.sendEmptyMessage(1);
                            finish();
                        }
                    });
                    break;
            }
        }
    };



}
