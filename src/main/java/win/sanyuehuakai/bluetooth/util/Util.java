package win.sanyuehuakai.bluetooth.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Util {
    /** Shared pool for blocking Bluetooth reads. */
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
}
