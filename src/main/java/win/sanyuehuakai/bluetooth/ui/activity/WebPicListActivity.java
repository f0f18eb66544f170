/*
 * Shows a paged list of pictures returned by StoreService.getFileList for APP.MAC, with
 * pull-to-refresh and load-more. The page field is shared between the loading listener and
 * getInfo(): refresh resets it to 1, load-more raises it, and the request sends it as text. The
 * response replaces the list on page 1 and appends to it otherwise, while an error lowers a raised
 * page again. The list strs is the adapter's backing data, so it is changed in place and then the
 * adapter is notified. An overload of getInfo reads a local image's EXIF tags and logs them,
 * turning GPS coordinates into decimal degrees with toDecimalDegrees.
 */
package win.sanyuehuakai.bluetooth.ui.activity;

import android.media.ExifInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import win.sanyuehuakai.bluetooth.APP;
import win.sanyuehuakai.bluetooth.BaseActivity;
import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.netUtil.MyObserver;
import win.sanyuehuakai.bluetooth.netUtil.netserver.StoreService;
import win.sanyuehuakai.bluetooth.ui.Address;
import win.sanyuehuakai.bluetooth.ui.PicInfo;
import win.sanyuehuakai.bluetooth.ui.adapter.WebPicListAdapter;
import win.sanyuehuakai.bluetooth.util.PreferencesUtils;

public class WebPicListActivity extends BaseActivity {

    XRecyclerView rec;
    TextView title;
    private WebPicListAdapter fileListAdapter;
    /**
     * Backing list shared with the adapter; it is replaced on page 1 and appended to on later
     * pages.
     */
    private List<PicInfo> strs = new ArrayList<>();
    /**
     * Page to request next; it starts at 1 and never drops below 1.
     */
    private int page = 1;
    List<Address> addresses = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_weblist;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Saved addresses are read from the "Address" preference as a JSON array; when none is
        // stored, the "[]" default leaves the list empty.
        addresses.addAll(JSON.parseArray(PreferencesUtils.getString(this, "Address", "[]"), Address.class));
        title.setText(R.string.main_text_create_photo);
        rec.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given strs itself, so later changes show after notifyDataSetChanged.
        fileListAdapter = new WebPicListAdapter(this, strs);
        rec.setAdapter(fileListAdapter);
        rec.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, which makes the response replace the list.
                page = 1;
                getInfo();
            }

            @Override
            public void onLoadMore() {
                // page is incremented before the request, so the request asks for the next page;
                // a failed request takes it back.
                page++;
                getInfo();
            }
        });
        // First load, for page 1.
        getInfo();
    }

    private void getInfo() {
        // page is read again when the response arrives: results for page 1 clear the list, and
        // later pages append.
        StoreService.getFileList(APP.MAC, page + "", new MyObserver<String>(this, true) {
            @Override
            protected void onHandleSuccess(String s) {
                super.onHandleSuccess(s);
                // Both loading indicators are ended, whichever gesture started the request.
                rec.loadMoreComplete();
                rec.refreshComplete();
                if (page == 1) {
                    strs.clear();
                }
                // For example, a refresh that returns 10 items followed by a load-more for page 2
                // that returns 10 more leaves 20.
                strs.addAll(JSON.parseArray(s, PicInfo.class));
                fileListAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onHandleError(String msg) {
                super.onHandleError(msg);
                // Indicators are ended on failure too, so the list can be pulled again.
                rec.loadMoreComplete();
                rec.refreshComplete();
                // A failed load-more takes its page back, so the next one asks for it again.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
        }
    }

    //获取图片属性
    private void getInfo(String path) {
        // Reads the EXIF tags of the image at path and logs them as one text block; if the file
        // cannot be read, only the IOException is printed.
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
            // 读取图片中相机型号、拍摄时间、光圈等信息
            final String guangquan = exifInterface.getAttribute(ExifInterface.TAG_F_NUMBER);
            final String shijain = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
            final String baoguangshijian = exifInterface.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);
            final String jiaoju = exifInterface.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
            final String chang = exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);
            final String kuan = exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
            final String moshi = exifInterface.getAttribute(ExifInterface.TAG_MODEL);
            final String zhizaoshang = exifInterface.getAttribute(ExifInterface.TAG_MAKE);
            final String iso = exifInterface.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS);
            final String jiaodu = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
            final String baiph = exifInterface.getAttribute(ExifInterface.TAG_WHITE_BALANCE);

            final String altitude_ref = exifInterface.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF);
            final String altitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_ALTITUDE);
            // GPS values arrive as the rational text that toDecimalDegrees parses; a missing tag
            // comes back as null.
            final String latitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            final String latitude_ref = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            final String longitude_ref = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
            final String longitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);

            final String timestamp = exifInterface.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP);
            final String processing_method = exifInterface.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD);
            // 将经纬度从EXIF经纬度度分秒的格式，转换为度的格式
            final double lat = toDecimalDegrees(latitude);
            final double lon = toDecimalDegrees(longitude);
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
            // Missing GPS tags reach the log as 0.0, because toDecimalDegrees returns that for
            // null.
            stringBuilder.append("GPS经度 = " + lat + "\n");
            stringBuilder.append("GPS经度 = " + lon + "\n");
            Log.i("FileListActivity", stringBuilder.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts EXIF degree, minute and second rationals to decimal degrees: each part is its
     * numerator over its denominator, divided by 60 to the power of its position. For example,
     * 30/1,15/1,3000/100 gives 30 + 15/60 + 30/3600 = 30.258333.
     */
    private double toDecimalDegrees(String string) {
        // A missing tag yields 0.0, which cannot be told apart from a true zero.
        if (string == null) {
            return 0.0;
        }
        double degrees = 0;
        String[] split = string.split(",");  //分别对应 度 分 秒
        for (int i = 0; i < split.length; i++) {
            String[] s = split[i].split("/");  //将每段的分子和分母分开
            // This is double division, so a zero denominator gives Infinity or NaN instead of
            // throwing.
            double v = Double.parseDouble(s[0]) / Double.parseDouble(s[1]);
            degrees += v / Math.pow(60, i);
        }
        return degrees;
    }

}
