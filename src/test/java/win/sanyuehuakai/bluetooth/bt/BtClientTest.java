/*
 * Exercises BtClient on Robolectric's shadow Bluetooth. Each listener callback pushes into a
 * blocking queue, so the test thread can wait with a timeout for work the client does on its own
 * threads. Connecting yields the socket handed to onConnected; bytes fed into that socket's shadow
 * input stream must come back through onRead, and close must report onClosed. The second test
 * connects twice and checks that the old connection's reader ending fires no further onClosed and
 * leaves the newer socket connected.
 */
package win.sanyuehuakai.bluetooth.bt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BtClientTest {
    /**
     * These queues carry callbacks from the client's threads to the test thread; a poll that times
     * out returns null instead of hanging.
     */
    final BlockingQueue<BluetoothSocket> connected = new LinkedBlockingQueue<>();
    final BlockingQueue<byte[]> reads = new LinkedBlockingQueue<>();
    final BlockingQueue<Boolean> closed = new LinkedBlockingQueue<>();
    BtClient client;

    @Before
    public void setUp() {
        client = new BtClient(new BtBase.Listener() {
            @Override
            public void onConnected(BluetoothSocket socket) {
                connected.add(socket);
            }

            @Override
            public void onRead(byte[] data) {
                reads.add(data);
            }

            @Override
            public void onClosed() {
                closed.add(true);
            }
        });
        // Bluetooth is reported as enabled before each test.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    BluetoothSocket connect(String mac) throws Exception {
        client.connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac));
        // Returns null if onConnected has not fired within five seconds.
        return connected.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void connectsAndReadsWhatTheDeviceSends() throws Exception {
        BluetoothSocket socket = connect("00:11:22:33:44:55");
        // Bytes written to the feeder appear on the socket's input stream, which the client reads
        // and passes to onRead.
        shadowOf(socket).getInputStreamFeeder().write(new byte[]{0x5A, 0x3C});
        shadowOf(socket).getInputStreamFeeder().flush();
        assertArrayEquals(new byte[]{0x5A, 0x3C}, reads.poll(5, TimeUnit.SECONDS));

        client.close();
        assertNotNull(closed.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void theOldReaderEndingLeavesTheNewConnectionOpen() throws Exception {
        BluetoothSocket first = connect("00:11:22:33:44:55");
        BluetoothSocket second = connect("00:11:22:33:44:66");
        // Connecting to the second device closes the first connection, and that closing is
        // reported as one onClosed.
        assertNotNull(closed.poll(5, TimeUnit.SECONDS));

        // Closing the feeder ends the first socket's input stream, so its reader finishes; that
        // must neither fire onClosed again nor disconnect the second socket.
        shadowOf(first).getInputStreamFeeder().close();
        assertNull(closed.poll(1, TimeUnit.SECONDS));
        assertTrue(second.isConnected());
    }
}
