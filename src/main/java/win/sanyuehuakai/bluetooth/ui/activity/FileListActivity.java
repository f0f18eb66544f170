/*
 * Shows the files that TakePickFileUtil finds in its file directory as a swipe-menu list. When a
 * row's menu action fires, the file is deleted from disk and from the list. The title's right icon
 * opens DoenLoadListActivity, but only while APP.isConn says a device is connected.
 * getInfo(String) reads a set of EXIF tags from one image path and logs them, turning the GPS
 * latitude and longitude into decimal degrees with toDecimalDegrees.
 */
package win.sanyuehuakai.bluetooth.ui.activity;

import android.content.Intent;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import win.sanyuehuakai.bluetooth.APP;
import win.sanyuehuakai.bluetooth.BaseActivity;
import win.sanyuehuakai.bluetooth.DoenLoadListActivity;
import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.ui.adapter.FileListAdapter;
import win.sanyuehuakai.bluetooth.util.TakePickFileUtil;
import win.sanyuehuakai.bluetooth.util.ToastUtils;
import win.sanyuehuakai.bluetooth.view.SlideRecyclerView;

public class FileListActivity extends BaseActivity {
    TextView title;
    ImageView title_right;
    SlideRecyclerView rec;
    /**
     * Paths backing the list; the same List object is handed to the adapter and is changed in
     * place, never replaced.
     */
    private List<String> strs = new ArrayList<>();
    private FileListAdapter fileListAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_piclist;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title.setText(R.string.main_title_photo);
        // The right icon is shown only on this screen; its click opens the download list when
        // connected.
        title_right.setVisibility(View.VISIBLE);
        title_right.setImageResource(R.drawable.icon6);

        rec.setLayoutManager(new LinearLayoutManager(this));
        fileListAdapter = new FileListAdapter(this, strs);
        rec.setAdapter(fileListAdapter);
        fileListAdapter.setListener(new FileListAdapter.Listener() {
            @Override
            public void listen(int pos) {
                // The path is read before remove shifts later entries down, and the file is
                // deleted before its entry goes; the open swipe menu is closed before the refresh.
                TakePickFileUtil.deleteFile(strs.get(pos));
                strs.remove(pos);
                rec.closeMenu();
                fileListAdapter.notifyDataSetChanged();
            }

            @Override
            public void listenLong(int pos) {

            }
        });

        // Loads the paths after the adapter is attached; the no-argument getInfo has an empty
        // body.
        getList();
        getInfo();

    }

    private void getInfo() {
    }

    private void getList() {
        // Clearing first keeps a repeated call from duplicating entries.
        strs.clear();
        strs.addAll(TakePickFileUtil.checkListDir(TakePickFileUtil.getFileDir()));
        Log.i("FileListActivity", "FileListActivity");
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                // Returns early with a toast asking the user to connect a Bluetooth device first.
                if (!APP.isConn) {
                    ToastUtils.showToast(getApplicationContext(), "请先连接蓝牙设备");
                    return;
                }
                startActivity(new Intent(getApplicationContext(), DoenLoadListActivity.class));
                break;
        }

    }

    private void getInfo(String p) {
        try {
            // Throws IOException for an unreadable path, which the catch only prints, so nothing
            // is logged for that file.
            ExifInterface exifInterface = new ExifInterface(p);
            // getAttribute returns null for a missing tag, and that null is appended as the text
            // null below.
            String guangquan = exifInterface.getAttribute(ExifInterface.TAG_APERTURE);//String,光圈Aperture
            String shijain = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);//String,时间
            String baoguangshijian = exifInterface.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);//String,曝光时长Exposure time
            String jiaoju = exifInterface.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);//焦距&nbsp;FocalLength
            String chang = exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);//长ImageLength
            String kuan = exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);//宽ImageWidth
            String moshi = exifInterface.getAttribute(ExifInterface.TAG_MODEL);//型号Model
            String zhizaoshang = exifInterface.getAttribute(ExifInterface.TAG_MAKE);//制造商Make
            String iso = exifInterface.getAttribute(ExifInterface.TAG_ISO);//ISO iso
            String jiaodu = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);//角度Orientation
            String baiph = exifInterface.getAttribute(ExifInterface.TAG_WHITE_BALANCE);//白平衡whiteblance
            String altitude_ref = exifInterface.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF);//海拔高度GPSAltitudeRef
            String altitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_ALTITUDE);//GPS参考高度GPSAltitude
            String latitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);//GPS纬度GPSLatitude
            String latitude_ref = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            String longitude_ref = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);//GPS参考经度GPSLongitudeRef
            String longitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);//GPS经度GPSLongitude
            String timestamp = exifInterface.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP);//GPS时间戳GPSTimestamp
            String processing_method = exifInterface.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD);//GPS定位类型GPSProcessingMethod
            // Missing GPS tags give 0.0 here, since toDecimalDegrees returns zero for null.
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
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // converts an EXIF "deg/1,min/1,sec/100" rational triple into decimal degrees
    private double toDecimalDegrees(String coordinate){
        // Starts at zero, which is also the result for a null coordinate.
        double duNum = 0.0;
        if(coordinate==null){
            return duNum;
        }
        String[] split = coordinate.split(",");
        // Part i is divided by 60 to the power i: for 30/1,15/1,3600/100 the sum is 30 + 15/60 +
        // 36/3600 = 30.26.
        for (int i = 0; i < split.length; i++) {
            String[] str = split[i].split("/");
            double v = Double.parseDouble(str[0]) / Double.parseDouble(str[1]);
            duNum += v / Math.pow(60, i);
        }
        return duNum;
    }
}
