/*
 * Shows or hides the soft keyboard for a given view through the system InputMethodManager, and
 * does nothing when that service is not available.
 */
package win.sanyuehuakai.bluetooth.util;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InPutUtil {
    /**
     * 显示输入法
     *
     * @param context
     * @param mText    要获取焦点的EditText
     */
    public static void showInput(FragmentActivity context, View mText) {
        InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // Flag 0 asks for a plain show; the keyboard normally appears only if the view
            // currently has focus.
            inputManager.showSoftInput(mText, 0);
        }
    }

    /**
     * 隐藏输入法
     *
     * @param context
     * @param mText    要失去焦点的EditText
     */
    public static void hideInput(FragmentActivity context, View mText) {
        InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // Hiding goes through the view's window token, and HIDE_NOT_ALWAYS leaves on screen a
            // keyboard that was shown with SHOW_FORCED.
            inputManager.hideSoftInputFromWindow(mText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
