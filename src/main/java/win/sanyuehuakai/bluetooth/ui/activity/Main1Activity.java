/*
 * Hosts three tab fragments in R.id.content. initView creates them once and shows the first, and
 * onClick from the tab binding picks which one is shown. show swaps the fragment in the container
 * and marks only the matching tab selected.
 */
package win.sanyuehuakai.bluetooth.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import win.sanyuehuakai.bluetooth.BaseActivity;
import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.ui.fragment.FirstFragment;
import win.sanyuehuakai.bluetooth.ui.fragment.SecendFragment;
import win.sanyuehuakai.bluetooth.ui.fragment.ThreeFragment;
import win.sanyuehuakai.bluetooth.ui.fragment.WebContentFragment;

/**
 * The main screen: a tab bar that switches between the device, pictures and help fragments.
 */
public class Main1Activity extends BaseActivity {
    TextView tab1;
    TextView tab2;
    TextView tab3;

    /**
     * Indexes 0 to 2 match tab1 to tab3. The instances live as long as the activity, so switching
     * back reuses the same fragment object with its fields.
     */
    private final Fragment[] fragments = new Fragment[3];

    @Override
    public int getLayoutId() {
        return R.layout.activity_main1;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        fragments[0] = new FirstFragment();
        fragments[1] = new SecendFragment();
        fragments[2] = new ThreeFragment();
        Bundle args = new Bundle();
        args.putString(WebContentFragment.URL, "http://www.panorama-site.example/images/help2.html");
        // The third fragment gets the help page address as an argument under the
        // WebContentFragment.URL key, before it is ever attached.
        fragments[2].setArguments(args);
        show(0);
    }

    private void show(int index) {
        // replace removes whichever fragment is in the container, and commitNow runs the
        // transaction synchronously before the tab states change.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragments[index]).commitNow();
        // Exactly one tab is selected: for show(1), only tab2 is.
        tab1.setSelected(index == 0);
        tab2.setSelected(index == 1);
        tab3.setSelected(index == 2);
    }

    public void onClick(View view) {
        // Only the three tab ids are handled; any other id leaves the screen unchanged.
        switch (view.getId()) {
            case R.id.tab1:
                show(0);
                break;
            case R.id.tab2:
                show(1);
                break;
            case R.id.tab3:
                show(2);
                break;
        }
    }
}
