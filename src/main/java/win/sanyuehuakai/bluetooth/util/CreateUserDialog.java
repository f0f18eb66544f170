package win.sanyuehuakai.bluetooth.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import win.sanyuehuakai.bluetooth.R;

/**
 * Asks for a name; OK hands the text to the listener, which dismisses the dialog when it accepts
 * the name.
 */
public class CreateUserDialog extends Dialog {
    public interface OnSureListener {
        void onSure(String data);
    }

    public CreateUserDialog(Activity activity, final OnSureListener listener) {
        super(activity);
        setContentView(R.layout.dialog_create_user);
        setTitle(R.string.main_text_rename_ok);
        final EditText name = findViewById(R.id.name);
        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSure(name.getText().toString().trim());
            }
        });
    }
}
