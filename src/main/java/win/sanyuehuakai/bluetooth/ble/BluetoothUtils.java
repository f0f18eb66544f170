package win.sanyuehuakai.bluetooth.ble;

public class BluetoothUtils {
    /**
     * Upper-case hex pairs separated by spaces, e.g. {0x5A, 0x3C} gives "5A 3C"; null gives "".
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes == null) {
            return "";
        }
        for (byte b : bytes) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
