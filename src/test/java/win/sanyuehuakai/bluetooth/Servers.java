package win.sanyuehuakai.bluetooth;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import standin.StandInServer;

/** Starts the stand-in servers as the JVM's HTTP proxy, and waits on the app's background work. */
public class Servers {
    /** Where the picture server stand-in keeps what is uploaded, one folder per mac. */
    public static File pictures;
    /** The folder the Wi-Fi card stand-in serves. */
    public static File card;

    public static StandInServer start() throws Exception {
        allowClicks();
        pictures = Files.createTempDirectory("pictures").toFile();
        card = Files.createTempDirectory("card").toFile();
        StandInServer server = StandInServer.withAll(0, new File("stubs/data"), pictures, card).start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /**
     * ButterKnife's debounced clicks are blocked until a runnable on the main looper lets them
     * through again; a test that ends before it runs would block the next test's clicks.
     */
    public static void allowClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** Runs the main looper until done is true, for at most 10 s. */
    public static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
