/*
 * Wraps the app's Bluetooth LE service in a lazily created singleton. init registers bleCallBack
 * with APP.mLeService and doCmd writes raw bytes to it. Each characteristic notification goes to
 * handleData, which tells the current listener whether the device accepted the command. init has
 * to run before doCmd for replies to reach this class, and replies arriving with no listener set
 * are dropped; only takePic and preOk are invoked from here, while getByte separately packs a
 * parameter array into a framed command.
 */
package win.sanyuehuakai.bluetooth.ui.activity.item3.DATA;

import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import win.sanyuehuakai.bluetooth.APP;
import win.sanyuehuakai.bluetooth.ui.util.BleCallBack;

public class TakePicManager {
    private String TAG ="TakePicManager";
    private static TakePicManager intance;
    private OverListener listener;

    /**
     * Only characteristic changes are handled, and the raw value is passed on unparsed.
     */
    private BleCallBack bleCallBack = new BleCallBack() {
        @Override
        public void onCharacteristicChanged(String mac, BluetoothGattCharacteristic characteristic) {
            handleData(characteristic.getValue());
        }
    };

    private void handleData(byte[] values) {
        Log.i("TackPicActivity", "__________________________________  _____________________________");

        // A reply starting with bytes 1 and 1 counts as success and triggers takePic; any other
        // reply triggers preOk. The reply must hold at least two bytes, or the index reads throw.
        if(1==values[0]&&1==values[1]){
            logTv("命令接受成功:");
            logTv("命令执行成功:");
            if(listener!=null){
                listener.takePic();
            }
        }else {
            if(listener!=null){
                listener.preOk();
            }
        }

    }

    private void logTv(String s) {
        APP.toast(s,0);
    }

    /**
     * Creates the instance on the first call, without locking, and returns that same instance
     * afterwards.
     */
    public static TakePicManager getIntance(){
        if(intance==null){
            intance = new TakePicManager();
        }
        return intance;
    }

    public void init() {
        APP.mLeService.setCallBack(bleCallBack);
    }

    public void doCmd(byte[] hexStr2HexStr) {
        APP.mLeService.write(hexStr2HexStr);
    }

    public OverListener getListener() {
        return listener;
    }

    public void setListener(OverListener listener) {
        this.listener = listener;
    }

    /**
     * Builds 11, 13 or 15 bytes: 0x5a, ints[0], ints[2], ints[1], ints[3], a segment count of 2, 3
     * or 4, the copied fields, then 0x3c. With ints[7] to ints[10] all nonzero, ints[4] to
     * ints[11] are copied with count 4. If ints[7] or ints[8] is zero, only ints[4] to ints[7] are
     * copied with count 2. Bytes past index 11 are ignored.
     */
    public byte[] getByte(byte[] ints){
        // Frame: 0x5a header, then 2 to 4 segments depending on which fields are set, then 0x3c
        if(ints.length<12){
            return null;
        }else {
            if(ints[7] !=0&&ints[8]!=0){
                if (ints[9] !=0&&ints[10]!=0){
                    return new byte[]{0x5a, ints[0], ints[2], ints[1], ints[3], 0x04,
                            ints[4], ints[5] , ints[6], ints[7] , ints[8],
                            ints[9],ints[10] , ints[11] , (byte) 0x3c};
                }else {
                    return new byte[]{0x5a, ints[0], ints[2], ints[1], ints[3], 0x03,
                            ints[4], ints[5] , ints[6], ints[7] , ints[8],ints[9] , (byte) 0x3c};
                }
            }else {
                return new byte[]{0x5a, ints[0], ints[2], ints[1], ints[3], 0x02,
                        ints[4], ints[5] , ints[6], ints[7] , (byte) 0x3c};
            }
        }
    }


    /**
     * Callbacks for command results; each setListener call replaces the previous listener.
     */
    public interface OverListener{
        void takePic();
        void preOk();
        void getSourth();
        void doNext();
    }

}
