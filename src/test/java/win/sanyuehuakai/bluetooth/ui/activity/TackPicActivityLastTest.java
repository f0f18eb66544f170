/*
 * Robolectric tests cover the capture screen TackPicActivityLast. It waits for the phone to be
 * level, counts down, autofocuses, saves a photo and sends the gimbal a move frame. Setup connects
 * BT16-1, grants camera and storage permissions, adds an orientation sensor and a back and a front
 * camera, and builds the screen. It then fires surfaceCreated on the preview's fake holder, since
 * Robolectric does not create the surface itself. level posts an orientation event, and camera()
 * reads CameraUtils's static camera by reflection so tests can check and answer autofocus. Tests
 * move the main looper's clock forward to run countdowns and timed steps.
 */
package win.sanyuehuakai.bluetooth.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import win.sanyuehuakai.bluetooth.APP;
import win.sanyuehuakai.bluetooth.Gimbal;
import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.ui.util.DATAUtil;
import win.sanyuehuakai.bluetooth.ui.util.TakePicManager;
import win.sanyuehuakai.bluetooth.util.CameraUtils;

@RunWith(RobolectricTestRunner.class)
public class TackPicActivityLastTest {
    private Gimbal gimbal;
    /**
     * The controller is kept so a test can pause, stop and destroy the screen in the middle of a
     * countdown.
     */
    private ActivityController<TackPicActivityLast> screen;
    private TackPicActivityLast activity;
    private SensorManager sensors;

    @Before
    public void open() {
        Gimbal.bindBleService();
        gimbal = new Gimbal("BT16-1", "00:11:22:33:44:55");
        APP.mLeService.conn(gimbal.device);
        gimbal.acceptConnection();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Without this sensor, getDefaultSensor in level would have nothing to return for
        // TYPE_ORIENTATION.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // Camera ids are 0 (back) and 1 (front), which lets the switch test compute the other
        // camera as 1 - id.
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        screen = Robolectric.buildActivity(TackPicActivityLast.class).setup();
        activity = screen.get();
        // the system creates the preview's surface
        SurfaceView preview = (SurfaceView) ((FrameLayout) activity.findViewById(R.id.layout_aspect)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Every registered callback gets surfaceCreated, just as if the system had created the
        // surface.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    private void level(float azimuth, float pitch) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION)).setValues(new float[]{azimuth, pitch, 0}).build());
    }

    private static Camera camera() throws Exception {
        Field field = CameraUtils.class.getDeclaredField("camera");
        field.setAccessible(true);
        // The field is static, so it is read with a null instance.
        return (Camera) field.get(null);
    }

    @Test
    public void aLevelPhoneCountsDownThenFocusesAndShootsAndTheRigSteps() throws Exception {
        activity.findViewById(R.id.btn_take).performClick();
        // An azimuth of 40 with a pitch of -60 does not count as level: ten seconds later no
        // autofocus has been requested.
        level(40, -60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(!shadowOf(camera()).hasRequestedAutoFocus());

        // An azimuth of 3 with a pitch of -88 counts as level, and ten seconds covers the
        // countdown that ends in an autofocus request.
        level(3, -88);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(shadowOf(camera()).hasRequestedAutoFocus());
        // The frame count before the shot marks where the shot's frame will appear in
        // gimbal.written.
        int before = gimbal.written.size();
        // A successful autofocus result triggers the shot. One more second lets the photo save and
        // the next step be sent.
        shadowOf(camera()).invokeAutoFocusCallback(true, camera());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The photo is saved as photo0000.jpg in the one folder created under DCIM/myCamera. The
        // first new frame is six bytes long, the length of a getByte move frame.
        File[] folders = new File(Environment.getExternalStorageDirectory(), "DCIM/myCamera").listFiles();
        assertEquals(1, folders.length);
        assertTrue(new File(folders[0], "photo0000.jpg").length() > 0);
        assertTrue(gimbal.written.size() > before);
        assertEquals(6, gimbal.written.get(before).length);
    }

    @Test
    public void leavingDuringTheCountdownTakesNoShot() throws Exception {
        activity.findViewById(R.id.btn_take).performClick();
        level(3, -88);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The screen is destroyed one second into the countdown. Twenty more seconds pass with no
        // autofocus, so the countdown does not outlive the screen.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(!shadowOf(camera()).hasRequestedAutoFocus());
    }

    @Test
    public void aSetWithNoTopOrMiddleRingEndsAfterTheBottomRing() throws Exception {
        DATAUtil.getIntance().top = 0;
        DATAUtil.getIntance().mid = 0;
        DATAUtil.getIntance().down = 2;
        // init reloads the shot plan from DATAUtil, so the zeroed top and middle rings and the
        // two-shot bottom ring apply.
        TakePicManager.getIntance().init();
        activity.findViewById(R.id.btn_take).performClick();
        level(3, -88);
        // This runs 120 seconds of looper time one second at a time, answering each autofocus
        // request with success so the set can continue.
        for (int s = 0; s < 120; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            if (shadowOf(camera()).hasRequestedAutoFocus()) {
                shadowOf(camera()).invokeAutoFocusCallback(true, camera());
            }
        }
        File[] folders = new File(Environment.getExternalStorageDirectory(), "DCIM/myCamera").listFiles();
        // Only the bottom ring's two photos are saved. The frame count does not change over the
        // next thirty seconds, so the set has ended.
        assertEquals(2, folders[0].list().length);
        int frames = gimbal.written.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(frames, gimbal.written.size());
    }

    @Test
    public void switchChangesTheCameraWithoutAShotOrAFrame() throws Exception {
        int id = CameraUtils.getCameraID();
        int frames = gimbal.written.size();
        activity.findViewById(R.id.btn_switch).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // A switch moves to the other camera id without requesting autofocus or writing a frame. A
        // second switch returns to the first camera.
        assertEquals(1 - id, CameraUtils.getCameraID());
        assertTrue(!shadowOf(camera()).hasRequestedAutoFocus());
        assertEquals(frames, gimbal.written.size());
        activity.findViewById(R.id.btn_switch).performClick();
        assertEquals(id, CameraUtils.getCameraID());
    }

    @Test
    public void setOpensTheSettingsAndTackPicActivityLeadsToBoth() {
        activity.findViewById(R.id.set).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With APP.isConn true, enter opens TackPicActivity rather than the device list.
        APP.isConn = true;
        Main1Activity main = Robolectric.buildActivity(Main1Activity.class).setup().get();
        main.findViewById(R.id.enter).performClick();
        Intent enter = shadowOf(main).getNextStartedActivity();
        assertEquals(TackPicActivity.class.getName(), enter.getComponent().getClassName());
        TackPicActivity entry = Robolectric.buildActivity(TackPicActivity.class, enter).setup().get();
        entry.findViewById(R.id.btn_take).performClick();
        assertEquals(TackPicActivityLast.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        entry.findViewById(R.id.btn_take1).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }
}
