/*
 * Checks the app's start path and its main screen. launch resolves the launcher intent from the
 * package manager and builds that activity, and all time is moved only through the main looper's
 * idleFor, so each second advanced fires exactly the splash ticks that fall due. The first test
 * follows the countdown label from 5 down to 1, the start of Main1Activity on the sixth second,
 * and tab clicks swapping the fragment in R.id.content. The second test shows that tapping the
 * countdown starts the main screen at once and that no second start follows, even from
 * FirstActivity after back is pressed and it is destroyed.
 */
package win.sanyuehuakai.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import android.os.Looper;

import java.time.Duration;

import win.sanyuehuakai.bluetooth.ui.activity.Main1Activity;
import win.sanyuehuakai.bluetooth.ui.fragment.FirstFragment;
import win.sanyuehuakai.bluetooth.ui.fragment.SecendFragment;
import win.sanyuehuakai.bluetooth.ui.fragment.ThreeFragment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The launcher class is read from the manifest rather than named, so this follows whichever
     * activity is marked as launcher; setup takes it through create, start and resume.
     */
    static Activity launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, launch).setup().get();
    }

    @Test
    public void splashCountsDownThenOpensMainScreen() throws Exception {
        // The manifest's APP class must be the running application, not a default Application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof APP);
        Activity splash = launch();
        TextView text = splash.findViewById(R.id.text);

        // After k seconds the label reads (6-k): one second gives (5), five seconds give (1).
        for (int count = 5; count >= 1; count--) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("(" + count + ")" + splash.getString(R.string.main_text_step), text.getText().toString());
        }
        // Five seconds in, nothing has been started yet; the switch comes only on the sixth
        // second.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main1Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Main1Activity main = Robolectric.buildActivity(Main1Activity.class, next).setup().get();
        Class<?>[] shown = {FirstFragment.class, SecendFragment.class, ThreeFragment.class};
        // Tabs are clicked in the order tab2, tab3, tab1 and checked against shown[(i + 1) % 3]:
        // i=0 expects SecendFragment, i=1 ThreeFragment, and i=2 wraps round to FirstFragment.
        int[] tabs = {R.id.tab2, R.id.tab3, R.id.tab1};
        for (int i = 0; i < 3; i++) {
            // Pending main-looper work from setup or the previous click is run first, so the
            // fragment read after the click reflects that click.
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(tabs[i]).performClick();
            assertEquals(shown[(i + 1) % 3], main.getSupportFragmentManager().findFragmentById(R.id.content).getClass());
            assertTrue(main.findViewById(tabs[i]).isSelected());
        }
    }

    @Test
    public void tappingTheCountdownSkipsAtOnce() throws Exception {
        Activity splash = launch();
        // The click starts Main1Activity straight away, with no time advanced.
        splash.findViewById(R.id.text).performClick();
        assertEquals(Main1Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Ten more virtual seconds take the countdown past its end; the next assert shows it does
        // not start the main screen a second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        // FirstActivity is built on its own; after back is pressed and it is taken down to
        // destroy, ten idle seconds must start no activity.
        ActivityController<FirstActivity> left = Robolectric.buildActivity(FirstActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(null, shadowOf(left.get()).getNextStartedActivity());
    }
}
