package win.sanyuehuakai.bluetooth.util;

public class StrUtil {
    /**
     * The number in str, or 0 when it is null, empty or not a whole number.
     */
    public static int nullToInt(String str) {
        try {
            return Integer.parseInt(nullToStr(str).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String nullToStr(String str) {
        return str == null ? "" : str;
    }
}
