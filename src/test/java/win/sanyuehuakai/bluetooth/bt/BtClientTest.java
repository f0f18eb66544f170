package win.sanyuehuakai.bluetooth.bt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BtClientTest {
    @Test
    public void connectsAndReadsWhatTheDeviceSends() throws Exception {
        final BlockingQueue<BluetoothSocket> connected = new LinkedBlockingQueue<>();
        final BlockingQueue<byte[]> reads = new LinkedBlockingQueue<>();
        final CountDownLatch closed = new CountDownLatch(1);
        BtClient client = new BtClient(new BtBase.Listener() {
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
                closed.countDown();
            }
        });
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        client.connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));

        BluetoothSocket socket = connected.poll(5, TimeUnit.SECONDS);
        shadowOf(socket).getInputStreamFeeder().write(new byte[]{0x5A, 0x3C});
        shadowOf(socket).getInputStreamFeeder().flush();
        assertArrayEquals(new byte[]{0x5A, 0x3C}, reads.poll(5, TimeUnit.SECONDS));

        client.close();
        assertTrue(closed.await(5, TimeUnit.SECONDS));
    }
}
