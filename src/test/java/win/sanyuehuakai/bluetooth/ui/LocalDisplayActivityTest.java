/*
 * Drives LocalDisplayActivity's panorama viewer through touches, rotation-sensor events and picked
 * photos, reading results through the viewer's getValue and, by reflection, its render state
 * (mLocalInstance, mLocalApi, renderKit, handler, camera). Rendering runs on its own thread fed
 * through a Handler, so the tests either post a marker and wait for it (drained) or poll the
 * azimuth for up to about five seconds (rendered). Main-thread time moves only when later idles
 * the main looper, and those gaps set how fast a drag is. The tests cover turning by drag, fling
 * and sensor, the control-mode switch, pitch refused for a cylindrical photo but taken by a plain
 * one, and the URIs setImage accepts.
 */
package win.sanyuehuakai.bluetooth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.ViewGroup;

import com.huawei.hms.panorama.PanoramaInterface;
import com.huawei.hms.panorama.local.XmpParserTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import win.sanyuehuakai.bluetooth.Photos;
import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.Servers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalDisplayActivityTest {
    /**
     * The viewer is a private field of the activity, so it is read by reflection.
     */
    private static PanoramaInterface.PanoramaLocalInterface viewer(LocalDisplayActivity activity) throws Exception {
        return (PanoramaInterface.PanoramaLocalInterface) field(activity, "mLocalInstance");
    }

    /**
     * One-finger touch at a fixed height of 200, so only x changes between events.
     */
    private static void touch(Activity activity, TextureView view, int action, float x) {
        touch(activity, view, action, x, 200);
    }

    /**
     * Down time and event time are both the current uptime, so the spacing between touches comes
     * only from the later calls made between them; the same event goes to onTouchEvent and then to
     * onTouch.
     */
    private static void touch(Activity activity, TextureView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.onTouchEvent(event);
        ((LocalDisplayActivity) activity).onTouch(view, event);
    }

    /**
     * getDeclaredField searches only the object's own runtime class, not its superclasses, so each
     * name must be declared on that exact class or NoSuchFieldException is thrown.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static Object renderKit(PanoramaInterface.PanoramaLocalInterface viewer) throws Exception {
        return field(field(viewer, "mLocalApi"), "renderKit");
    }

    /** Waits for the render thread to handle all it was sent; it keeps only the last pending touch. */
    private static void drained(PanoramaInterface.PanoramaLocalInterface viewer) throws Exception {
        // Handler messages run in the order they are posted, so once this countDown runs,
        // everything sent before it has been handled; a render thread stuck for ten seconds fails
        // the assert.
        CountDownLatch done = new CountDownLatch(1);
        ((Handler) field(renderKit(viewer), "handler")).post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /** The render thread's camera pitch, in degrees. */
    private static float pitch(PanoramaInterface.PanoramaLocalInterface viewer) throws Exception {
        return (float) field(field(renderKit(viewer), "camera"), "pitch");
    }

    private static float azimuth(PanoramaInterface.PanoramaLocalInterface viewer) {
        // The viewer reports azimuth as text, which is parsed here.
        return Float.parseFloat(viewer.getValue("azimuth"));
    }

    /** Waits for the render thread to turn the camera to expected. */
    private static void rendered(PanoramaInterface.PanoramaLocalInterface viewer, float expected) throws Exception {
        // Polls every 10 ms at most 500 times, about five seconds, then asserts within 0.01, so a
        // timeout fails showing the last value read.
        for (int i = 0; i < 500 && Math.abs(azimuth(viewer) - expected) > 0.01f; i++) {
            Thread.sleep(10);
        }
        assertEquals(expected, azimuth(viewer), 0.01f);
    }

    private static void later(int ms) {
        // Advances the main looper's virtual clock, which also moves SystemClock.uptimeMillis for
        // the next touch's timestamps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void theDefaultPanoramaTurnsWithDragsFlingsAndThePhoneAndReportsItsControlMode() throws Exception {
        LocalDisplayActivity activity = Robolectric.buildActivity(LocalDisplayActivity.class).setup().get();
        PanoramaInterface.PanoramaLocalInterface viewer = viewer(activity);
        ViewGroup layout = activity.findViewById(R.id.relativeLayout);
        // The layout holds exactly one child, the viewer's TextureView.
        assertEquals(1, layout.getChildCount());
        TextureView panorama = (TextureView) layout.getChildAt(0);
        assertEquals("control_type_touch", viewer.getValue("control_mode"));

        // the system hands the view its surface, 80 degrees across and 64.37 up and down
        SurfaceTexture texture = new SurfaceTexture(0);
        // The surface is handed over by calling the listener directly; at 400x300 an 80 degree
        // width gives a height of 2·atan(tan 40° × 300/400) = 2·atan(0.629), about 64.37 degrees.
        panorama.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 400, 300);
        panorama.getSurfaceTextureListener().onSurfaceTextureSizeChanged(texture, 400, 300);
        assertEquals(0.0f, azimuth(viewer), 0.01f);
        // half the width, released slowly: the horizontal field of view's half
        touch(activity, panorama, MotionEvent.ACTION_DOWN, 100);
        // x goes from 100 to 300, 200 of 400 px, so the turn is 200/400 × 80 = 40 degrees.
        touch(activity, panorama, MotionEvent.ACTION_MOVE, 300);
        later(300);
        touch(activity, panorama, MotionEvent.ACTION_UP, 300);
        rendered(viewer, 40);
        // a quick drag keeps turning the same way after the release
        touch(activity, panorama, MotionEvent.ACTION_DOWN, 100);
        // 40 px in 20 ms is 40/400 × 80 = 8 degrees on top of 40, and fast enough for the release
        // to set off a fling.
        later(20);
        touch(activity, panorama, MotionEvent.ACTION_MOVE, 140);
        // Draining before the release makes sure this move is rendered, since the render thread
        // could otherwise drop it in favour of the later up.
        drained(viewer);
        later(10);
        touch(activity, panorama, MotionEvent.ACTION_UP, 140);
        // the fling's first turn is rendered before the next frames run
        drained(viewer);
        // the drag alone makes 48
        Servers.until(() -> azimuth(viewer) > 50 && azimuth(viewer) < 180);

        // without a rotation sensor the pose mode can't start, and touch stays in force
        activity.findViewById(R.id.changeModeButton).performClick();
        // When pose mode can't start, both the mode and the button's label stay as they were.
        assertEquals("control_type_touch", viewer.getValue("control_mode"));
        assertEquals(activity.getString(R.string.button_pose), ((android.widget.TextView) activity.findViewById(R.id.changeModeButton)).getText().toString());
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Adding a rotation-vector sensor is what lets the same click switch to mix mode.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        activity.findViewById(R.id.changeModeButton).performClick();
        assertEquals("control_type_MIX", viewer.getValue("control_mode"));
        // in mix mode the view follows the phone, lying flat, turned from east to south
        for (float half : new float[]{-45, -90}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR))
                    .setValues(new float[]{0, 0, (float) Math.sin(Math.toRadians(half))}).build());
        }
        rendered(viewer, 90);
    }

    /** Picks one photo in the album; the viewer shows it. */
    private static TextureView pick(LocalDisplayActivity activity, String path) {
        // Camera and storage permissions are granted before the choose button is clicked, which
        // then starts the album for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.choiceItem).performClick();
        // The album's intent is captured and answered as the album would, with a select_result
        // list holding the single path.
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(path);
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // The layout's first child is read after the result is delivered, so callers get the view
        // shown for the picked photo.
        return (TextureView) ((ViewGroup) activity.findViewById(R.id.relativeLayout)).getChildAt(0);
    }

    /** A quick drag 100 px left and 200 px up, on a 400x300 view. */
    private static void flick(LocalDisplayActivity activity, TextureView panorama) throws Exception {
        // From (200, 250) to (100, 50) in 40 ms: 100 px across is a quarter of the 400 px width
        // and 200 px up is two thirds of the 300 px height.
        touch(activity, panorama, MotionEvent.ACTION_DOWN, 200, 250);
        later(40);
        touch(activity, panorama, MotionEvent.ACTION_MOVE, 100, 50);
        // As in the first test, the move is drained before the release so it is not dropped in
        // favour of the up.
        drained(viewer(activity));
        later(40);
        touch(activity, panorama, MotionEvent.ACTION_UP, 100, 50);
    }

    @Test
    public void aQuickDiagonalDragTiltsAPlainPhotoButNotARing() throws Exception {
        ActivityController<LocalDisplayActivity> screen = Robolectric.buildActivity(LocalDisplayActivity.class).setup();
        LocalDisplayActivity activity = screen.get();
        PanoramaInterface.PanoramaLocalInterface viewer = viewer(activity);
        // A JPEG whose XMP declares a cylindrical projection, picked so its pitch can be checked
        // against zero.
        Uri ring = XmpParserTest.jpeg("ring.jpg", "<x:xmpmeta><rdf:Description GPano:ProjectionType=\"cylindrical\"/></x:xmpmeta>");
        TextureView panorama = pick(activity, ring.getPath());
        SurfaceTexture texture = new SurfaceTexture(0);
        panorama.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 400, 300);
        flick(activity, panorama);
        // the drag and the fling after it turn the ring sideways only
        later(3000);
        // Draining after three seconds of main-looper time lets the render thread handle every
        // turn before pitch is compared exactly with 0.
        drained(viewer);
        assertEquals(0.0f, pitch(viewer), 0.0f);

        // A plain JPEG without XMP replaces the ring in the same viewer, and the same flick must
        // now tilt it.
        panorama = pick(activity, Photos.write(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "plain.jpg").getPath());
        flick(activity, panorama);
        Servers.until(() -> pitch(viewer) != 0);
        // leaving stops the fling
        screen.destroy();
    }

    @Test
    public void pickedPhotosJoinTheStripAndABadUriIsRefused() throws Exception {
        LocalDisplayActivity activity = Robolectric.buildActivity(LocalDisplayActivity.class).setup().get();
        File photo = Photos.write(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "pano.jpg");
        pick(activity, photo.getPath());
        // One picked photo gives the strip's adapter one item.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rec)).getAdapter().getItemCount());

        PanoramaInterface.PanoramaLocalInterface viewer = viewer(activity);
        // setImage returns 0 for the local file; an http URI and a file that does not exist both
        // give a non-zero result.
        assertEquals(0, viewer.setImage(Uri.fromFile(photo), 101));
        assertNotEquals(0, viewer.setImage(Uri.parse("http://pictures.example/pano.jpg"), 101));
        assertNotEquals(0, viewer.setImage(Uri.fromFile(new File(photo.getParent(), "missing.jpg")), 101));
        assertTrue(viewer.getView() != null);
        // Work posted to the main looper while images were set is run before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
