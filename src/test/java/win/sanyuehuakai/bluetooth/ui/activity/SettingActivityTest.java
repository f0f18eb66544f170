/*
 * Robolectric tests cover the capture settings screens and the move frames sent to the gimbal.
 * Setup binds the BLE service and connects a Gimbal named BT16-1, so the screens have a connected
 * device whose written frames collect in gimbal.written. fill puts strings into EditTexts, matched
 * to ids by index. The first test walks rows that each break one rule and expects that rule's
 * toast, then saves a valid set. The others check the motor test frame and the saved pulse count,
 * an unchecked server choice when the stored upload URL belongs to a fifth server, and the bytes
 * of TakePicManager.getByte.
 */
package win.sanyuehuakai.bluetooth.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import win.sanyuehuakai.bluetooth.APP;
import win.sanyuehuakai.bluetooth.Gimbal;
import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.ui.util.DATAUtil;
import win.sanyuehuakai.bluetooth.ui.util.DATAUtil1;
import win.sanyuehuakai.bluetooth.ui.util.TakePicManager;
import win.sanyuehuakai.bluetooth.util.PreferencesUtils;
import win.sanyuehuakai.bluetooth.util.PreferencesUtils1;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private Gimbal gimbal;

    @Before
    public void connect() {
        Gimbal.bindBleService();
        gimbal = new Gimbal("BT16-1", "00:11:22:33:44:55");
        APP.mLeService.conn(gimbal.device);
        gimbal.acceptConnection();
    }

    /**
     * Only ids.length values are used, so a row's ninth entry (the expected message name) is
     * ignored here.
     */
    private static void fill(Activity activity, int[] ids, String[] values) {
        for (int i = 0; i < ids.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(values[i]);
        }
    }

    @Test
    public void captureSettingsAreCheckedSavedAndOpenTheCaptureScreen() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The order of these ids is the order of the eight value columns in every row below.
        int[] ids = {R.id.et1, R.id.et10, R.id.et2, R.id.et3, R.id.et4, R.id.et5, R.id.et8, R.id.et9};
        // Each row is eight field values followed by the name of the string resource expected as a
        // toast. Except for the first column, every row differs from the base 3,0,5,1,1,8,60,45 in
        // one field. That base passes every check before the last row's, because the last row
        // changes only 60 to 30 and still expects its own message.
        String[][] bad = {
                {"", "0", "5", "1", "1", "8", "60", "45", "mian_notice_datae_empty"},
                {"0", "0", "5", "1", "1", "8", "60", "45", "main_text_notice_time_zero"},
                {"3", "6", "5", "1", "1", "8", "60", "45", "main_notice_updown_buchang"},
                {"3", "0", "11", "1", "1", "8", "60", "45", "main_text_sudu_zero"},
                {"3", "0", "5", "-1", "1", "8", "60", "45", "main_notice_up_zero"},
                {"3", "0", "5", "1", "-1", "8", "60", "45", "main_notice_45_error"},
                {"3", "0", "5", "1", "1", "0", "60", "45", "main_notice_tack_number_zero"},
                {"3", "0", "5", "1", "1", "8", "91", "45", "main_notice_up_angle_desc"},
                {"3", "0", "5", "1", "1", "8", "60", "0", "main_notice_45_angle_zero"},
                {"3", "0", "5", "1", "1", "8", "30", "45", "main_notice_up_45_error"},
        };
        for (String[] row : bad) {
            fill(activity, ids, row);
            activity.findViewById(R.id.save).performClick();
            // The row stores only the resource name, so getIdentifier turns it into an id. The row
            // name doubles as the assertion message.
            int message = activity.getResources().getIdentifier(row[8], "string", activity.getPackageName());
            assertEquals(row[8], activity.getString(message), ShadowToast.getTextOfLatestToast());
            // A rejected save must keep the screen open.
            assertTrue(row[8], !activity.isFinishing());
        }

        fill(activity, ids, new String[]{"7", "2", "6", "1", "2", "8", "60", "45"});
        activity.findViewById(R.id.save).performClick();
        // The valid set is saved three ways: in the DATAUtil singleton, in preferences under
        // "DATAdelayTime", and as a non-empty file under kutun/set named DATAUtil.fileName.
        assertEquals(7, DATAUtil.getIntance().delayTime);
        assertEquals(7, PreferencesUtils.getInt(activity, "DATAdelayTime"));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "kutun/set/" + DATAUtil.fileName).length() > 0);
        assertTrue(activity.isFinishing());
        assertEquals(TackPicActivityLast.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void motorTestButtonsSendMoveFramesAndSaveKeepsThePulseCounts() {
        SettingActivity1 activity = Robolectric.buildActivity(SettingActivity1.class).setup().get();
        // allR is read before clicking, so the expected frame uses the pulse count the screen is
        // using.
        int allR = DATAUtil1.getIntance().allR;
        activity.findViewById(R.id.test1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.test1).performClick();
        // The most recent frame must equal getByte(3, 360, allR), a move of 360 degrees on axis 3.
        assertArrayEquals(TakePicManager.getByte(3, 360, allR), gimbal.written.get(gimbal.written.size() - 1));

        ((EditText) activity.findViewById(R.id.et6)).setText("3600");
        activity.findViewById(R.id.save).performClick();
        // Saving stores the new pulse count both in the singleton and in PreferencesUtils1 under
        // "allR".
        assertEquals(3600, DATAUtil1.getIntance().allR);
        assertEquals(3600, PreferencesUtils1.getInt(activity, "allR", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsScreensOpenWithTheChosenServerPastTheFourButtons() {
        // This builds a JSON array of five servers, S1 to S5, in the same shape the app stores
        // under "Address".
        StringBuilder five = new StringBuilder("[");
        for (int i = 1; i <= 5; i++) {
            five.append(i > 1 ? "," : "").append("{\"name\":\"S").append(i).append("\",\"url\":\"http://up").append(i).append(".vendor.example\"}");
        }
        PreferencesUtils.putString(APP.ctx, "Address", five.append("]").toString());
        // The chosen URL is the fifth server's. Per the test name, the screens show four buttons,
        // so none of them can be checked.
        PreferencesUtils.putString(APP.ctx, "uploadUrl", "http://up5.vendor.example");
        RadioGroup servers = Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.rg1);
        // -1 is RadioGroup's value when no button is checked.
        assertEquals(-1, servers.getCheckedRadioButtonId());
        servers = Robolectric.buildActivity(SettingActivity1.class).setup().get().findViewById(R.id.rg1);
        assertEquals(-1, servers.getCheckedRadioButtonId());
        servers = Robolectric.buildActivity(SetContentActivity.class).setup().get().findViewById(R.id.rg1);
        assertEquals(-1, servers.getCheckedRadioButtonId());
    }

    @Test
    public void aMoveFrameCarriesTheAngleAsMotorSteps() {
        DATAUtil.getIntance().sudu = 10;
        // The angle is sent as steps, angle × pulses / 360, split high byte first. For 90 degrees
        // at 1600 pulses, 90 × 1600 / 360 = 400 = 0x0190. For 360 degrees at 4540 pulses, the
        // result is 4540 = 0x11BC. Byte 1 is the axis, byte 2 is DATAUtil's sudu, and the first
        // and last bytes stay fixed.
        assertArrayEquals(new byte[]{90, 1, 10, 0x01, (byte) 0x90, 60}, TakePicManager.getByte(1, 90, 1600));
        assertArrayEquals(new byte[]{90, 2, 10, 0x11, (byte) 0xBC, 60}, TakePicManager.getByte(2, 360, 4540));
    }
}
