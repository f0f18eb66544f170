/*
 * Runs a shorter form of the device list flow. A tapped device's colon-free address is posted to
 * the verification service on a worker thread, and an accepted reply makes APP.mLeService connect
 * to it. bleCallBack records the MAC and bind time, then posts to handler, which on success only
 * sets APP.isConn and closes the screen. Unlike BleListActivity, it picks no next screen, sets no
 * APP.type and stores no picture settings.
 */
package win.sanyuehuakai.bluetooth.ui.activity;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import win.sanyuehuakai.bluetooth.APP;
import win.sanyuehuakai.bluetooth.BaseActivity;
import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.ble.BleDevAdapter;
import win.sanyuehuakai.bluetooth.netUtil.BaseBean;
import win.sanyuehuakai.bluetooth.ui.util.BleCallBack;
import win.sanyuehuakai.bluetooth.util.ToastUtils;

public class FirstActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_blelist;
    }

    /**
     * Runs on the main thread it was created on. Message 1 marks the link up and closes this
     * screen; message 2 clears isConn and MAC but leaves APP.type as it was.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.main_text_bluetootn_link_ok));
                    APP.isConn = true;
                    finish();
                    break;
                case 2:
                    APP.isConn = false;
                    APP.MAC = "";
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.mian_text_bluetooth_link_no));
                    break;
            }
        }
    };
    TextView title;
    TextView text_tight;
    Button search;
    RecyclerView rv;
    TextView tv_tips;

    private BleDevAdapter mBleDevAdapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        title.setText(R.string.main_text_bluetooth_set);
        text_tight.setText(R.string.main_text_search);

        text_tight.setVisibility(View.VISIBLE);
        rv.setLayoutManager(new LinearLayoutManager(this));

        mBleDevAdapter = new BleDevAdapter(new BleDevAdapter.Listener() {
            @Override
            public void onItemClick(final BluetoothDevice dev) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The blocking request runs off the main thread; the reply is parsed and
                        // acted on back on the UI thread.
                        final String msg = get(dev.getAddress().replace(":", ""));
                        runOnUiThread(new Runnable() {
                            public void run() {
                                baseBean = JSON.parseObject(msg, BaseBean.class);
                                // A null parse result ends the tap with no toast and no
                                // connection.
                                if (baseBean == null) {
                                    return;
                                }
                                // Status 2000 or 4002 counts as accepted; other statuses show the
                                // server's msg.
                                if (2000 == baseBean.getStatus() || 4002 == baseBean.getStatus()) {
                                    // Requires APP.mLeService to be set; initView has already
                                    // registered bleCallBack on it.
                                    APP.mLeService.conn(dev);
                                } else {
                                    ToastUtils.showToast(getApplicationContext(), baseBean.getMsg());
                                }
                            }
                        });
                        Log.i("TAG", msg);
                    }
                }).start();
            }
        });
        rv.setAdapter(mBleDevAdapter);
        // Requires APP.mLeService to exist before this screen opens; the callback is registered
        // once here, not on each tap.
        APP.mLeService.setCallBack(bleCallBack);
    }

    /**
     * Last parsed reply; onConnected copies its bind time into APP.buildTime.
     */
    private BaseBean baseBean;

    /**
     * Posts act=verify_code&code=<mac> as a form body and returns the JSON object cut from the
     * reply, or an empty string on any exception.
     */
    public static String get(String mac) {
        String message = "";
        try {
            URL url = new URL("http://www.device-verify.example/api");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);// 设置是否向httpUrlConnection输出
            connection.setDoInput(true);// 设置是否从httpUrlConnection读入
            connection.setRequestMethod("POST");// 设置请求
            connection.setUseCaches(false);
            connection.setConnectTimeout(5000);
            connection.connect();
            StringBuffer params = new StringBuffer();
            params.append("act=verify_code&code=" + mac);
            byte[] bypes = params.toString().getBytes();
            connection.getOutputStream().write(bypes);
            InputStream inputStream = connection.getInputStream();

            byte[] data = new byte[1024];
            StringBuffer sb = new StringBuffer();
            int len;
            while ((len = inputStream.read(data)) != -1) {
                String s = new String(data, 0, len, Charset.forName("utf-8"));
                sb.append(s);
            }
            // For a reply such as x{"status":4002}y, the cut below keeps {"status":4002}.
            message = sb.toString();
            // keep only the JSON object of the response
            message = message.substring(message.indexOf("{"), message.lastIndexOf("}") + 1);
            inputStream.close();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed request, or a reply with no JSON object, gives an empty answer.
            message = "";
        }
        return message;
    }

    /**
     * onConnected stores the colon-free MAC and, when a reply was parsed, its bind time before
     * posting 1; onDisconnected only posts 2.
     */
    private BleCallBack bleCallBack = new BleCallBack() {

        @Override
        public void onConnected(String mac) {
            super.onConnected(mac);
            APP.MAC = mac.replace(":", "");
            if (baseBean != null) {
                APP.buildTime = baseBean.getBind_time();
            }
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onDisconnected(String mac) {
            super.onDisconnected(mac);
            handler.sendEmptyMessage(2);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void reScan(View view) {
        mBleDevAdapter.reScan();
    }

    /**
     * title_left closes the screen; text_tight restarts the adapter's scan.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.text_tight:
                mBleDevAdapter.reScan();
                break;
        }
    }
}
