/*
 * Runs whole ShowService sessions with a frame-recording Gimbal and small photo files in the
 * camera folder. The main looper advances in one-second steps until the service starts a screen at
 * the end. Setup connects the gimbal, writes 30 photos, stores type "10" and starts a run. Each
 * trigger is one four-byte frame counted by shots. At the end the newest photos, up to the planned
 * count, move with a panor.xml into a new folder under the file dir. The FloatWindow countdown
 * view outlives a run, so a second run reuses it.
 */
package win.sanyuehuakai.bluetooth.ui.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.yhao.floatwindow.FloatWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import win.sanyuehuakai.bluetooth.APP;
import win.sanyuehuakai.bluetooth.Gimbal;
import win.sanyuehuakai.bluetooth.ui.activity.item3.Item3SettingActivity;
import win.sanyuehuakai.bluetooth.ui.util.DATAUtil;
import win.sanyuehuakai.bluetooth.util.PreferencesUtils;
import win.sanyuehuakai.bluetooth.util.TakePickFileUtil;

@RunWith(RobolectricTestRunner.class)
public class ShowServiceTest {
    private Gimbal gimbal;
    private ShowService service;

    @Before
    public void connectAndStart() throws Exception {
        Gimbal.bindBleService();
        gimbal = new Gimbal("kuntu01", "00:11:22:33:44:55");
        APP.mLeService.conn(gimbal.device);
        gimbal.acceptConnection();
        APP.isConn = true;
        photos(0, 30);
        PreferencesUtils.putString(APP.ctx, "item3itemType", "10");
        start();
    }

    private static void photos(int from, int count) throws Exception {
        File camera = new File(TakePickFileUtil.getFileCamera());
        camera.mkdirs();
        for (int i = from; i < from + count; i++) {
            // IMG_00 to IMG_29; each body starts with the JPEG start marker 0xFF 0xD8 and ends
            // with the index, so the files differ.
            File photo = new File(camera, String.format("IMG_%02d.jpg", i));
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) i});
            }
            // A higher index is newer: IMG_29 at 1,029,000 ms, IMG_00 at 1,000,000; this decides
            // which photos are the newest.
            photo.setLastModified(1_000_000L + i * 1000L);
        }
    }

    /** Starts a run the way the settings screen does; the floating window stays process-wide. */
    private void start() {
        // Called before every build, including a second run in the same test.
        ShowService.initData();
        service = Robolectric.buildService(ShowService.class, new Intent().putExtra("start", true)).create().startCommand(0, 1).get();
    }

    private Intent runUntilAScreenOpens() {
        // Allows up to 600 simulated seconds; the first activity the service starts ends the wait.
        for (int s = 0; s < 600; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(service).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        throw new AssertionError("the run did not end");
    }

    private int shots() {
        int n = 0;
        for (byte[] frame : gimbal.written) {
            // Counts frames shaped like the trigger that Item3SettingActivityTest expects from
            // save1: four bytes with 0xCC second.
            n += frame.length == 4 && frame[1] == (byte) 0xCC ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aFullRunArchivesTheNewestPhotosWithTheShotList() throws Exception {
        TextView window = (TextView) FloatWindow.get().getView();
        assertTrue(window.isAttachedToWindow());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The countdown shows "5" within half a second of the start.
        assertEquals("5", window.getText().toString());

        Intent next = runUntilAScreenOpens();
        assertEquals(Item3SettingActivity.class.getName(), next.getComponent().getClassName());
        // Type "10" fires 26 shots, so the archive takes the newest 26 of 30 (IMG_04 to IMG_29)
        // and 4 stay in the camera folder.
        assertEquals(26, shots());
        List<String> folders = TakePickFileUtil.checkListDir(TakePickFileUtil.getFileDir());
        assertEquals(1, folders.size());
        File archive = new File(TakePickFileUtil.getFileDir(), folders.get(0));
        assertEquals(26, TakePickFileUtil.checkList(archive.getPath(), ".jpg").size());
        assertTrue(new File(archive, "IMG_29.jpg").exists() && !new File(archive, "IMG_03.jpg").exists());
        assertTrue(new File(archive, "panor.xml").length() > 0);
        assertEquals(4, TakePickFileUtil.checkList(TakePickFileUtil.getFileCamera(), ".jpg").size());

        // a second run in the same process counts down in the same window and archives too
        photos(30, 26);
        // 26 newer photos (IMG_30 to IMG_55) make the totals over both runs 52 shots and 52
        // archived photos.
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("5", window.getText().toString());
        assertEquals(Item3SettingActivity.class.getName(), runUntilAScreenOpens().getComponent().getClassName());
        assertEquals(52, shots());
        int archived = 0;
        for (String folder : TakePickFileUtil.checkListDir(TakePickFileUtil.getFileDir())) {
            archived += TakePickFileUtil.checkList(TakePickFileUtil.getFileDir() + folder, ".jpg").size();
        }
        assertEquals(52, archived);
    }

    @Test
    public void tappingTheWindowStopsTheRunWithoutArchiving() {
        // Twelve seconds in, some shots have fired; the tap then stops the run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        int shotsBefore = shots();
        assertTrue(shotsBefore > 0);
        FloatWindow.get().getView().performClick();

        Intent next = runUntilAScreenOpens();
        assertNotNull(next);
        // No shot after the tap, no archive folder, and all 30 photos left in place.
        assertEquals(shotsBefore, shots());
        assertTrue(TakePickFileUtil.checkListDir(TakePickFileUtil.getFileDir()).isEmpty());
        assertEquals(30, TakePickFileUtil.checkList(TakePickFileUtil.getFileCamera(), ".jpg").size());
    }

    @Test
    public void fewerPhotosThanPlannedAreArchivedAndALaterTapArchivesNothing() throws Exception {
        // Leaves 20 photos (IMG_10 to IMG_29), fewer than the 26 planned; all of them are
        // archived.
        for (int i = 0; i < 10; i++) {
            new File(TakePickFileUtil.getFileCamera(), String.format("IMG_%02d.jpg", i)).delete();
        }
        runUntilAScreenOpens();
        File archive = new File(TakePickFileUtil.getFileDir(), TakePickFileUtil.checkListDir(TakePickFileUtil.getFileDir()).get(0));
        assertEquals(20, TakePickFileUtil.checkList(archive.getPath(), ".jpg").size());

        // Three photos added after the run ended stay in the camera folder when the window is
        // tapped.
        photos(40, 3);
        FloatWindow.get().getView().performClick();
        assertEquals(3, TakePickFileUtil.checkList(TakePickFileUtil.getFileCamera(), ".jpg").size());
    }

    @Test
    public void anEmptyFirstRegionIsSkippedAndYIsReleasedByItsOwnSteps() throws Exception {
        // Ends the run started in setup before the custom frame is stored.
        service.onDestroy();
        PreferencesUtils.putString(APP.ctx, "item3itemType", "2");
        byte[] frame = {0x5a, 5, 9, 2, 0, 2, 0, 4, 45, 0, 30, 3, 0x3c};
        // Stored the way the settings screen keeps it, one char per byte through ISO-8859-1.
        PreferencesUtils.putString(APP.ctx, "item3itemD", new String(frame, StandardCharsets.ISO_8859_1));
        start();
        runUntilAScreenOpens();
        // This frame must give 4 + 3 * 2 = 10 shots.
        assertEquals(4 + 3 * 2, shots());
        assertEquals(1, TakePickFileUtil.checkListDir(TakePickFileUtil.getFileDir()).size());
        // The run must have written the frame that ShowManager.getByte builds from 1, 30 and
        // allR1.
        byte[] release = ShowManager.getByte(1, 30, DATAUtil.getIntance().allR1);
        boolean released = false;
        for (byte[] written : gimbal.written) {
            released |= Arrays.equals(release, written);
        }
        assertTrue(released);

        // an empty level ring ends too
        PreferencesUtils.putString(APP.ctx, "item3itemD", new String(new byte[]{0x5a, 5, 9, 2, 0, 2, 0, 0, 45, 2, 0x3c}, StandardCharsets.ISO_8859_1));
        // Only has to reach its closing screen within the 600 seconds of runUntilAScreenOpens.
        start();
        runUntilAScreenOpens();
    }
}
