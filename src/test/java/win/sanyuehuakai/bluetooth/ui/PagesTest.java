/*
 * Checks the app's secondary screens by building each activity with Robolectric and reading what
 * it set up: the intents behind each tab, the URL each WebView last loaded, titles, and title-bar
 * visibility. One test calls the page's share method from a plain thread and checks that the share
 * sheet appears, closes on tap, and logs the app name as the title when the given title is empty.
 * The picker tests write three camera photos with increasing modified times, pick two, and check
 * which paths come back and in what order, and also open the picker with no camera folder. Picker
 * clicks need Servers.allowClicks first, because of ButterKnife's debounce.
 */
package win.sanyuehuakai.bluetooth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import win.sanyuehuakai.bluetooth.Photos;
import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.Servers;
import win.sanyuehuakai.bluetooth.ui.activity.HelpActivity;
import win.sanyuehuakai.bluetooth.ui.activity.ImageActivity;
import win.sanyuehuakai.bluetooth.ui.activity.SetContentActivity;
import win.sanyuehuakai.bluetooth.ui.activity.item3.DoenLoadListActivity;
import win.sanyuehuakai.bluetooth.ui.activity.item3.FileListActivity1;
import win.sanyuehuakai.bluetooth.ui.activity.item3.PicListActivity;
import win.sanyuehuakai.bluetooth.ui.activity.item3.PicListActivity1;
import win.sanyuehuakai.bluetooth.util.TakePickFileUtil;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    /**
     * Collects each tab's content intent by tag, tab1 through tab followed by count, in tab order.
     */
    private static List<Intent> tabs(TabHost host, int count) {
        List<Intent> intents = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            intents.add(shadowOf(shadowOf(host).getSpecByTag("tab" + i)).getContentAsIntent());
        }
        return intents;
    }

    @Test
    public void composeTabsHostTheFourScreensWithoutTheirTitleBars() {
        HeChengActivity compose = Robolectric.buildActivity(HeChengActivity.class).setup().get();
        List<Intent> tabs = tabs(compose.getTabHost(), 4);
        Class<?>[] screens = {FileListActivity1.class, DoenLoadListActivity.class, PicListActivity.class, SetContentActivity.class};
        for (int i = 0; i < 4; i++) {
            assertEquals(screens[i].getName(), tabs.get(i).getComponent().getClassName());
            // Every tab intent carries activity=false; using true as the default makes a missing
            // extra fail the check.
            assertTrue(!tabs.get(i).getBooleanExtra("activity", true));
        }
    }

    @Test
    public void helpTabsShowTheirPages() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        List<Intent> tabs = tabs(help.getTabHost(), 3);
        assertEquals(MainActivity.class.getName(), tabs.get(2).getComponent().getClassName());
        // The third help tab's intent is fed straight into MainActivity, so the page sees the
        // extras that tab set.
        MainActivity hosted = Robolectric.buildActivity(MainActivity.class, tabs.get(2)).setup().get();
        assertEquals("http://www.appsupport.example/images/support.html", shadowOf((WebView) hosted.findViewById(R.id.webview)).getLastLoadedUrl());
        // Hosted this way, the page hides its own title bar.
        assertEquals(View.GONE, hosted.findViewById(R.id.view_title).getVisibility());
    }

    @Test
    public void webAndPicturePagesShowWhatTheyAreGiven() {
        // With show=false the page loads its default help URL and makes the back button INVISIBLE,
        // which still keeps its space in the layout.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("show", false)).setup().get();
        assertEquals("http://www.panorama-site.example/images/help2.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, web.findViewById(R.id.title_left).getVisibility());

        ImageActivity picture = Robolectric.buildActivity(ImageActivity.class,
                new Intent().putExtra("title", "Pictures").putExtra("url", "http://www.picture-host.example/images/pictures.jpg")).setup().get();
        assertEquals("Pictures", ((TextView) picture.findViewById(R.id.title)).getText().toString());

        // Given url and title extras, the page loads that URL and shows the title bar; the page
        // built with no extras further down loads a fixed tour URL instead.
        MainActivity given = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("url", "http://pages.example/a").putExtra("title", "Tour")).setup().get();
        assertEquals("http://pages.example/a", shadowOf((WebView) given.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("Tour", ((TextView) given.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, given.findViewById(R.id.view_title).getVisibility());
        // The back button finishes the page.
        given.findViewById(R.id.title_left).performClick();
        assertTrue(given.isFinishing());
        MainActivity own = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("http://www.panorama-site.example/tour/8b1f33b875bc3b78", shadowOf((WebView) own.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void thePagesShareCallShowsTheSheetOnTheUiThreadAndAnEmptyTitleBecomesTheAppName() throws Exception {
        final MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The title passed in is empty, and the call runs off the main thread.
        Thread bridge = new Thread(() -> page.appShare("", "A view", "http://img.example/a.jpg", "http://tour.example/a"));
        bridge.start();
        bridge.join();
        // The sheet is checked only after the main looper idles, which shows the share call posted
        // its UI work to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());

        // Tapping the share target dismisses the sheet; the log written under that tag must carry
        // the app name as title and the given target URL.
        sheet.findViewById(R.id.QQ).performClick();
        assertTrue(!sheet.isShowing());
        boolean shared = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tencent")) {
            // A single matching log line is enough, since |= keeps shared true once it is set.
            shared |= item.msg.contains("title=" + page.getString(R.string.app_name)) && item.msg.contains("targetUrl=http://tour.example/a");
        }
        assertTrue(shared);
    }

    @Test
    public void cameraFolderPickerReturnsTheChosenPhotos() throws Exception {
        for (int i = 1; i <= 3; i++) {
            // IMG_1 to IMG_3 get modified times of 1,000,000, 2,000,000 and 3,000,000 ms, so IMG_3
            // is the newest.
            Photos.write(new File(TakePickFileUtil.getFileCamera()), "IMG_" + i + ".jpg").setLastModified(1_000_000L * i);
        }
        // ButterKnife's debounce flag is reset so the row clicks below aren't swallowed after an
        // earlier test's click.
        Servers.allowClicks();
        PicListActivity1 picker = Robolectric.buildActivity(PicListActivity1.class, new Intent().putExtra("size", 2)).setup().get();
        // The grid is laid out by hand so that its rows exist as children that can be clicked.
        RecyclerView grid = Photos.laidOut(picker.findViewById(R.id.rec));
        assertEquals(3, grid.getAdapter().getItemCount());
        // Rows 0 and 2 of the three are chosen, then text_tight returns the choice as the result's
        // urls list, checked below for both files and order.
        grid.getChildAt(0).findViewById(R.id.img).performClick();
        grid.getChildAt(2).findViewById(R.id.img).performClick();
        picker.findViewById(R.id.text_tight).performClick();
        ArrayList<String> urls = shadowOf(picker).getResultIntent().getStringArrayListExtra("urls");
        assertEquals(2, urls.size());
        assertTrue(urls.get(0).endsWith("IMG_2.jpg") && urls.get(1).endsWith("IMG_1.jpg"));
    }

    @Test
    public void thePickerOpensWithNoCameraFolder() throws Exception {
        // With the camera folder deleted first, the picker must still open, with an empty grid.
        TakePickFileUtil.deleteFile(TakePickFileUtil.getFileCamera());
        PicListActivity1 empty = Robolectric.buildActivity(PicListActivity1.class, new Intent().putExtra("size", 2)).setup().get();
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.rec)).getAdapter().getItemCount());
    }
}
