/*
 * Tests the mode screen whose modes come from the server. Setup starts the server, connects a
 * "kuntupro01" gimbal and waits until textChoice reads "26 shots", which shows the modes have
 * loaded. Choosing a mode and pressing save2 writes that mode's frames to the gimbal in order,
 * then downloads its shot-list XML to the same path the settings screen uses. The tests check the
 * frames, the file, and the count and label kept in preferences.
 */
package win.sanyuehuakai.bluetooth.ui.activity.item3_1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import standin.StandInServer;
import win.sanyuehuakai.bluetooth.APP;
import win.sanyuehuakai.bluetooth.Gimbal;
import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.Servers;
import win.sanyuehuakai.bluetooth.util.PreferencesUtils;
import win.sanyuehuakai.bluetooth.util.VersionUtil;

@RunWith(RobolectricTestRunner.class)
public class Item3ActivityTest {
    private StandInServer server;
    private Gimbal gimbal;
    private Item3Activity activity;
    private File xml;

    @Before
    public void connectAndOpen() throws Exception {
        server = Servers.start();
        Gimbal.bindBleService();
        gimbal = new Gimbal("kuntupro01", "00:11:22:33:44:55");
        APP.mLeService.conn(gimbal.device);
        gimbal.acceptConnection();
        activity = Robolectric.buildActivity(Item3Activity.class).setup().get();
        final TextView choice = activity.findViewById(R.id.textChoice);
        // The label changes once the modes arrive; before that the choice dialog has nothing to
        // pick.
        Servers.until(() -> choice.getText().toString().equals("26 shots"));
        xml = new File(Environment.getExternalStorageDirectory(), "kutun/set/" + VersionUtil.getVersionCode(activity) + "panorNor.xml");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void chosenModeIsWrittenToTheGimbalAndItsXmlDownloaded() throws Exception {
        activity.findViewById(R.id.textChoice).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Two rings of 6 shots plus zenith and nadir", ((TextView) activity.findViewById(R.id.tv_desc)).getText().toString());

        activity.findViewById(R.id.save2).performClick();
        // The file is the last step, so waiting on it covers both writes.
        Servers.until(() -> xml.isFile() && xml.length() > 0);

        assertEquals(2, gimbal.written.size());
        assertArrayEquals(new byte[]{0x5A, 0x01, 0x0E, 0x3C}, gimbal.written.get(0));
        assertArrayEquals(new byte[]{0x5A, 0x02, 0x06, 0x06, 0x3C}, gimbal.written.get(1));
        assertTrue(new String(Files.readAllBytes(xml.toPath())).contains("<papywizard>"));
        // 14 matches the "14 shots" label stored under "item3_1".
        assertEquals(14, PreferencesUtils.getInt(activity, "sizeNum"));
        assertTrue(PreferencesUtils.getString(activity, "item3_1").contains("14 shots"));
    }

    @Test
    public void anotherAnswerStopsTheInstructions() throws Exception {
        // Silent, so the only answer is the {1, 1} frame pushed below; after it, no second frame
        // is written and no XML is downloaded.
        gimbal.silent = true;
        activity.findViewById(R.id.save2).performClick();
        gimbal.notifyApp(new byte[]{1, 1});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(1, gimbal.written.size());
        assertTrue(!xml.exists());
    }

    @Test
    public void aModeWithNothingToSendOnlyDownloadsAndWithNoModeTheDownloadsAskForOne() throws Exception {
        // With the server down, this activity loads no modes, so download asks for a choice by
        // toast; download_copy only has to not throw.
        server.stop();
        Item3Activity offline = Robolectric.buildActivity(Item3Activity.class).setup().get();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        offline.findViewById(R.id.download).performClick();
        assertEquals(offline.getString(R.string.please_choice_right_item), ShadowToast.getTextOfLatestToast());
        offline.findViewById(R.id.download_copy).performClick();
        // Restarted so the setup activity can download and @After stops a live server.
        server = Servers.start();

        activity.findViewById(R.id.textChoice).performClick();
        // Item 2 is a mode with nothing to send: save2 only downloads its XML.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.save2).performClick();
        Servers.until(() -> xml.isFile() && xml.length() > 0);
        assertEquals(0, gimbal.written.size());
    }
}
