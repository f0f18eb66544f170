/*
 * Lists the names TakePickFileUtil.checkListDir returns for the app's file directory and lets the
 * user delete or rename them. Views come from the generated FileListActivity1_ViewBinding, which
 * routes both title buttons to click. A swipe-menu action deletes an entry and removes its row. A
 * long press opens a dialog that copies the folder to a new name, clears the old one and rebuilds
 * the list. getInfo(String) reads an image's EXIF tags and logs them, with GPS latitude and
 * longitude converted to decimal degrees.
 */
package win.sanyuehuakai.bluetooth.ui.activity.item3;

import android.content.Intent;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import win.sanyuehuakai.bluetooth.APP;
import win.sanyuehuakai.bluetooth.BaseActivity;
import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.ui.adapter.FileListAdapter;
import win.sanyuehuakai.bluetooth.util.CreateUserDialog;
import win.sanyuehuakai.bluetooth.util.TakePickFileUtil;
import win.sanyuehuakai.bluetooth.util.ToastUtils;
import win.sanyuehuakai.bluetooth.view.SlideRecyclerView;

public class FileListActivity1 extends BaseActivity {

    TextView title;
    ImageView title_right;
    SlideRecyclerView rec;
    private FileListAdapter fileListAdapter;
    /**
     * Names from checkListDir, shared with the adapter; the positions passed to the listener index
     * into this list.
     */
    private List<String> strs = new ArrayList<>();
    private CreateUserDialog createUserDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_piclist;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (!getIntent().getBooleanExtra("activity", true)) {
            findViewById(R.id.view_title).setVisibility(View.GONE);
        }
        title.setText(R.string.main_title_photo);
        title_right.setVisibility(View.VISIBLE);
        title_right.setImageResource(R.drawable.icon6);
        rec.setLayoutManager(new LinearLayoutManager(this));
        fileListAdapter = new FileListAdapter(this, strs);
        rec.setAdapter(fileListAdapter);
        fileListAdapter.setListener(new FileListAdapter.Listener() {
            @Override
            public void listen(int pos) {
                // The file is deleted before its row is removed, both using pos, so pos must still
                // be valid for strs.
                TakePickFileUtil.deleteFile(strs.get(pos));
                strs.remove(pos);
                // Closes the open swipe menu before the data change is announced.
                rec.closeMenu();
                fileListAdapter.notifyDataSetChanged();
            }

            @Override
            public void listenLong(int pos) {
                showDialogEnter(pos);
            }
        });
        getList();
        getInfo();
    }

    private void showDialogEnter(final int pos) {
        createUserDialog = new CreateUserDialog(this, new CreateUserDialog.OnSureListener() {
            @Override
            public void onSure(String data) {
                ToastUtils.showToast(getApplicationContext(), getString(R.string.main_text_file_notexist_and_copy));
                // The path is getFileDir() followed directly by the entered name, the same way the
                // old folder's path is built from strs.get(pos).
                File file = new File(TakePickFileUtil.getFileDir() + data);
                // An existing target leaves the dialog open so another name can be entered.
                if (file.exists()) {
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.main_text_exist_redo));
                    return;
                }
                createUserDialog.dismiss();
                file.mkdir();
                // The contents are copied into the new folder first, and only then is delFiles
                // called on the old folder, so a rename is a copy followed by a clear.
                TakePickFileUtil.copyFolder(getApplicationContext(), TakePickFileUtil.getFileDir() + strs.get(pos), file.getAbsolutePath(), null);
                TakePickFileUtil.delFiles(new File(TakePickFileUtil.getFileDir() + strs.get(pos)), "");
                // Rebuilds strs from disk so the list shows the folders as they are after the
                // copy.
                getList();
                getInfo();
                ToastUtils.showToast(getApplicationContext(), getString(R.string.main_text_rename_ok));
                fileListAdapter.notifyDataSetChanged();
            }
        });
        createUserDialog.show();
    }

    private void getInfo() {

    }

    private void getList() {
        strs.clear();
        // Clearing and refilling in place keeps the list instance the adapter holds.
        strs.addAll(TakePickFileUtil.checkListDir(TakePickFileUtil.getFileDir()));
        Log.i("FileListActivity", "FileListActivity");
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                // The download screen opens only while APP.isConn is true; otherwise a toast
                // reports that there is no link.
                if (!APP.isConn) {
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.main_text_no_link));
                    return;
                }
                startActivity(new Intent(getApplicationContext(), win.sanyuehuakai.bluetooth.DoenLoadListActivity.class));
                break;
        }
    }

    private void getInfo(String path) {
        ExifInterface exifInterface;
        try {
            // getAttribute returns null for a missing tag, and that null is appended to the log
            // text as "null".
            exifInterface = new ExifInterface(path);
            String guangquan = exifInterface.getAttribute(ExifInterface.TAG_APERTURE);
            String shijain = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
            String baoguangshijian = exifInterface.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);
            String jiaoju = exifInterface.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
            String chang = exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);
            String kuan = exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
            String moshi = exifInterface.getAttribute(ExifInterface.TAG_MODEL);
            String zhizaoshang = exifInterface.getAttribute(ExifInterface.TAG_MAKE);
            String iso = exifInterface.getAttribute(ExifInterface.TAG_ISO);
            String jiaodu = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
            String baiph = exifInterface.getAttribute(ExifInterface.TAG_WHITE_BALANCE);
            String altitude_ref = exifInterface.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF);
            String altitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_ALTITUDE);
            String latitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String latitude_ref = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            String longitude_ref = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
            String longitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            String timestamp = exifInterface.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP);
            String processing_method = exifInterface.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD);
            // The rational triples are converted to degrees; the ref strings are logged
            // separately, so no sign is applied to the results.
            double lat = toDecimalDegrees(latitude);
            double lon = toDecimalDegrees(longitude);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("光圈 = " + guangquan + "\n");
            stringBuilder.append("时间 = " + shijain + "\n");
            stringBuilder.append("曝光时长 = " + baoguangshijian + "\n");
            stringBuilder.append("焦距 = " + jiaoju + "\n");
            stringBuilder.append("长 = " + chang + "\n");
            stringBuilder.append("宽 = " + kuan + "\n");
            stringBuilder.append("型号 = " + moshi + "\n");
            stringBuilder.append("制造商 = " + zhizaoshang + "\n");
            stringBuilder.append("ISO = " + iso + "\n");
            stringBuilder.append("角度 = " + jiaodu + "\n");
            stringBuilder.append("白平衡 = " + baiph + "\n");
            stringBuilder.append("海拔高度 = " + altitude_ref + "\n");
            stringBuilder.append("GPS参考高度 = " + altitude + "\n");
            stringBuilder.append("GPS时间戳 = " + timestamp + "\n");
            stringBuilder.append("GPS定位类型 = " + processing_method + "\n");
            stringBuilder.append("GPS参考经度 = " + latitude_ref + "\n");
            stringBuilder.append("GPS参考纬度 = " + longitude_ref + "\n");
            stringBuilder.append("GPS经度 = " + lat + "\n");
            stringBuilder.append("GPS经度 = " + lon + "\n");
            Log.i("FileListActivity", stringBuilder.toString());
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /*
       将 xx/1,xx/1,xxx/100 形式的GPS经纬度数据换算为十进制度数
    */
    private double toDecimalDegrees(String coordinate) {
        // A null coordinate yields 0.
        double degrees = 0;
        if (coordinate == null) {
            return degrees;
        }

        String[] coordinates = coordinate.split(",");
        for (int i = 0; i < coordinates.length; i++) {
            // Each comma-separated part is split into numerator and denominator, so every part
            // must contain a "/".
            String[] coordinateSplit = coordinates[i].split("/");
            double numerator = Double.parseDouble(coordinateSplit[0]);
            double denominator = Double.parseDouble(coordinateSplit[1]);
            double result = numerator / denominator;
            // Part i is divided by 60^i, so degrees, minutes and seconds add up as degrees; for
            // "30/1,15/1,3000/100" the result is 30 + 15/60 + 30/3600 = 30.258333.
            degrees = result / Math.pow(60.0, i) + degrees;
        }

        return degrees;
    }

}
