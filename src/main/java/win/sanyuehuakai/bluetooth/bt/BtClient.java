/*
 * Opens an insecure RFCOMM client socket to a device using the inherited SPP UUID. It then hands
 * that socket to the inherited read loop on the shared executor.
 */
package win.sanyuehuakai.bluetooth.bt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import win.sanyuehuakai.bluetooth.util.Util;

public class BtClient extends BtBase {
    BtClient(Listener listener) {
        super(listener);
    }

    public void connect(final BluetoothDevice dev) {
        close();
        try {
            final BluetoothSocket socket = dev.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
            Util.EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    // loopRead runs on an executor thread, so connect returns without blocking the
                    // caller.
                    loopRead(socket);
                }
            });
        } catch (Throwable e) {
            close();
        }
    }
}
