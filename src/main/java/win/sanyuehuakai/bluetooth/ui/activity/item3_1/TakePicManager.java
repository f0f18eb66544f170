/*
 * Relays Bluetooth LE traffic for picture taking. doCmd writes command bytes to the shared
 * APP.mLeService, and replies arrive through bleCallBack, which init registers on that service.
 * handleData checks the first two reply bytes and, on a match, tells the registered OverListener
 * to take the picture; any other reply shows a failure toast. getIntance hands out one shared
 * instance, so the listener and callback persist across screens. getByte builds a framed command
 * from an input of at least 12 bytes.
 */
package win.sanyuehuakai.bluetooth.ui.activity.item3_1;

import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import win.sanyuehuakai.bluetooth.APP;
import win.sanyuehuakai.bluetooth.ui.util.BleCallBack;

/**
 * -------------------------
 * --拍摄图片--
 * -------------------------
 */

public class TakePicManager {

    private String TAG = "TakePicManager";

    /**
     * 初始化回调
     */
    private BleCallBack bleCallBack = new BleCallBack() {
        // Every characteristic change is routed to handleData as its raw value bytes, whichever
        // characteristic it came from.
        @Override
        public void onCharacteristicChanged(String address, BluetoothGattCharacteristic characteristic) {
            handleData(characteristic.getValue());


        }
    };

    private OverListener listener;

    /**
     * 对接收回来的数据进行处理
     */
    private void handleData(byte[] value) {
        Log.i("TackPicActivity", "__________________________________  _____________________________");
        // A reply starting {2, 5, ...} or {2, 6, ...} triggers takePic; {2, 7, ...} or {1, 5, ...}
        // shows the failure toast instead.
        if (2 == value[0] && (5 == value[1] || 6 == value[1])) {
            if (listener != null) {
                listener.takePic();
            }

        } else {
            logTv("命令接受失败:");
        }
    }

    public interface OverListener {
        void takePic();
        void preOk();
        void doNext();
        void getSourth();
    }

    private void logTv(String msg) {
        APP.toast(msg, 0);
    }

    private static TakePicManager intance;

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static TakePicManager getIntance() {
        if (intance == null) {
            intance = new TakePicManager();
        }
        return intance;
    }


    /**
     * Must be called before replies can reach handleData, since this is what installs bleCallBack
     * on the service.
     */
    public void init() {
        APP.mLeService.setCallBack(bleCallBack);
    }

    public void doCmd(byte[] bytes) {
        APP.mLeService.write(bytes);
    }

    public OverListener getListener() {
        return listener;
    }

    public void setListener(OverListener listener) {
        this.listener = listener;
    }

    /**
     * ---替换成返回的数据---
     */
    public byte[] getByte(byte[] data  ){
        // Any input shorter than 12 bytes yields null.
        if(data.length<12){
            return null;
        }
        // The frame is 0x5A, input bytes 0, 2, 1, 3 (1 and 2 swapped), a count byte, a payload,
        // then 0x3C. If byte 7 or 8 is 0, the count is 0x02 and the payload is bytes 4 to 7 (11
        // bytes). Else if byte 9 or 10 is 0, the count is 0x03 with bytes 4 to 9 (13 bytes).
        // Otherwise it is 0x04 with bytes 4 to 11 (15 bytes).
        if( (data[7] ==0||data[8]==0) ){
            return new byte[]{0x5A, data[0], data[2]   ,data[1], data[3] ,0x02,data[4],data[5],data[6],data[7],0x3C};
        }else if( (data[9] ==0||data[10]==0) ){
            return new byte[]{0x5A, data[0], data[2]   ,data[1], data[3] ,0x03,data[4],data[5],data[6],data[7],data[8],data[9],0x3C};
        }else{
            return new byte[]{0x5A, data[0], data[2]   ,data[1], data[3] ,0x04,data[4],data[5],data[6],data[7],data[8],data[9],data[10],data[11],0x3C};
        }
    }
}
