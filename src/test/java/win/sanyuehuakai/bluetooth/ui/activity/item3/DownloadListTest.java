/*
 * Exercises the download-list screens against the server from Servers.start, whose folder for the
 * device id "A1B2C3" gets two photos before each test. Each test builds an activity with
 * Robolectric, uses Servers.until to wait for the rows to load, then clicks row buttons. Downloads
 * go through runDownload, because Robolectric only records startService calls. Results are checked
 * on disk (the camera folder, DownloadService.DownloadPath and the server folder) and in adapter
 * counts, and @After stops the server.
 */
package win.sanyuehuakai.bluetooth.ui.activity.item3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.misatix.download.multidownload.entitis.FileInfo;
import com.misatix.download.multidownload.service.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import standin.StandInServer;
import win.sanyuehuakai.bluetooth.APP;
import win.sanyuehuakai.bluetooth.Photos;
import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.Servers;
import win.sanyuehuakai.bluetooth.ui.activity.PhotoViewActivity1;
import win.sanyuehuakai.bluetooth.ui.activity.WebPicListActivity;
import win.sanyuehuakai.bluetooth.util.PreferencesUtils;
import win.sanyuehuakai.bluetooth.util.TakePickFileUtil;

@RunWith(RobolectricTestRunner.class)
public class DownloadListTest {
    /**
     * A new server is started in setup and stopped in stop, so no test sees another test's server.
     */
    private StandInServer server;
    /**
     * Server-side folder for APP.MAC; tests delete, rename or check files here to see what the app
     * did on the server.
     */
    private File onServer;

    @Before
    public void pictures() throws Exception {
        server = Servers.start();
        onServer = new File(Servers.pictures, "A1B2C3");
        Photos.write(onServer, "1_1700000000.jpg");
        Photos.write(onServer, "2_1700000001.jpg");
        // Must equal the folder name above or the lists load nothing, as the "FFFF" case in
        // anEmptyPageShowsNothing… shows.
        APP.MAC = "A1B2C3";
        // Address list stored under "Address": a JSON array with one entry whose url the pictures
        // and downloads are reached through.
        PreferencesUtils.putString(APP.ctx, "Address", "[{\"name\":\"Main\",\"url\":\"http://up.vendor.example\"}]");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The rec view after Photos.laidOut, so getChildAt finds row views to click.
     */
    private static RecyclerView list(Activity activity) {
        return Photos.laidOut(activity.findViewById(R.id.rec));
    }

    /** Runs what the app started with startService, as the system would. */
    private static void runDownload(Activity activity) {
        // Takes the intent the app recorded most recently after the earlier ones were taken, so
        // each click is paired with its own service start.
        Intent start = shadowOf(activity).getNextStartedService();
        // Replays delivery of that intent once, with flags 0 and start id 1.
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
    }

    @Test
    public void aDownloadArrivesInTheCameraFolderAndLeavesTheServer() throws Exception {
        DoenLoadListActivity screen = Robolectric.buildActivity(DoenLoadListActivity.class).setup().get();
        // Row 0 only exists once both seeded photos are listed.
        Servers.until(() -> list(screen).getAdapter().getItemCount() == 2);
        list(screen).getChildAt(0).findViewById(R.id.download).performClick();
        runDownload(screen);

        File arrived = new File(TakePickFileUtil.getFileCamera(), "1_1700000000.jpg");
        // Success means the file has content in the camera folder and is gone from the server
        // folder.
        Servers.until(() -> arrived.length() > 0 && !new File(onServer, "1_1700000000.jpg").exists());
        // The downloaded row leaves the list (2 → 1) while the other photo stays on the server.
        Servers.until(() -> list(screen).getAdapter().getItemCount() == 1);
        assertTrue(new File(onServer, "2_1700000001.jpg").exists());
    }

    @Test
    public void aFailedDownloadLeavesEverythingInPlace() throws Exception {
        DoenLoadListActivity screen = Robolectric.buildActivity(DoenLoadListActivity.class).setup().get();
        Servers.until(() -> list(screen).getAdapter().getItemCount() == 2);
        // Renamed after the list loaded, so row 0 points at a name the server no longer has and
        // its download fails.
        new File(onServer, "1_1700000000.jpg").renameTo(new File(onServer, "kept.bin"));
        list(screen).getChildAt(0).findViewById(R.id.download).performClick();
        runDownload(screen);
        // A failure leaves no file to wait for, so the test gives the work one real second and
        // then runs what it posted to the main looper.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();

        // No partial file in the download folder, no copy in the camera folder, and the row stays.
        assertTrue(!new File(DownloadService.DownloadPath, "1_1700000000.jpg").exists());
        assertTrue(!new File(TakePickFileUtil.getFileCamera(), "1_1700000000.jpg").exists());
        assertEquals(2, list(screen).getAdapter().getItemCount());
    }

    @Test
    public void aCopyThatFailsKeepsTheDownloadAndTheServersPicture() throws Exception {
        // Blocks the camera folder: whatever is at its path is deleted and an empty regular file
        // takes its place, so copying into it fails.
        File camera = new File(TakePickFileUtil.getFileCamera());
        camera.getParentFile().mkdirs();
        TakePickFileUtil.deleteFile(camera.getPath());
        // createNewFile returns false if something still exists at the path, so this also proves
        // the delete worked.
        assertTrue(camera.createNewFile());
        try {
            DoenLoadListActivity screen = Robolectric.buildActivity(DoenLoadListActivity.class).setup().get();
            // The item3 WebPicListActivity, a different class from the imported one, listing the
            // same server folder.
            win.sanyuehuakai.bluetooth.ui.activity.item3.WebPicListActivity all = Robolectric.buildActivity(
                    win.sanyuehuakai.bluetooth.ui.activity.item3.WebPicListActivity.class).setup().get();
            Servers.until(() -> list(screen).getAdapter().getItemCount() == 2 && list(all).getAdapter().getItemCount() == 2);
            // The first picture goes through row 0 of the download list and the second through row
            // 1 of the other list, each with its own recorded service intent.
            list(screen).getChildAt(0).findViewById(R.id.download).performClick();
            runDownload(screen);
            Servers.until(() -> new File(DownloadService.DownloadPath, "1_1700000000.jpg").exists());
            list(all).getChildAt(1).findViewById(R.id.download).performClick();
            runDownload(all);
            Servers.until(() -> new File(DownloadService.DownloadPath, "2_1700000001.jpg").exists());
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();

            // With the copy blocked, both downloads stay in DownloadPath and neither picture is
            // removed from the server.
            assertTrue(new File(DownloadService.DownloadPath, "1_1700000000.jpg").exists());
            assertTrue(new File(DownloadService.DownloadPath, "2_1700000001.jpg").exists());
            assertTrue(new File(onServer, "1_1700000000.jpg").exists());
            assertTrue(new File(onServer, "2_1700000001.jpg").exists());
        } finally {
            // Runs even when an assert fails, so the blocking file and the downloads do not reach
            // later tests that share these folders.
            camera.delete();
            new File(DownloadService.DownloadPath, "1_1700000000.jpg").delete();
            new File(DownloadService.DownloadPath, "2_1700000001.jpg").delete();
        }
    }

    @Test
    public void twoQuickDeletesRemoveTheirOwnRows() throws Exception {
        // A third picture gives three rows, so two deletes leave one to check.
        Photos.write(onServer, "3_1700000002.jpg");
        DoenLoadListActivity screen = Robolectric.buildActivity(DoenLoadListActivity.class).setup().get();
        Servers.until(() -> list(screen).getAdapter().getItemCount() == 3);
        // The view is taken once and both clicks happen before any reload, so each delete must
        // remove the row it was pressed on.
        RecyclerView rows = list(screen);
        rows.getChildAt(0).findViewById(R.id.delete).performClick();
        rows.getChildAt(1).findViewById(R.id.delete).performClick();
        Servers.until(() -> rows.getAdapter().getItemCount() == 1);
        // Rows 0 and 1 held the first two pictures, so the survivor is "3_1700000002.jpg".
        assertEquals("3_1700000002.jpg", ((TextView) list(screen).getChildAt(0).findViewById(R.id.FileName)).getText().toString());
    }

    @Test
    public void progressOfARowScrolledAwayIsNotShownOnTheRowThatTookItsPlace() throws Exception {
        // Ten more, twelve in all, with names such as "10_1700000010.jpg".
        for (int i = 3; i <= 12; i++) {
            Photos.write(onServer, i + "_17000000" + i + ".jpg");
        }
        win.sanyuehuakai.bluetooth.DoenLoadListActivity root = Robolectric.buildActivity(win.sanyuehuakai.bluetooth.DoenLoadListActivity.class).setup().get();
        RecyclerView rows = root.findViewById(R.id.rec);
        // Twelve pictures but ten rows: the first page holds ten.
        Servers.until(() -> rows.getAdapter().getItemCount() == 10);
        // An exact 480×300 size keeps few rows on screen, so scrolling 600 pixels moves row 0 out
        // and lets its view be reused.
        int width = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        rows.measure(width, height);
        rows.layout(0, 0, 480, 300);
        rows.getChildAt(0).findViewById(R.id.yulan).performClick();
        // Row 0's url is read from the "url" extra of the preview it opened.
        String first = shadowOf(root).getNextStartedActivity().getStringExtra("url");
        rows.scrollBy(0, 600);
        // Progress for the scrolled-away row; any row that showed it would make its probar
        // visible.
        root.sendBroadcast(new Intent("ACTION_UPDATE").putExtra("url", first).putExtra("finished", 50));
        shadowOf(Looper.getMainLooper()).idle();

        for (int i = 0; i < rows.getChildCount(); i++) {
            assertEquals(View.GONE, rows.getChildAt(i).findViewById(R.id.probar).getVisibility());
        }
    }

    @Test
    public void anEmptyPageShowsNothingAndTheOtherListsShowTheServersPictures() throws Exception {
        APP.MAC = "FFFF";
        DoenLoadListActivity empty = Robolectric.buildActivity(DoenLoadListActivity.class,
                new Intent().putExtra("activity", false)).setup().get();
        // No rows are expected, so there is nothing to wait on: one real second, then the looper.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list(empty).getAdapter().getItemCount());
        assertEquals(View.GONE, empty.findViewById(R.id.view_title).getVisibility());

        // Back on the seeded id, each of the three other list classes must show both pictures.
        APP.MAC = "A1B2C3";
        win.sanyuehuakai.bluetooth.DoenLoadListActivity root = Robolectric.buildActivity(win.sanyuehuakai.bluetooth.DoenLoadListActivity.class).setup().get();
        Servers.until(() -> list(root).getAdapter().getItemCount() == 2);
        WebPicListActivity web = Robolectric.buildActivity(WebPicListActivity.class).setup().get();
        Servers.until(() -> list(web).getAdapter().getItemCount() == 2);
        win.sanyuehuakai.bluetooth.ui.activity.item3.WebPicListActivity all = Robolectric.buildActivity(
                win.sanyuehuakai.bluetooth.ui.activity.item3.WebPicListActivity.class).setup().get();
        Servers.until(() -> list(all).getAdapter().getItemCount() == 2);
    }

    @Test
    public void theArchivesServerListComesBackFromPageOneAfterTheViewer() throws Exception {
        for (int i = 3; i <= 12; i++) {
            Photos.write(onServer, i + "_17000000" + i + ".jpg");
        }
        ActivityController<win.sanyuehuakai.bluetooth.DoenLoadListActivity> root =
                Robolectric.buildActivity(win.sanyuehuakai.bluetooth.DoenLoadListActivity.class).setup();
        RecyclerView rows = list(root.get());
        Servers.until(() -> rows.getAdapter().getItemCount() == 10);
        // Reporting an idle scroll at the last loaded row (index 9) loads the next page, 10 → 12.
        rows.scrollToPosition(9);
        Photos.laidOut(rows).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        Servers.until(() -> rows.getAdapter().getItemCount() == 12);

        // Pausing and resuming reloads from page one, so the count falls back to 10.
        root.pause().resume();
        Servers.until(() -> rows.getAdapter().getItemCount() == 10);
    }

    @Test
    public void oneServerPictureIsShownAndDownloadedIntoTheCameraFolder() throws Exception {
        // The url points at the second seeded picture under /files/A1B2C3/ on the address stored
        // in setup.
        FileInfo picture = new FileInfo(2, "http://up.vendor.example/files/A1B2C3/2_1700000001.jpg", "2_1700000001.jpg", 0, 0);
        PhotoViewActivity1 viewer = Robolectric.buildActivity(PhotoViewActivity1.class, new Intent()
                .putExtra("type", PhotoViewActivity1.FROM_NET).putExtra("fileInfo", picture)
                .putExtra("url", picture.getUrl()).putExtra("url1", picture.getUrl())).setup().get();
        // Unlike the list tests, no service is replayed by hand; the test only clicks and waits
        // for the result on disk.
        viewer.findViewById(R.id.download).performClick();
        File arrived = new File(TakePickFileUtil.getFileCamera(), "2_1700000001.jpg");
        Servers.until(() -> arrived.length() > 0 && !new File(onServer, "2_1700000001.jpg").exists());
    }
}
