package win.sanyuehuakai.bluetooth.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

/**
 * A modal dialog showing one message while the gimbal is being written to.
 */
public class CustomDialog extends Dialog {
    public CustomDialog(Context context, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView text = new TextView(context);
        text.setText(message);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        setContentView(text);
        setCancelable(false);
    }
}
