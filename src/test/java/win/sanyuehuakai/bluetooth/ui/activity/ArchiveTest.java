/*
 * Robolectric tests drive the photo archive list (FileListActivity1) and the per-folder photo
 * screen (PicListActivity) against a server started by Servers.start. Before each test, photo
 * folders are written under TakePickFileUtil.getFileDir: one folder with three jpgs and one with a
 * single jpg. The static APP.isConn and APP.MAC fields are also set, and the upload reads them.
 * The first test renames, deletes and opens folders. The second presses create and checks what
 * arrives under Servers.pictures. The third empties the MAC and checks that the server's refusal
 * is shown and that the screen stays usable with its photos intact.
 */
package win.sanyuehuakai.bluetooth.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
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
import java.util.Arrays;

import standin.StandInServer;
import win.sanyuehuakai.bluetooth.APP;
import win.sanyuehuakai.bluetooth.Photos;
import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.Servers;
import win.sanyuehuakai.bluetooth.ui.activity.item3.FileListActivity1;
import win.sanyuehuakai.bluetooth.util.TakePickFileUtil;

@RunWith(RobolectricTestRunner.class)
public class ArchiveTest {
    private StandInServer server;
    private File folder;

    @Before
    public void photos() throws Exception {
        server = Servers.start();
        // This is the three-photo folder. The PicListActivity tests pass its bare name as the
        // "url" extra, the same way the archive passes a folder name when a row is tapped.
        folder = new File(TakePickFileUtil.getFileDir(), "2026_01_02_10_00");
        for (String name : new String[]{"IMG_1.jpg", "IMG_2.jpg", "IMG_3.jpg"}) {
            Photos.write(folder, name);
        }
        // This second, one-photo folder gives the archive its second row. The rename assertion
        // below expects it listed before the renamed folder.
        Photos.write(new File(TakePickFileUtil.getFileDir(), "2026_01_01_09_00"), "IMG_9.jpg");
        // The upload path reads these static fields. The MAC also names the folder under
        // Servers.pictures where uploads land (see the "stored" file in the create test).
        APP.isConn = true;
        APP.MAC = "A1B2C3";
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void archiveListsRenamesDeletesAndOpensFolders() {
        FileListActivity1 archive = Robolectric.buildActivity(FileListActivity1.class).setup().get();
        RecyclerView list = Photos.laidOut(archive.findViewById(R.id.rec));
        // There are two folders, so there are two rows.
        assertEquals(2, list.getAdapter().getItemCount());

        // Child 1 is the three-photo folder's row. The rename is checked by finding three jpgs
        // under the new name.
        TextView renameButton = list.getChildAt(1).findViewById(R.id.tv_item_reName);
        assertEquals("Rename", renameButton.getText().toString());
        renameButton.performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.name)).setText("beach");
        rename.findViewById(R.id.sure).performClick();
        // The rename moves the folder together with its photos. The directory list now holds the
        // one-photo folder and "beach", and "beach" still holds all three jpgs.
        assertEquals(Arrays.asList("2026_01_01_09_00", "beach"), TakePickFileUtil.checkListDir(TakePickFileUtil.getFileDir()));
        assertEquals(3, TakePickFileUtil.checkList(TakePickFileUtil.getFileDir() + "beach", ".jpg").size());

        // laidOut is called again so the children reflect the adapter after the rename. Child 0 is
        // now the one-photo folder, and deleting it leaves only "beach".
        Photos.laidOut(list).getChildAt(0).findViewById(R.id.tv_item_delete).performClick();
        assertEquals(Arrays.asList("beach"), TakePickFileUtil.checkListDir(TakePickFileUtil.getFileDir()));
        assertEquals(1, list.getAdapter().getItemCount());
        // With one folder left, clicking the view at index 1 must start no activity.
        list.getChildAt(1).performClick();
        assertNull(shadowOf(archive).getNextStartedActivity());

        // Tapping the remaining folder row opens the photo screen and carries the folder's name in
        // "url".
        Photos.laidOut(list).getChildAt(0).performClick();
        Intent photos = shadowOf(archive).getNextStartedActivity();
        assertEquals(PicListActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals("beach", photos.getStringExtra("url"));
        archive.findViewById(R.id.title_right).performClick();
        assertEquals(win.sanyuehuakai.bluetooth.DoenLoadListActivity.class.getName(), shadowOf(archive).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void createUploadsTheFoldersPhotosWithTheShotList() throws Exception {
        // Only the folder name is passed. The screen resolves it under getFileDir, just as it does
        // when opened from the archive.
        PicListActivity photos = Robolectric.buildActivity(PicListActivity.class,
                new Intent().putExtra("url", folder.getName())).setup().get();
        RecyclerView grid = Photos.laidOut(photos.findViewById(R.id.rec));
        assertEquals(3, grid.getAdapter().getItemCount());
        // Tapping the third cell opens the viewer. The ViewPager check below confirms the viewer
        // starts on index 2, the tapped position.
        grid.getChildAt(2).performClick();
        Intent view = shadowOf(photos).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), view.getComponent().getClassName());
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, view).setup().get();
        assertEquals(2, ((ViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0)).getCurrentItem());

        // text_tight is the create button. The upload finishes off the main thread, so the test
        // polls until the screen finishes.
        photos.findViewById(R.id.text_tight).performClick();
        Servers.until(photos::isFinishing);
        File stored = new File(Servers.pictures, "A1B2C3");
        // The server stores the folder's three jpgs plus one xml shot list in the MAC's folder.
        assertEquals(3, TakePickFileUtil.checkList(stored.getPath(), ".jpg").size());
        assertEquals(1, TakePickFileUtil.checkList(stored.getPath(), ".xml").size());
    }

    @Test
    public void aRejectedUploadShowsTheServersMessageAndCanBeRetried() throws Exception {
        // An empty MAC makes the server reject the upload with the message this test waits for as
        // a toast.
        APP.MAC = "";
        PicListActivity photos = Robolectric.buildActivity(PicListActivity.class,
                new Intent().putExtra("url", folder.getName())).setup().get();
        photos.findViewById(R.id.text_tight).performClick();
        Servers.until(() -> "mac is missing".equals(ShadowToast.getTextOfLatestToast()));
        // Idling the main looper runs the UI updates posted after the failure before the test
        // checks the button.
        shadowOf(Looper.getMainLooper()).idle();
        // After a refusal the button is clickable again for a retry, the screen stays open, and
        // the folder still holds its three photos.
        assertTrue(photos.findViewById(R.id.text_tight).isClickable());
        assertTrue(!photos.isFinishing());
        assertEquals(3, TakePickFileUtil.checkList(folder.getPath(), ".jpg").size());
    }
}
