/*
 * Holds at most one BluetoothGatt at a time. conn drops any earlier connection, connects and arms
 * a timeout. On connect, services are discovered, the data characteristic is stored and
 * notifications are enabled before onConnected fires, and only then does write send anything.
 * Every failure, disconnect or timeout runs closeConn before the callback is told, so the fields
 * are already cleared when a screen reacts.
 */
package win.sanyuehuakai.bluetooth.ui.util;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

/**
 * The one GATT connection to the gimbal. The gimbal is a serial-over-BLE module: service FFE0 with
 * characteristic FFE1, which takes the frames written to it and notifies the device's replies.
 * Events go to the callback set last.
 */
public class BleService extends Service {
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /**
     * 0x2902 is the standard Client Characteristic Configuration descriptor; writing the enable
     * value to it asks the device to send notifications.
     */
    public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * In milliseconds. The connection must reach a stored characteristic within 10 s of conn, or
     * it is closed.
     */
    private static final long CONNECT_TIMEOUT = 10000;
    private static final String TAG = "BleService";

    /**
     * Bound to the main looper, so the timeout runnable always runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts as the no-op base class, so events before any getService call reach a callback that
     * ignores them.
     */
    private BleCallBack callBack = new BleCallBack();
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic characteristic;

    public class LocalBinder extends Binder {
        /**
         * Each binding client that calls this replaces the callback, so only the last caller
         * receives events.
         */
        public BleService getService(BleCallBack bleCallBack) {
            setCallBack(bleCallBack);
            return BleService.this;
        }
    }

    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setCallBack(BleCallBack bleCallBack) {
        callBack = bleCallBack;
    }

    public void conn(final BluetoothDevice device) {
        // Closing first cancels the old timeout and nulls gatt, so the old connection's late
        // events fail the g != gatt check.
        closeConn();
        gatt = device.connectGatt(this, false, gattCallback);
        handler.postDelayed(timeout, CONNECT_TIMEOUT);
    }

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            // A null characteristic means discovery has not completed. The address is read before
            // closeConn nulls gatt.
            if (gatt != null && characteristic == null) {
                String mac = gatt.getDevice().getAddress();
                closeConn();
                callBack.onConnectTimeout(mac);
            }
        }
    };

    public boolean write(byte[] data) {
        // Before onServicesDiscovered stores the characteristic, writes are refused and return
        // false.
        if (gatt == null || characteristic == null) {
            Log.w(TAG, "write without a connection");
            return false;
        }
        characteristic.setValue(data);
        // Returns false when the Bluetooth stack declines to start the write; nothing is retried.
        return gatt.writeCharacteristic(characteristic);
    }

    public void closeConn() {
        handler.removeCallbacks(timeout);
        // The fields are nulled before disconnect and close, so any callback that the closing
        // connection still delivers is ignored.
        BluetoothGatt closing = gatt;
        gatt = null;
        characteristic = null;
        if (closing != null) {
            closing.disconnect();
            closing.close();
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (g != gatt) {
                // a connection closed with closeConn: it has nothing more to report
                return;
            }
            String mac = g.getDevice().getAddress();
            // Any non-success status ends the connection, whatever newState reports.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                closeConn();
                callBack.onConnectionError(mac, status, newState);
            } else if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Being connected is not reported yet. onConnected waits until the characteristic
                // is found.
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                closeConn();
                callBack.onDisconnected(mac);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = g.getService(SERVICE_UUID);
            BluetoothGattCharacteristic c = service == null ? null : service.getCharacteristic(CHARACTERISTIC_UUID);
            // A failed discovery or a device without the expected service or characteristic is
            // reported as an error with state STATE_CONNECTED, since the link itself was up.
            if (status != BluetoothGatt.GATT_SUCCESS || c == null) {
                String mac = g.getDevice().getAddress();
                closeConn();
                callBack.onConnectionError(mac, status, BluetoothProfile.STATE_CONNECTED);
                return;
            }
            // The timeout is cancelled before the characteristic is stored. From here on, the
            // timeout runnable could no longer fire anyway.
            handler.removeCallbacks(timeout);
            characteristic = c;
            g.setCharacteristicNotification(c, true);
            BluetoothGattDescriptor descriptor = c.getDescriptor(CLIENT_CONFIG_UUID);
            // Without the 0x2902 descriptor, only local notification delivery is enabled and
            // nothing is written to the device.
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                g.writeDescriptor(descriptor);
            }
            // Fires right after the descriptor write is queued, without waiting for it to
            // complete.
            callBack.onConnected(g.getDevice().getAddress());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            // Passed through unchanged with the sender's address; the characteristic's value holds
            // the bytes the device sent.
            callBack.onCharacteristicChanged(g.getDevice().getAddress(), c);
        }
    };
}
