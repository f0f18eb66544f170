/*
 * Robolectric tests cover PicListActivity1, which lists and fetches photos from a Wi-Fi SD card
 * through the listing URL in WifiSDManager.listContent. Setup writes five GOPR JPGs into
 * Servers.card with rising modified times and points listContent at the server's card folder.
 * DATAUtil.allPicNum sets how many of the newest photos are shown. The screen fills
 * WifiSDManager.fileInfoList off the main thread, so tests poll with Servers.until. The create
 * test uploads the listed photos to the MAC's folder after fetching the one not already on the
 * phone. A listing shorter than the count shows nothing, and getList reports it through error.
 */
package win.sanyuehuakai.bluetooth.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import standin.StandInServer;
import win.sanyuehuakai.bluetooth.APP;
import win.sanyuehuakai.bluetooth.Photos;
import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.Servers;
import win.sanyuehuakai.bluetooth.manager.FileInfo;
import win.sanyuehuakai.bluetooth.manager.WifiSDManager;
import win.sanyuehuakai.bluetooth.ui.util.DATAUtil;
import win.sanyuehuakai.bluetooth.util.TakePickFileUtil;

@RunWith(RobolectricTestRunner.class)
public class WifiCardTest {
    private StandInServer server;

    @Before
    public void card() throws Exception {
        server = Servers.start();
        for (int i = 1; i <= 5; i++) {
            File photo = Photos.write(Servers.card, "GOPR000" + i + ".JPG");
            // Modified times of 1,000,000 × i ms make GOPR0005 the newest and GOPR0001 the oldest.
            photo.setLastModified(1_000_000L * i);
        }
        WifiSDManager.listContent = "http://127.0.0.1:" + server.port() + "/videos/DCIM/100GOPRO/";
    }

    @After
    public void stop() {
        server.stop();
    }

    private static RecyclerView grid(PicListActivity1 screen) {
        return Photos.laidOut(screen.findViewById(R.id.rec));
    }

    @Test
    public void theNewestPhotosAreListedAndOneIsDownloaded() throws Exception {
        // With a count of 3, the newest three are listed: 0003, 0004 and 0005. The list starts
        // with 0003, so grid child 2 is 0005.
        DATAUtil.getIntance().allPicNum = 3;
        PicListActivity1 screen = Robolectric.buildActivity(PicListActivity1.class).setup().get();
        Servers.until(() -> grid(screen).getAdapter().getItemCount() == 3);
        assertEquals(3, WifiSDManager.fileInfoList.size());
        assertEquals("GOPR0003.JPG", WifiSDManager.fileInfoList.get(0).getFileName());

        grid(screen).getChildAt(2).performClick();
        File arrived = new File(TakePickFileUtil.getFileCamera(), "GOPR0005.JPG");
        // The download is complete once the copy's length matches the card file's length.
        Servers.until(() -> arrived.length() == new File(Servers.card, "GOPR0005.JPG").length());
    }

    @Test
    public void createUploadsTheListedPhotosFetchingThoseNotOnThePhone() throws Exception {
        DATAUtil.getIntance().allPicNum = 3;
        APP.isConn = true;
        APP.MAC = "C0FFEE";
        // GOPR0004 is already on the phone. Afterwards 0005 exists on the phone too, and all three
        // listed photos arrive under the MAC's folder.
        Photos.write(new File(TakePickFileUtil.getFileCamera()), "GOPR0004.JPG");
        PicListActivity1 screen = Robolectric.buildActivity(PicListActivity1.class).setup().get();
        Servers.until(() -> grid(screen).getAdapter().getItemCount() == 3);

        screen.findViewById(R.id.text_tight).performClick();
        Servers.until(screen::isFinishing);
        assertTrue(new File(TakePickFileUtil.getFileCamera(), "GOPR0005.JPG").exists());
        assertEquals(3, TakePickFileUtil.checkList(new File(Servers.pictures, "C0FFEE").getPath(), ".jpg").size());
    }

    @Test
    public void aListingShorterThanTheCountShowsNothing() throws Exception {
        // Nine is more than the five photos on the card.
        DATAUtil.getIntance().allPicNum = 9;
        PicListActivity1 screen = Robolectric.buildActivity(PicListActivity1.class).setup().get();
        // The sleep lets the listing request finish, and the idle runs whatever it posted, before
        // the test checks that the grid and fileInfoList are empty.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, grid(screen).getAdapter().getItemCount());
        assertTrue(WifiSDManager.fileInfoList.isEmpty());

        // A one-element array lets the anonymous listener record the message, which the wait then
        // polls for.
        String[] error = new String[1];
        WifiSDManager.getList(WifiSDManager.listContent, 9, new WifiSDManager.DataResultListener() {
            @Override
            public void success(List<FileInfo> lists) {
            }

            @Override
            public void error(String errorMsg) {
                error[0] = errorMsg;
            }
        });
        Servers.until(() -> error[0] != null);
    }
}
