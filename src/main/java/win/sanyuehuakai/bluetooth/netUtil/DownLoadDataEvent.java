/*
 * Declares an empty class with no fields or methods.
 */
package win.sanyuehuakai.bluetooth.netUtil;

public class DownLoadDataEvent {
}
