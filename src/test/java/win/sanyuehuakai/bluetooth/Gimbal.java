/*
 * Lets tests drive the app's BLE code against a simulated device. bindBleService wires a real
 * BleService into APP, advertise feeds running scans, and acceptConnection takes over the GATT
 * link the app opened, so the app must have connected first. Its wrapping callback records every
 * written frame. Unless silent is set, it also queues the scripted replies as notifications on the
 * main looper, so tests must idle the looper to see them.
 */
package win.sanyuehuakai.bluetooth;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import win.sanyuehuakai.bluetooth.ui.util.BleService;

/**
 * Test stand-in for the gimbal: a BLE device under Robolectric's shadows that serves BleService's
 * characteristic and answers each written frame as the app reads replies. "kuntupro" devices
 * answer every instruction with 02 05; others answer the trigger 5A CC AF 3C with 03, a 6-byte
 * move with 01 then 02, and any other settings frame with 01 01.
 */
public class Gimbal {
    public final BluetoothDevice device;
    /**
     * Copies of every frame the app wrote, in write order.
     */
    public final List<byte[]> written = new ArrayList<>();
    /**
     * When true, writes are still recorded but nothing answers them.
     */
    public boolean silent;
    private BluetoothGatt gatt;
    /**
     * The app's own GATT callback, which this class forwards to.
     */
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic characteristic;

    public Gimbal(String name, String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter must read as on and enabled before the app scans or connects.
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
    }

    /** Lets every running BLE scan see this device's advertisement. */
    public void advertise() {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        // A copy is iterated so a callback that stops or starts a scan can't disturb the loop.
        for (ScanCallback callback : new ArrayList<>(shadowOf(scanner).getScanCallbacks())) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -50, 0));
        }
        // Runs what the scan callbacks posted, so the app has handled the device on return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Binds BleService the way the system would, so APP.initBle hands APP.mLeService over. */
    public static void bindBleService() {
        try {
            Servers.allowClicks();
        } catch (Exception e) {
            // Checked failures become an AssertionError so the test fails at once.
            throw new AssertionError(e);
        }
        APP.isConn = false;
        BleService service = Robolectric.setupService(BleService.class);
        // Registers the service's binder so the app's bindService to BleService gets this
        // instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BleService.class), service.onBind(null));
        APP.initBle(RuntimeEnvironment.getApplication());
        // Runs the queued main-looper work, such as the bind callback, before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Completes the GATT connection the app opened with BleService.conn(device). */
    public void acceptConnection() {
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        // The most recent GATT the app opened to this device is the one accepted.
        gatt = gatts.get(gatts.size() - 1);
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(BleService.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic = new BluetoothGattCharacteristic(BleService.CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(BleService.CLIENT_CONFIG_UUID, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        // The app finds this service, with its writable, notifying characteristic and
        // client-config descriptor, on service discovery.
        shadow.addDiscoverableService(service);
        // The app's callback is kept before being replaced, so every event still reaches it.
        app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                // Cloned because the characteristic's value is set again by later writes and
                // replies.
                byte[] frame = c.getValue().clone();
                written.add(frame);
                if (!silent) {
                    for (byte[] reply : replies(frame)) {
                        notifyApp(reply);
                    }
                }
            }
        });
        // Reports the connection, which the wrapper passes on to the app's callback.
        shadow.notifyConnection(device.getAddress());
    }

    /** Sends a notification from the device, as its reply to the last frame would arrive. */
    public void notifyApp(final byte[] value) {
        // Posted rather than called, so the reply arrives after the write callback returns, once
        // the main looper runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                characteristic.setValue(value);
                app.onCharacteristicChanged(gatt, characteristic);
            }
        });
    }

    public void disconnect() {
        shadowOf(gatt).notifyDisconnection(device.getAddress());
    }

    private List<byte[]> replies(byte[] frame) {
        List<byte[]> replies = new ArrayList<>();
        // The name is checked first, so a kuntupro device ignores the frame's content.
        if (device.getName().startsWith("kuntupro")) {
            replies.add(new byte[]{2, 5});
        } else if (Arrays.equals(frame, new byte[]{0x5A, (byte) 0xCC, (byte) 0xAF, 0x3C})) {
            replies.add(new byte[]{3});
        } else if (frame.length == 6) {
            replies.add(new byte[]{1});
            replies.add(new byte[]{2});
        } else {
            replies.add(new byte[]{1, 1});
        }
        return replies;
    }
}
