/*
 * Drives the panorama settings screen against a Gimbal object that records every frame the app
 * writes and can be made silent. Setup connects it through APP.mLeService and sets APP.isConn
 * before the activity is built, so the save buttons write to it rather than open the device list.
 * The click helper idles the main looper so that toasts, dialogs, writes and preferences can be
 * seen by the asserts; type only sets text. Tests check the last written frame, the stored
 * preferences, the shot-list file, the toasts and the intents the screen starts.
 */
package win.sanyuehuakai.bluetooth.ui.activity.item3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import win.sanyuehuakai.bluetooth.APP;
import win.sanyuehuakai.bluetooth.Gimbal;
import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.ui.activity.item3.DATA.DATAUtil;
import win.sanyuehuakai.bluetooth.ui.show.ShowService;
import win.sanyuehuakai.bluetooth.util.PreferencesUtils;
import win.sanyuehuakai.bluetooth.util.VersionUtil;

@RunWith(RobolectricTestRunner.class)
public class Item3SettingActivityTest {
    private Gimbal gimbal;
    private Item3SettingActivity activity;

    @Before
    public void connectAndOpen() {
        Gimbal.bindBleService();
        gimbal = new Gimbal("kuntu01", "00:11:22:33:44:55");
        APP.mLeService.conn(gimbal.device);
        gimbal.acceptConnection();
        APP.isConn = true;
        // Robolectric's Settings.canDrawOverlays then returns true for any overlay check the
        // screen makes.
        ShadowSettings.setCanDrawOverlays(true);
        activity = Robolectric.buildActivity(Item3SettingActivity.class).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling runs what the click posted, so each assert sees its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The shot-list path, named with the app's version code; Item3ActivityTest builds the same
     * path.
     */
    private File shotList() {
        return new File(Environment.getExternalStorageDirectory(), "kutun/set/" + VersionUtil.getVersionCode(activity) + "panorNor.xml");
    }

    @Test
    public void presetIsWrittenAndSavedWhenTheGimbalAccepts() {
        click(R.id.textChoice);
        // Dialog item 1 picks the preset whose frame is DATAUtil.bytess[12].
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        click(R.id.save2);

        assertArrayEquals(DATAUtil.bytess[12], gimbal.written.get(gimbal.written.size() - 1));
        assertEquals("11", PreferencesUtils.getString(activity, "item3itemType"));
        assertEquals(34, PreferencesUtils.getInt(activity, "sizeNum"));
        // The frame is kept as a String; ISO-8859-1 maps each char back to exactly one byte, so it
        // can be compared with the written frame.
        byte[] stored = PreferencesUtils.getString(activity, "item3itemD").getBytes(StandardCharsets.ISO_8859_1);
        assertArrayEquals(DATAUtil.bytess[12], stored);
        assertTrue(shotList().length() > 0);
        // Four seconds after a write the gimbal answered, the connection is still up, unlike the
        // silent case below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(APP.isConn);
    }

    @Test
    public void withNoAnswerTheConnectionIsClosedAfterThreeSeconds() {
        // With no answer, three seconds of looper time must close the connection.
        gimbal.silent = true;
        click(R.id.save2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(!APP.isConn);
    }

    @Test
    public void customSettingsAreCheckedThenSentAsOneFrame() {
        // Typing into tv1 after choosing r11 leaves r15 checked and keeps the text.
        click(R.id.r11);
        type(R.id.tv1, "77");
        assertTrue(((RadioButton) activity.findViewById(R.id.r15)).isChecked());
        assertEquals("77", ((EditText) activity.findViewById(R.id.tv1)).getText().toString());
        click(R.id.radio1);
        click(R.id.r15);
        // Each row fills the eleven fields in the order of fields (column 0 into tv1, column 6
        // into tv10, and so on). Column 11 names the string resource whose toast must follow, and
        // every row breaks one rule.
        String[][] bad = {
                {"", "2", "9", "0", "1", "45", "8", "", "", "", "", "main_text_data_is_enpty"},
                {"0", "2", "9", "0", "1", "45", "8", "", "", "", "", "main_text_endtime_zero"},
                {"5", "2", "11", "0", "1", "45", "8", "", "", "", "", "main_text_sudu_zero"},
                {"5", "-1", "9", "0", "1", "45", "8", "", "", "", "", "main_text_tack_time_zero"},
                {"5", "2", "9", "10", "1", "45", "8", "", "", "", "", "main_text_down_angle_zero"},
                {"5", "2", "9", "0", "1", "95", "8", "", "", "", "", "mian_text_45_angle_error"},
                {"5", "2", "9", "0", "-1", "45", "8", "", "", "", "", "main_text_updown_number_angle_1"},
                {"5", "2", "9", "0", "1", "45", "-8", "", "", "", "", "main_text_updown_number_zero_1"},
                {"5", "2", "9", "0", "1", "45", "8", "40", "4", "", "", "main_text_updown_number_angle_2"},
                {"5", "2", "9", "0", "1", "45", "8", "60", "-4", "", "", "main_text_updown_number_zero_2"},
                {"5", "2", "9", "0", "1", "45", "8", "60", "4", "50", "2", "main_text_updown_number_angle_3"},
                {"5", "2", "9", "0", "1", "45", "8", "60", "4", "80", "-2", "main_text_updown_number_zero_3"},
        };
        int[] fields = {R.id.tv1, R.id.tv2, R.id.tv7, R.id.tv3, R.id.tv9, R.id.tv4, R.id.tv10, R.id.tv5, R.id.tv11, R.id.tv6, R.id.tv12};
        for (String[] row : bad) {
            for (int i = 0; i < fields.length; i++) {
                type(fields[i], row[i]);
            }
            // Frame count before the save, to show that a rejected row writes nothing.
            int written = gimbal.written.size();
            click(R.id.save);
            // Looks the message up by resource name; row[11] doubles as the assert message, naming
            // the failing row.
            int message = activity.getResources().getIdentifier(row[11], "string", activity.getPackageName());
            assertEquals(row[11], activity.getString(message), ShadowToast.getTextOfLatestToast());
            assertEquals(row[11], written, gimbal.written.size());
        }

        // Valid values, with the last four fields left empty.
        String[] good = {"5", "2", "9", "0", "1", "45", "8", "", "", "", ""};
        for (int i = 0; i < fields.length; i++) {
            type(fields[i], good[i]);
        }
        assertTrue(((RadioButton) activity.findViewById(R.id.r15)).isChecked());
        click(R.id.save);
        // All the custom values go out in one frame, bounded by 0x5a and 0x3c like the other
        // frames in these tests.
        assertArrayEquals(new byte[]{0x5a, 5, 9, 2, 0, 2, 0, 1, 45, 8, 0x3c}, gimbal.written.get(gimbal.written.size() - 1));
        assertEquals("2", PreferencesUtils.getString(activity, "item3itemType"));
        assertEquals("6", PreferencesUtils.getString(activity, "item3item"));
        // The expected count, 17, is spelled as 1 + 8 * 2.
        assertEquals(1 + 8 * 2, PreferencesUtils.getInt(activity, "sizeNum"));

        // a preset sent after the custom save is the one saved
        click(R.id.r10);
        click(R.id.save);
        assertArrayEquals(DATAUtil.bytess[0], gimbal.written.get(gimbal.written.size() - 1));
        // The count follows the preset too: 7 + 4 * 2 = 15.
        assertEquals(7 + 4 * 2, PreferencesUtils.getInt(activity, "sizeNum"));
    }

    @Test
    public void startingARunTriggersTheGimbalThenTheServiceAndCamera() {
        click(R.id.save1);
        // The same four-byte frame that ShowServiceTest.shots counts.
        assertArrayEquals(new byte[]{0x5A, (byte) 0xCC, (byte) 0xAF, 0x3C}, gimbal.written.get(gimbal.written.size() - 1));
        Intent service = shadowOf(activity).getNextStartedService();
        // Skips services started earlier until ShowService's start; if none comes, the loop fails
        // on a null intent.
        while (!ShowService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(activity).getNextStartedService();
        }
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(activity).getNextStartedActivity().getAction());

        gimbal.silent = true;
        // Cleared so that the latest toast can only come from save3 while the gimbal stays silent
        // for two seconds.
        ShadowToast.reset();
        click(R.id.save3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(activity.getString(R.string.main_text_notice_app_desc), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linksOpenTheirScreensAndWithoutAConnectionTheDeviceList() {
        // Each link is paired by index with the class-name suffix of the screen it must start.
        int[] links = {R.id.text1, R.id.text2, R.id.text4, R.id.text5};
        String[] screens = {"ui.activity.HelpActivity", "ui.activity.ImageActivity", "ui.HeChengActivity", "ui.LocalDisplayActivity"};
        for (int i = 0; i < links.length; i++) {
            click(links[i]);
            assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith(screens[i]));
        }
        // With "pic_list" stored, text2 opens MainActivity with that url instead of ImageActivity.
        PreferencesUtils.putString(activity, "pic_list", "http://pages.example/list");
        click(R.id.text2);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("win.sanyuehuakai.bluetooth.ui.MainActivity", page.getComponent().getClassName());
        assertEquals("http://pages.example/list", page.getStringExtra("url"));

        int[] menu = {R.id.item1, R.id.item11, R.id.item2, R.id.item3};
        String[] menuScreens = {"item3.PicListActivity", "item3.FileListActivity1", "item3.DoenLoadListActivity", "ui.WebActivity"};
        for (int i = 0; i < menu.length; i++) {
            // The menu is a popup window, reopened before each item is clicked.
            click(R.id.title_right);
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            popup.findViewById(menu[i]).performClick();
            assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith(menuScreens[i]));
        }

        // Without a connection, save2 opens the BLE device list instead of writing.
        APP.isConn = false;
        click(R.id.save2);
        assertEquals(BleListActivity2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
