package win.sanyuehuakai.bluetooth.ui.util;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Connection events and device notices from BleService; override only those a screen needs.
 */
public class BleCallBack {
    public void onConnected(String mac) {
    }

    public void onDisconnected(String mac) {
    }

    public void onConnectTimeout(String mac) {
    }

    public void onConnectionError(String mac, int status, int newState) {
    }

    public void onCharacteristicChanged(String mac, BluetoothGattCharacteristic characteristic) {
    }
}
