/*
 * Builds a focusable drop-down from view_popup_menu and wires the given entry ids, so a tap closes
 * the menu and then hands the tapped view to the listener set afterwards.
 */
package win.sanyuehuakai.bluetooth.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import win.sanyuehuakai.bluetooth.R;

/**
 * The title bar's drop-down menu: the entries with the given ids, each closing the menu and
 * reporting the tapped view.
 */
public class TestPopupWindow extends PopupWindow {
    public interface OnItemClickListener {
        void OnItemClick(View v);
    }

    private OnItemClickListener listener;

    public TestPopupWindow(Activity activity, int[] ids) {
        super(View.inflate(activity, R.layout.view_popup_menu, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background plus outside touch lets a tap outside the menu dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        for (int id : ids) {
            // Each id must exist in view_popup_menu's layout.
            getContentView().findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The listener is optional; without one a tap only closes the menu.
                    if (listener != null) {
                        listener.OnItemClick(v);
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
