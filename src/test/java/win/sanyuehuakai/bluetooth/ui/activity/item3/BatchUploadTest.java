/*
 * Robolectric tests cover the item3 batch upload screen (PicListActivity) and SetContentActivity.
 * Photos are picked through the imagespickers album, the server comes from the host list stored
 * under "Address", and the resolution is stored as "fenbianlv". One server is started for the
 * whole class before the app starts, so the app's start fetches the host list. Each test waits for
 * that list, grants permissions, writes four photos to the camera folder, sets sizeNum to 3 and
 * marks the app connected with a MAC. pick taps the add slot, runs the album from the started
 * intent, clicks the items, confirms if the album is still open and delivers its result back.
 */
package win.sanyuehuakai.bluetooth.ui.activity.item3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.jaiky.imagespickers.ImageSelectorActivity;
import com.jaiky.imagespickers.preview.MultiImgShowActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.StandInServer;
import win.sanyuehuakai.bluetooth.APP;
import win.sanyuehuakai.bluetooth.Photos;
import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.Servers;
import win.sanyuehuakai.bluetooth.netUtil.HttpManagerUpload;
import win.sanyuehuakai.bluetooth.ui.activity.SetContentActivity;
import win.sanyuehuakai.bluetooth.util.PreferencesUtils;
import win.sanyuehuakai.bluetooth.util.TakePickFileUtil;

@RunWith(RobolectricTestRunner.class)
public class BatchUploadTest {
    private static StandInServer server;

    /** Running before the app starts, so that the app's start fetches the server's host list. */
    @BeforeClass
    public static void startServers() throws Exception {
        server = Servers.start();
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
    }

    @Before
    public void photos() throws Exception {
        Servers.allowClicks();
        // A non-empty "Address" preference shows that the host list from the app's start has been
        // stored.
        Servers.until(() -> !PreferencesUtils.getString(APP.ctx, "Address").isEmpty());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int i = 1; i <= 4; i++) {
            Photos.write(new File(TakePickFileUtil.getFileCamera()), "IMG_" + i + ".jpg");
        }
        // With sizeNum at 3, picking two photos gets the too-few toast and picking three uploads.
        PreferencesUtils.putInt(APP.ctx, "sizeNum", 3);
        APP.isConn = true;
        APP.MAC = "A1B2C3";
    }

    private static View item(Activity activity, int position) {
        return Photos.laidOut(activity.findViewById(R.id.rec)).getChildAt(position);
    }

    /** Opens the album from the grid's add slot and picks the first count photos. */
    private static void pick(PicListActivity screen, int count) {
        // Child 0 of the grid holds the add slot that opens the album.
        item(screen, 0).findViewById(R.id.iv_item_pic_empty).performClick();
        // The request is kept so receiveResult can hand the album's result back against it.
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, album).setup().get();
        ListView photos = findList(selector.getWindow().getDecorView());
        for (int i = 0; i < count; i++) {
            // Each row's view is built from the adapter and clicked at position i with id i, as a
            // tap would do.
            photos.performItemClick(photos.getAdapter().getView(i, null, photos), i, i);
        }
        // The album may finish by itself. If it does not, the view after the list in the list's
        // parent is clicked to confirm.
        if (!selector.isFinishing()) {
            ((android.view.ViewGroup) photos.getParent()).getChildAt(1).performClick();
        }
        // This delivers the album's result code and data to the screen as the system would.
        shadowOf(screen).receiveResult(album, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
    }

    /**
     * This is a depth-first search that returns the first ListView found, or null when the tree
     * has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theBatchArrivesWithItsShotList() throws Exception {
        PicListActivity screen = Robolectric.buildActivity(PicListActivity.class).setup().get();
        // The first server button shows the first name from the fetched host list.
        assertEquals("Main", ((RadioButton) screen.findViewById(R.id.radio01)).getText().toString());
        pick(screen, 3);
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.rec)).getAdapter().getItemCount());

        item(screen, 1).findViewById(R.id.iv_item_pic_img).performClick();
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(MultiImgShowActivity.class.getName(), preview.getComponent().getClassName());
        // The preview intent carries the tapped item's position.
        assertEquals(1, preview.getIntExtra("position", -1));
        Robolectric.buildActivity(MultiImgShowActivity.class, preview).setup();

        // 1080 (a sample of 2), and one tap of the turn button: uploaded as the previews show them
        screen.findViewById(R.id.radio2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.zhuan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.text_tight).performClick();
        Servers.until(screen::isFinishing);
        File stored = new File(Servers.pictures, "A1B2C3");
        assertEquals(3, TakePickFileUtil.checkList(stored.getPath(), ".jpg").size());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the width and height, which reflect both the halving and
        // the turn.
        BitmapFactory.decodeFile(new File(stored, TakePickFileUtil.checkList(stored.getPath(), ".jpg").get(0)).getPath(), bounds);
        assertEquals(24 + "x" + 32, bounds.outWidth + "x" + bounds.outHeight);
        // The 1080 choice is stored as 2.
        assertEquals(2, PreferencesUtils.getInt(screen, "fenbianlv"));
        assertEquals(1, TakePickFileUtil.checkList(stored.getPath(), ".xml").size());
    }

    @Test
    public void tooFewPhotosAreNotUploaded() throws Exception {
        PicListActivity screen = Robolectric.buildActivity(PicListActivity.class).setup().get();
        pick(screen, 2);
        screen.findViewById(R.id.text_tight).performClick();
        assertEquals(screen.getString(R.string.main_text_photo_no_enough), ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void withNoServerStoredTheCurrentOneIsUsedAndTheChoiceHidden() throws Exception {
        // The "Address" key is removed so the screens see no stored host list at all.
        APP.ctx.getSharedPreferences(PreferencesUtils.PREFERENCE_NAME, 0).edit().remove("Address").commit();
        assertEquals(View.INVISIBLE, Robolectric.buildActivity(SetContentActivity.class).setup().get().findViewById(R.id.rg1).getVisibility());
        assertEquals(View.INVISIBLE, Robolectric.buildActivity(PicListActivity.class).setup().get().findViewById(R.id.rg1).getVisibility());
        // An empty JSON array must hide the server choice just as a missing key does.
        PreferencesUtils.putString(APP.ctx, "Address", "[]");
        PicListActivity screen = Robolectric.buildActivity(PicListActivity.class).setup().get();
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.rg1).getVisibility());
        SetContentActivity settings = Robolectric.buildActivity(SetContentActivity.class).setup().get();
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.rg1).getVisibility());
        // With no stored servers, getUrl gives the current upload URL with a trailing slash.
        assertEquals("http://up.vendor.example/", HttpManagerUpload.getUrl());
    }

    @Test
    public void settingsChooseTheServerAndTheResolution() {
        PreferencesUtils.putString(APP.ctx, "Address", "[{\"name\":\"Main\",\"url\":\"http://up.vendor.example\"},"
                + "{\"name\":\"Backup\",\"url\":\"http://up2.vendor.example\"}]");
        SetContentActivity settings = Robolectric.buildActivity(SetContentActivity.class).setup().get();
        settings.findViewById(R.id.radio11).performClick();
        settings.findViewById(R.id.radio2).performClick();
        // Choosing radio11 makes the second host the upload URL, with a trailing slash added.
        // Choosing radio2 stores 2 under "fenbianlv".
        assertEquals("http://up2.vendor.example/", HttpManagerUpload.getUrl());
        assertEquals(2, PreferencesUtils.getInt(settings, "fenbianlv"));
    }
}
