/*
 * Shows the device list and, for a bonded device, checks its address with a server before
 * connecting. A tap on a bonded row posts the MAC address without colons from a worker thread,
 * parses the JSON reply into baseBean on the UI thread and, on either accepted status, connects
 * through APP.mLeService (or initialises it) and stores two picture fields. A tap on any other row
 * opens the system Bluetooth settings. Connection events from bleCallBack reach the UI as handler
 * messages 1 and 2, which update APP state and close the screen on connect.
 */
package win.sanyuehuakai.bluetooth.ui.activity.item3;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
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
import win.sanyuehuakai.bluetooth.netUtil.BaseBean;
import win.sanyuehuakai.bluetooth.ui.util.BleCallBack;
import win.sanyuehuakai.bluetooth.util.PreferencesUtils;
import win.sanyuehuakai.bluetooth.util.ToastUtils;

/**
 * 蓝牙列表
 */

public class BleListActivity2 extends BaseActivity {

    /**
     * These fields are assigned by BleListActivity2_ViewBinding.
     */
    TextView title;
    TextView text_tight;
    Button search;
    RecyclerView rv;
    TextView tv_tips;

    @Override
    public int getLayoutId() {
        return R.layout.activity_blelist;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        title.setText(R.string.main_text_blue_tooth_set);
        text_tight.setText(R.string.main_text_search);
        text_tight.setVisibility(View.VISIBLE);
        rv.setLayoutManager(new LinearLayoutManager(this));
        mBleDevAdapter = new BleDevAdapter2(new BleDevAdapter2.Listener() {
            @Override
            public void onItemClick(final BluetoothDevice dev,boolean isOk) {
                if (isOk){
                    // The callback is registered before the request so that a later onConnected
                    // reaches this screen.
                    if (APP.mLeService != null) {
                        APP.mLeService.setCallBack(bleCallBack);
                    }
                    // The network request runs off the main thread; only the parse and the UI
                    // updates are posted back through runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Colons are removed, so "AA:BB:CC:DD:EE:FF" is sent as
                            // "AABBCCDDEEFF".
                            final String msg = get(dev.getAddress().replace(":", ""));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    baseBean = JSON.parseObject(msg,BaseBean.class);
                                    // When the parse yields no object, the flow ends here with no
                                    // message to the user.
                                    if (baseBean == null) {
                                        return;
                                    }
                                    if (2000 == baseBean.getStatus()||4002 == baseBean.getStatus()){

                                        if (APP.mLeService != null) {
                                            APP.mLeService.conn(dev);
                                        } else {
                                            // When no service exists yet this call only
                                            // initialises it; the tapped device is not connected
                                            // in the same step.
                                            APP.initBle(BleListActivity2.this);
                                        }
                                        PreferencesUtils.putString(getApplicationContext(), "pic_list", baseBean.getPic_list());
                                        PreferencesUtils.putString(getApplicationContext(), "pic_add", baseBean.getPic_add());

                                    }else {
                                        // Any other status shows the server's own message as a
                                        // toast.
                                        ToastUtils.showToast(getApplicationContext(),baseBean.getMsg());
                                    }

                                }
                            });

                            // Logs the raw reply on the worker thread, possibly before the posted
                            // parse has run.
                            Log.i("TAG",msg);
                        }
                    }).start();
                }else {
                    // A device that is not bonded sends the user to the system settings to pair
                    // it.
                    Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                    startActivity(intent);
                }

            }
        });
        rv.setAdapter(mBleDevAdapter);
        if (APP.mLeService != null) {
            APP.mLeService.setCallBack(bleCallBack);
        }

    }


    /**
     * Sends "code=" followed by the MAC as the POST body and returns the reply trimmed to the span
     * from the first "{" to the last "}". For example, a reply of ok{"a":1} followed by a newline
     * returns {"a":1}. The reply is read in 1024-byte chunks, and each chunk is decoded as UTF-8.
     */
    public static String get(String mac) {
        String message = "";
        try {
            URL url = new URL("http://www.vrservice.example/api?act=verify_code");  // 把字符串转换为URL请求地址
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();// 打开连接
            connection.setDoOutput(true);                  // post需要手动设置为true，get不需要，但不影响
            connection.setDoInput(true);                   // 设置是否从httpUrlConnection读入，默认情况下是true;
            connection.setRequestMethod("POST");           // 设置以Post方式提交数据
            connection.setUseCaches(false);                // Post 请求不能使用缓存
            connection.setConnectTimeout(5000);            // 设置连接主机超时时间
            connection.connect();// 连接，从上述至此的配置必须要在connect之前完成，
            StringBuffer params = new StringBuffer();
            params.append("code=" + mac);
            // The body is encoded with the platform default charset.
            byte[] bypes = params.toString().getBytes();
            connection.getOutputStream().write(bypes);// 输入参数
            InputStream inputStream = connection.getInputStream();
            byte[] data = new byte[1024];
            StringBuffer sb = new StringBuffer();
            int len = 0;
            while ((len = inputStream.read(data)) != -1) {
                String s = new String(data, 0, len, Charset.forName("utf-8"));
                sb.append(s);
            }
            message = sb.toString();
            message =  message.substring(message.indexOf("{"),message.lastIndexOf("}")+1);
            inputStream.close();
            connection.disconnect();// 关闭连接
        } catch (Exception e) {
            e.printStackTrace();
            // A failed request, or a reply with no JSON object, gives an empty answer.
            message = "";
        }
        return message;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // 蓝牙列表
    private BleDevAdapter2 mBleDevAdapter;
    private BaseBean baseBean;

    /**
     * Starts the adapter's rescan; it takes a View so it can serve as a click handler.
     */
    public void reScan(View view) {
        mBleDevAdapter.reScan();

    }


    /**
     * The binding wires title_left, which closes the screen, and text_tight, which rescans, to
     * this method.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.text_tight:
                mBleDevAdapter.reScan();
                break;
        }
    }

    /**
     * Created on the activity's thread, so the connection callbacks reach the UI only through
     * these messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Connected: marks APP as connected and closes the list.
                case 1:
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.main_text_bluetootn_link_ok));
                    APP.isConn = true;
                    finish();
                    break;
                // Disconnected: clears the stored state and tells the user.
                case 2:
                    APP.isConn = false;
                    APP.MAC = "";
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.main_text_no_link));
                    break;
            }
        }
    };

    // 蓝牙连接回调
    private BleCallBack bleCallBack = new BleCallBack() {
        @Override
        public void onConnected(String mac) {
            super.onConnected(mac);
            // The address is stored without colons, the same form that was sent for verification.
            APP.MAC = mac.replace(":", "");
            PreferencesUtils.putString(getApplicationContext(), "MAC", APP.MAC);
            // baseBean holds the latest parsed verification reply; while it is null, the bind time
            // keeps its earlier value.
            if (baseBean!=null){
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




}
