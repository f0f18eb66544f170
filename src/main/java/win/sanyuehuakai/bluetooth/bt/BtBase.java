package win.sanyuehuakai.bluetooth.bt;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * A classic Bluetooth (SPP) link: connects the socket, reads it until it closes, and reports to
 * the listener.
 */
public class BtBase {
    static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public interface Listener {
        void onConnected(BluetoothSocket socket);

        void onRead(byte[] data);

        void onClosed();
    }

    private final Listener mListener;
    private BluetoothSocket mSocket;

    BtBase(Listener listener) {
        mListener = listener;
    }

    /**
     * Blocks while the link is open: connects the socket if needed, then hands each read on.
     */
    void loopRead(BluetoothSocket socket) {
        mSocket = socket;
        try {
            if (!socket.isConnected()) {
                socket.connect();
            }
            mListener.onConnected(socket);
            InputStream in = socket.getInputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                mListener.onRead(Arrays.copyOf(buffer, len));
            }
        } catch (IOException e) {
            // the link dropped or could not be opened
        }
        // A newer connection may have replaced this one meanwhile: leave that one open.
        if (mSocket == socket) {
            close();
        }
    }

    public void close() {
        BluetoothSocket socket = mSocket;
        mSocket = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            mListener.onClosed();
        }
    }
}
