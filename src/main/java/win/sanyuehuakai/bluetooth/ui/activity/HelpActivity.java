/*
 * Shows the help screen as three tabs. Each tab hosts MainActivity, started with a title, a page
 * address and an "activity" flag of false. onCreate sets the title bar and wires the left title
 * button to finish. It then stores itself and its TabHost in static fields, adds the tabs in order
 * and selects the first.
 */
package win.sanyuehuakai.bluetooth.ui.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TextView;

import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.ui.MainActivity;

public class HelpActivity extends TabActivity {

    /**
     * Set on every onCreate, so these hold the most recently created instance and its TabHost.
     */
    public static HelpActivity mainActivity;
    public static TabHost mTabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hecheng);
        title = this.findViewById(R.id.title);
        title.setText(R.string.main_text_user_help);
        this.findViewById(R.id.title_left).setOnClickListener(v -> {
            finish();
        });
        mainActivity = this;
        mTabHost = getTabHost();

        Intent i;// Reusable TabSpec for each tab
        TabHost.TabSpec spec;

        // Each tab reuses the same Intent and TabSpec variables. The order of the addTab calls
        // gives tab1 to tab3 the indices 0 to 2.
        i = new Intent().putExtra("title", getString(R.string.main_text_normal_question)).putExtra("url", "https://www.appsupport.example/images/fq.html");
        i.setClass(this, MainActivity.class);
        i.putExtra("activity", false);
        spec = mTabHost.newTabSpec("tab1").setIndicator(getString(R.string.main_text_normal_question)).setContent(i);
        mTabHost.addTab(spec);

        i = new Intent().putExtra("title", getString(R.string.main_text_use_index)).putExtra("url", "http://www.appsupport.example/images/help.html");
        i.setClass(this, MainActivity.class);

        i.putExtra("activity", false);
        spec = mTabHost.newTabSpec("tab2").setIndicator(getString(R.string.main_text_use_index)).setContent(i);
        mTabHost.addTab(spec);

        i = new Intent().putExtra("title", getString(R.string.main_tab_zhichi)).putExtra("url", "http://www.appsupport.example/images/support.html");
        i.setClass(this, MainActivity.class);
        i.putExtra("activity", false);
        spec = mTabHost.newTabSpec("tab3").setIndicator(getString(R.string.main_tab_zhichi)).setContent(i);
        mTabHost.addTab(spec);

        // Index 0 is the first tab added, the common questions page.
        mTabHost.setCurrentTab(0);
    }

    TextView title;


}
