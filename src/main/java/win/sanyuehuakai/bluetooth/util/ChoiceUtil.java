/*
 * Shows a dropdown list of strings under a given anchor view and lets the caller close it later.
 * Both static methods share one popup field, so cancleList acts on the popup from the most recent
 * showList call.
 */
package win.sanyuehuakai.bluetooth.util;

import android.content.Context;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.List;

import win.sanyuehuakai.bluetooth.R;

public class ChoiceUtil {

    private static ListPopupWindow mListPopupWindow;

    /**
     * 展示下拉列表
     *
     * @param mContext
     * @param strs
     * @param onItemClickListener
     */
    public static void showList(Context mContext, View showView, List<String> strs, AdapterView.OnItemClickListener onItemClickListener) {
        // Each call builds a fresh popup and overwrites the shared field, so only the newest popup
        // can still be reached for dismissal.
        mListPopupWindow = new ListPopupWindow(mContext);
        mListPopupWindow.setAdapter(new ArrayAdapter<String>(mContext, R.layout.view_listpop_text, strs));
        mListPopupWindow.setOnItemClickListener(onItemClickListener);
        mListPopupWindow.setAnchorView(showView);
        mListPopupWindow.show();
    }

    /**
     * 取消列表显示
     */
    public static void cancleList() {
        // The null and isShowing checks let this run before any list was shown or after it already
        // closed.
        if (mListPopupWindow != null && mListPopupWindow.isShowing()) {
            mListPopupWindow.dismiss();
        }
    }
}
