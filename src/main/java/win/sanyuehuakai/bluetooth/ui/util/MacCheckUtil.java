/*
 * Classifies Bluetooth device names by prefix. Because kuntupro names also start with kuntu,
 * checkSec accepts them too, so checkSec1 must be tested first to tell them apart.
 */
package win.sanyuehuakai.bluetooth.ui.util;

public class MacCheckUtil {
    /**
     * A null name throws NullPointerException.
     */
    public static boolean check(String macName) {
        if (macName.startsWith("BT16") || macName.startsWith("kuntu") || macName.startsWith("kuntupro")) {
            return true;
        }
        return false;
    }

    public static boolean checkSec1(String macName) {
        if (macName.startsWith("kuntupro")) {
            return true;
        }
        return false;
    }

    public static boolean checkSec(String macName) {
        if (macName.startsWith("kuntu")) {
            return true;
        }
        return false;
    }

    public static boolean checkFirst(String macName) {
        if (macName.startsWith("BT16")) {
            return true;
        }
        return false;
    }
}
