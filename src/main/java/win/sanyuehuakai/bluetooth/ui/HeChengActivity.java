/*
 * Tab screen for the create section. A title bar's left button closes the screen, and four tabs
 * each host another activity: FileListActivity1, DoenLoadListActivity, PicListActivity and
 * SetContentActivity. Every tab intent sets the "activity" extra to false, a flag the hosted
 * screen can read to know it is embedded. onCreate stores the instance and its TabHost in static
 * fields, so other code can reach the most recently created screen.
 */
package win.sanyuehuakai.bluetooth.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.ui.activity.SetContentActivity;
import win.sanyuehuakai.bluetooth.ui.activity.item3.DoenLoadListActivity;
import win.sanyuehuakai.bluetooth.ui.activity.item3.FileListActivity1;
import win.sanyuehuakai.bluetooth.ui.activity.item3.PicListActivity;

public class HeChengActivity extends TabActivity {

    /**
     * Replaced on every onCreate, so it points at the newest instance, not necessarily a live one.
     */
    public static TabHost mTabHost;
    public static HeChengActivity mainActivity;
    TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hecheng);
        title=findViewById(R.id.title);
        title.setText(  getString(R.string.main_btn_create));
        findViewById(R.id.title_left).setOnClickListener((View v) -> {
            finish();
        });
        mainActivity = this;
        mTabHost = getTabHost(); // The activity TabHost

        // A fresh Intent per tab keeps each tab's target and extras separate.
        Intent intent = new Intent();
        intent.setClass(this, FileListActivity1.class);
        intent.putExtra("activity", false);
        TabHost.TabSpec spec = mTabHost
                .newTabSpec("tab1")
                .setIndicator(getString(R.string.main_tab_photo_look))
                .setContent(intent);
        mTabHost.addTab(spec);

        // 正在下载
        intent = new Intent();
        intent.setClass(this, DoenLoadListActivity.class);
        intent.putExtra("activity", false);
        spec = mTabHost.newTabSpec("tab2")
                .setIndicator(getString(R.string.main_tab_pics))
                .setContent(intent);
        mTabHost.addTab(spec);

        intent = new Intent();
        intent.setClass(this, PicListActivity.class);
        intent.putExtra("activity", false);
        spec = mTabHost.newTabSpec("tab3")
                .setIndicator(getString(R.string.main_text_cteate_hand))
                .setContent(intent);
        mTabHost.addTab(spec);

        intent = new Intent();
        intent.setClass(this, SetContentActivity.class);
        intent.putExtra("activity", false);
        spec = mTabHost.newTabSpec("tab4")
                .setIndicator(getString(R.string.main_tab_create_set))
                .setContent(intent);
        mTabHost.addTab(spec);

        // Index 0 is the first tab added, the FileListActivity1 view.
        mTabHost.setCurrentTab(0);
    }
}
