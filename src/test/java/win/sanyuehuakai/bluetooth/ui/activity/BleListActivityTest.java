/*
 * Robolectric tests cover the Bluetooth device lists (BleListActivity, BleListActivity2 and
 * FirstActivity). Tapping a row first asks a device-verify server, and only a direct
 * APP.mLeService.conn followed by Gimbal.acceptConnection reaches the screen chosen by the
 * device's name. Each test starts a server with Servers.start and binds the BLE service with
 * Gimbal.bindBleService before building a list. tapFirstRowAndGetRefused is the shared step: it
 * clears toasts, taps row 0 and polls until the toast is part of DeviceVerifyServer.REFUSAL. The
 * last test sets http.proxyPort to a local HttpServer that answers with plain text, and checks
 * that none of the three lists opens a GATT connection.
 */
package win.sanyuehuakai.bluetooth.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import standin.DeviceVerifyServer;
import standin.StandInServer;
import win.sanyuehuakai.bluetooth.APP;
import win.sanyuehuakai.bluetooth.Gimbal;
import win.sanyuehuakai.bluetooth.Photos;
import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.Servers;
import win.sanyuehuakai.bluetooth.ui.activity.item3.BleListActivity2;
import win.sanyuehuakai.bluetooth.ui.activity.item3.Item3SettingActivity;
import win.sanyuehuakai.bluetooth.ui.activity.item3_1.Item3Activity;
import win.sanyuehuakai.bluetooth.util.PreferencesUtils;

@RunWith(RobolectricTestRunner.class)
public class BleListActivityTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = Servers.start();
        Gimbal.bindBleService();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Taps the list's first row and waits for the device-verify server's refusal. */
    static void tapFirstRowAndGetRefused(Activity activity) throws Exception {
        // Clearing old toasts stops a toast from an earlier tap or test from satisfying the wait.
        ShadowToast.reset();
        Photos.laidOut(activity.findViewById(R.id.rv_bt)).getChildAt(0).performClick();
        // String.valueOf turns a missing toast into "null", so contains never receives null, which
        // would throw. The wait ends only when the toast text is part of the refusal.
        Servers.until(() -> DeviceVerifyServer.REFUSAL.contains(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void enterFindsANamedDeviceAndTheVerifyServerRefusesIt() throws Exception {
        Main1Activity main = Robolectric.buildActivity(Main1Activity.class).setup().get();
        // Tapping enter here opens the device list, not a capture screen.
        main.findViewById(R.id.enter).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BleListActivity.class.getName(), next.getComponent().getClassName());

        BleListActivity list = Robolectric.buildActivity(BleListActivity.class, next).setup().get();
        Gimbal gimbal = new Gimbal("kuntu01", "00:11:22:33:44:01");
        // Advertising lets the list's scan find the named device, which gives exactly one row.
        gimbal.advertise();
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.rv_bt)).getAdapter().getItemCount());

        tapFirstRowAndGetRefused(list);
        // A refused verify opens no GATT connection, starts no screen and leaves APP.isConn false.
        assertTrue(shadowOf(gimbal.device).getBluetoothGatts().isEmpty());
        assertEquals(null, shadowOf(list).getNextStartedActivity());
        assertTrue(!APP.isConn);
    }

    @Test
    public void connectingBehindTheCheckOpensTheScreenForTheDevicesName() throws Exception {
        // Each case pairs a device name with the screen that connecting to it must open, so the
        // name alone picks the screen.
        String[][] cases = {{"kuntupro7", Item3Activity.class.getName()}, {"kuntu7", Item3SettingActivity.class.getName()},
                {"BT16-7", TackPicActivityLast.class.getName()}};
        int n = 0;
        for (String[] c : cases) {
            BleListActivity list = Robolectric.buildActivity(BleListActivity.class).setup().get();
            // n++ gives each case its own address, ending in 10, 11 and 12.
            Gimbal gimbal = new Gimbal(c[0], "00:11:22:33:44:1" + n++);
            gimbal.advertise();
            tapFirstRowAndGetRefused(list);

            // This connects directly, past the refused check. Idling the main looper then delivers
            // the connection callbacks that start the next screen.
            APP.mLeService.conn(gimbal.device);
            gimbal.acceptConnection();
            shadowOf(Looper.getMainLooper()).idle();

            // The device name is the assertion message, so a failure shows which case broke.
            assertEquals(c[0], c[1], shadowOf(list).getNextStartedActivity().getComponent().getClassName());
            assertTrue(APP.isConn);
            // APP.MAC holds the device address with its colons removed.
            assertEquals(gimbal.device.getAddress().replace(":", ""), APP.MAC);
            assertTrue(list.isFinishing());
        }
    }

    @Test
    public void bleList2OffersBondedDevicesAndSendsUnbondedOnesToTheSettings() throws Exception {
        Gimbal bonded = new Gimbal("kuntu-bonded", "00:11:22:33:44:21");
        // BleListActivity2 lists bonded devices without a scan, so row 0 is this device.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(bonded.device));
        BleListActivity2 list = Robolectric.buildActivity(BleListActivity2.class).setup().get();
        tapFirstRowAndGetRefused(list);
        APP.mLeService.conn(bonded.device);
        bonded.acceptConnection();
        shadowOf(Looper.getMainLooper()).idle();
        // Connecting from this list saves the colon-free address under "MAC" in preferences.
        assertEquals("001122334421", PreferencesUtils.getString(list, "MAC"));
        assertTrue(list.isFinishing());

        // With no bonded devices, the new device is only advertised and is not bonded.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.<BluetoothDevice>emptySet());
        BleListActivity2 other = Robolectric.buildActivity(BleListActivity2.class).setup().get();
        new Gimbal("kuntu-new", "00:11:22:33:44:22").advertise();
        Photos.laidOut(other.findViewById(R.id.rv_bt)).getChildAt(0).performClick();
        // The jump to the system Bluetooth settings comes from a delayed post, so one second of
        // looper time is run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(other).getNextStartedActivity().getAction());
    }

    @Test
    public void olderListVerifiesTheSameWay() throws Exception {
        FirstActivity list = Robolectric.buildActivity(FirstActivity.class).setup().get();
        new Gimbal("kuntu-old", "00:11:22:33:44:31").advertise();
        tapFirstRowAndGetRefused(list);
        assertTrue(!APP.isConn);
    }

    @Test
    public void aVerifyReplyWithNoJsonObjectConnectsNothing() throws Exception {
        // This counts the requests the maintenance server has answered. The loop uses it to know
        // each list's verify request really arrived here.
        AtomicInteger asked = new AtomicInteger();
        HttpServer maintenance = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        maintenance.createContext("/", exchange -> {
            byte[] page = "Down for maintenance".getBytes();
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
            asked.incrementAndGet();
        });
        maintenance.start();
        // The proxy port is set to this server's port, so verify requests end up here and receive
        // a 200 reply with no JSON object in it.
        System.setProperty("http.proxyPort", String.valueOf(maintenance.getAddress().getPort()));
        try {
            Gimbal gimbal = new Gimbal("kuntu-m", "00:11:22:33:44:41");
            // The device is bonded so BleListActivity2 lists it, and advertised after all three
            // lists exist so the two scanning lists find it too.
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(gimbal.device));
            Activity[] lists = {Robolectric.buildActivity(BleListActivity.class).setup().get(),
                    Robolectric.buildActivity(BleListActivity2.class).setup().get(),
                    Robolectric.buildActivity(FirstActivity.class).setup().get()};
            gimbal.advertise();
            for (int i = 0; i < lists.length; i++) {
                // before is an effectively final copy of i for the lambda. The wait ends once this
                // list's own request has been counted.
                int before = i;
                Photos.laidOut(lists[i].findViewById(R.id.rv_bt)).getChildAt(0).performClick();
                Servers.until(() -> asked.get() > before);
            }
            // The sleep and the idle let any late reply handler run before the test checks that no
            // GATT connection was opened.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shadowOf(gimbal.device).getBluetoothGatts().isEmpty());
        } finally {
            // The server is stopped with no delay inside finally, so its port is released even
            // when an assertion fails.
            maintenance.stop(0);
        }
    }
}
