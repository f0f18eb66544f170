/*
 * Start screen fragment whose views are set by FirstFragment_ViewBinding before any callback here
 * uses them. onResume copies the connection flag APP.isConn into the state checkbox and its label.
 * A tap on enter reads that same checkbox to pick the next screen, so the checkbox carries the
 * connection state from one method to the other.
 */
package win.sanyuehuakai.bluetooth.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import win.sanyuehuakai.bluetooth.APP;
import win.sanyuehuakai.bluetooth.BaseFragment;
import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.ui.activity.BleListActivity;
import win.sanyuehuakai.bluetooth.ui.activity.TackPicActivity;
import win.sanyuehuakai.bluetooth.util.ToastUtils;

public class FirstFragment extends BaseFragment{
    CheckBox state;
    ImageView image;
    TextView enter;
    View mView;

    public int getLayoutId() {
        return R.layout.fragment_first;
    }

    @Override
    public void initUI(View view, Bundle savedInstanceState) {
    }

    @Override
    protected void initLazyView(Bundle savedInstanceState) {
    }

    public void onClick(View view){
        switch (view.getId()){
            case R.id.enter:
                ToastUtils.showToast(getActivity(),getString(R.string.main_text_device_link_or_enter));
                // Checked means connected, so the user goes straight to TackPicActivity; otherwise
                // BleListActivity opens to pick a device first. The toast shows in both cases.
                if (state.isChecked()){
                    startActivity(new Intent(getActivity(), TackPicActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), BleListActivity.class));
                }

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on each resume so the checkbox follows a connection made or lost while
        // another activity was in front.
        state.setChecked(APP.isConn);
        if (state.isChecked()){
            state.setText(R.string.main_text_bluetootn_link_ok);
        }else {
            state.setText(R.string.mian_text_bluetooth_link_no);
        }
    }
}
