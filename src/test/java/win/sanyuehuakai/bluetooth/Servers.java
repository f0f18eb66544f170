package win.sanyuehuakai.bluetooth;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** Starts the stand-in servers as the JVM's HTTP proxy, and waits on the app's background work. */
public class Servers {
    /** Where the picture server stand-in keeps what is uploaded, one folder per mac. */
    public static File pictures;
    /** The folder the Wi-Fi card stand-in serves. */
    public static File card;

    public static StandInServer start() throws Exception {
        pictures = Files.createTempDirectory("pictures").toFile();
        card = Files.createTempDirectory("card").toFile();
        StandInServer server = StandInServer.withAll(0, new File("stubs/data"), pictures, card).start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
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
