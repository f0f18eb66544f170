package win.sanyuehuakai.bluetooth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.ViewGroup;

import com.huawei.hms.panorama.PanoramaInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import win.sanyuehuakai.bluetooth.Photos;
import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.Servers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalDisplayActivityTest {
    private static PanoramaInterface.PanoramaLocalInterface viewer(LocalDisplayActivity activity) throws Exception {
        Field field = LocalDisplayActivity.class.getDeclaredField("mLocalInstance");
        field.setAccessible(true);
        return (PanoramaInterface.PanoramaLocalInterface) field.get(activity);
    }

    private static void touch(Activity activity, TextureView view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 200, 0);
        activity.onTouchEvent(event);
        ((LocalDisplayActivity) activity).onTouch(view, event);
    }

    @Test
    public void theDefaultPanoramaShowsTurnsUnderADragAndChangesControlMode() throws Exception {
        LocalDisplayActivity activity = Robolectric.buildActivity(LocalDisplayActivity.class).setup().get();
        PanoramaInterface.PanoramaLocalInterface viewer = viewer(activity);
        ViewGroup layout = activity.findViewById(R.id.relativeLayout);
        assertEquals(1, layout.getChildCount());
        TextureView panorama = (TextureView) layout.getChildAt(0);
        assertEquals("control_type_touch", viewer.getValue("control_mode"));

        // the system hands the view its surface
        panorama.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 470);
        assertEquals(0.0f, Float.parseFloat(viewer.getValue("azimuth")), 0.01f);
        touch(activity, panorama, MotionEvent.ACTION_DOWN, 300);
        touch(activity, panorama, MotionEvent.ACTION_MOVE, 100);
        touch(activity, panorama, MotionEvent.ACTION_UP, 100);
        Servers.until(() -> Float.parseFloat(viewer.getValue("azimuth")) > 1);

        activity.findViewById(R.id.changeModeButton).performClick();
        assertEquals("control_type_pose", viewer.getValue("control_mode"));
        assertEquals(activity.getString(R.string.button_pose), ((android.widget.TextView) activity.findViewById(R.id.changeModeButton)).getText().toString());
        activity.findViewById(R.id.changeModeButton).performClick();
        assertEquals("control_type_MIX", viewer.getValue("control_mode"));
    }

    @Test
    public void pickedPhotosJoinTheStripAndABadUriIsRefused() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocalDisplayActivity activity = Robolectric.buildActivity(LocalDisplayActivity.class).setup().get();
        activity.findViewById(R.id.choiceItem).performClick();
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        File photo = Photos.write(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "pano.jpg");
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rec)).getAdapter().getItemCount());

        PanoramaInterface.PanoramaLocalInterface viewer = viewer(activity);
        assertEquals(0, viewer.setImage(Uri.fromFile(photo), 101));
        assertNotEquals(0, viewer.setImage(Uri.parse("http://pictures.example/pano.jpg"), 101));
        assertNotEquals(0, viewer.setImage(Uri.fromFile(new File(photo.getParent(), "missing.jpg")), 101));
        assertTrue(viewer.getView() != null);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
