/*
 * Global mutable switch for Bluetooth debugging, off unless set.
 */
package win.sanyuehuakai.bluetooth.ui;

public class DEBUGINFO {
    //蓝牙调试
    public static boolean BBDEBUG = false;
}
