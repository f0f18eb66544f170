package win.sanyuehuakai.bluetooth;

/** Build flags; the Maven build makes a release build. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
