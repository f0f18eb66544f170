/*
 * Opens one of two screens from this activity. getLayoutId names the layout, and initView only
 * wires two click handlers: btn_take opens TackPicActivityLast and btn_take1 opens
 * SettingActivity.
 */
package win.sanyuehuakai.bluetooth.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import win.sanyuehuakai.bluetooth.BaseActivity;
import win.sanyuehuakai.bluetooth.R;

/**
 * The entry to a "BT16" rig's capture: btn_take starts the capture run, btn_take1 opens its
 * settings.
 */
public class TackPicActivity extends BaseActivity {
    /**
     * None of these views is assigned in this class, and initView dereferences btn_take and
     * btn_take1, so both must be set before initView runs.
     */
    ImageView con1, con2, con3, con4, con5;
    RecyclerView rec;
    ImageView btn_take, btn_take1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tackpic;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        btn_take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click starts a new activity instance. Repeated taps open the capture screen
                // again.
                startActivity(new Intent(getApplicationContext(), TackPicActivityLast.class));
            }
        });
        btn_take1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), SettingActivity.class));
            }
        });
    }
}
