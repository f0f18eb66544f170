/*
 * Settings screen with two radio groups. rg1 lists up to four upload addresses parsed from the
 * stored "Address" JSON and preselects the one whose URL matches the saved upload URL. On change
 * it passes the chosen URL to HttpManagerUpload. rg holds the fenbianlv choice, which is read from
 * preferences and written straight back to them as an index from 0 to 3. Both groups are checked
 * from stored values before their listeners are attached, so opening the screen changes nothing.
 */
package win.sanyuehuakai.bluetooth.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import win.sanyuehuakai.bluetooth.APP;
import win.sanyuehuakai.bluetooth.BaseActivity;
import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.netUtil.HttpManagerUpload;
import win.sanyuehuakai.bluetooth.ui.Address;
import win.sanyuehuakai.bluetooth.util.PreferencesUtils;

public class SetContentActivity extends BaseActivity {

    TextView title;
    TextView text_tight;
    TextView text_tight1;

    RadioButton radio0;
    RadioButton radio1;
    RadioButton radio2;
    RadioGroup rg;
    RadioButton radio01;
    RadioButton radio11;
    RadioButton radio21;
    RadioButton radio31;
    RadioGroup rg1;

    private int fenbianlv;

    private List<Address> addresses = new ArrayList<>();
    private String url;
    private int pos;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setcontent;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The extra defaults to true, so the title bar is hidden only when a caller passes false.
        if (!getIntent().getBooleanExtra("activity", true)) {
            findViewById(R.id.view_title).setVisibility(View.GONE);
        }
        title.setText(R.string.main_title_canshu_set);

        findViewById(R.id.title_left).setOnClickListener(v -> finish());
        // The preference defaults to "[]", which parses to an empty list and leads to the hidden
        // group below.
        addresses.addAll(JSON.parseArray(PreferencesUtils.getString(SetContentActivity.this, "Address", "[]"), Address.class));
        url = PreferencesUtils.getString(APP.ctx, "uploadUrl", "http://up.example");

        // pos keeps its default of 0 when no address matches the saved URL, so the first address
        // is preselected. For the URLs a, b and c with b saved, pos becomes 1.
        if ((addresses == null) || (addresses.size() == 0)) {
            rg1.setVisibility(View.INVISIBLE);
        } else {
            for (int i = 0; i < addresses.size(); i++) {
                if (addresses.get(i).getUrl().equals(url)) {
                    pos = i;
                    break;
                }
            }
        }
        if ((addresses == null) || (addresses.size() == 0)) {
            rg1.setVisibility(View.INVISIBLE);
        } else {
            // One button is shown per address, up to four. With five or more addresses, only the
            // first four can be chosen.
            if (addresses.size() == 1) {
                radio01.setVisibility(View.VISIBLE);
                radio01.setText(addresses.get(0).getName());
                radio11.setVisibility(View.GONE);
                radio21.setVisibility(View.GONE);
                radio31.setVisibility(View.GONE);
            } else if (addresses.size() == 2) {
                radio01.setVisibility(View.VISIBLE);
                radio11.setVisibility(View.VISIBLE);
                radio01.setText(addresses.get(0).getName());
                radio11.setText(addresses.get(1).getName());
                radio21.setVisibility(View.GONE);
                radio31.setVisibility(View.GONE);
            } else if (addresses.size() == 3) {
                radio01.setVisibility(View.VISIBLE);
                radio11.setVisibility(View.VISIBLE);
                radio21.setVisibility(View.VISIBLE);
                radio01.setText(addresses.get(0).getName());
                radio11.setText(addresses.get(1).getName());
                radio21.setText(addresses.get(2).getName());
                radio31.setVisibility(View.GONE);
            } else {
                radio01.setText(addresses.get(0).getName());
                radio11.setText(addresses.get(1).getName());
                radio21.setText(addresses.get(2).getName());
                radio31.setText(addresses.get(3).getName());
                radio01.setVisibility(View.VISIBLE);
                radio11.setVisibility(View.VISIBLE);
                radio21.setVisibility(View.VISIBLE);
                radio31.setVisibility(View.VISIBLE);
            }
        }
        // A stored URL past the four buttons leaves them all unchecked.
        if (pos < rg1.getChildCount()) {
            ((RadioButton) rg1.getChildAt(pos)).setChecked(true);
        }
        // Maps each button id to its address index and hands that URL over. This method does not
        // write the choice to preferences.
        rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Log.i("TAG", "RadioGroup click");
                switch (checkedId) {
                    case R.id.radio01:
                        pos = 0;
                        break;
                    case R.id.radio11:
                        pos = 1;
                        break;
                    case R.id.radio21:
                        pos = 2;
                        break;
                    case R.id.radio31:
                        pos = 3;
                        break;
                }
                HttpManagerUpload.setUrl(addresses.get(pos).getUrl());
            }
        });

        // Stored values above 3 fall back to the first button. A stored 5 stays 5 in preferences
        // until the user picks, because the listener is attached afterwards.
        fenbianlv = PreferencesUtils.getInt(getApplicationContext(),"fenbianlv",0);
        if(fenbianlv<=3){
            ((RadioButton) rg.getChildAt(fenbianlv)).setChecked(true);
        }else {
            ((RadioButton) rg.getChildAt(0)).setChecked(true);
        }
        
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each pick is saved at once, so there is no separate save step.
                switch (checkedId){
                    case R.id.radio0:
                        fenbianlv = 0;
                        PreferencesUtils.putInt(getApplicationContext(),"fenbianlv",fenbianlv);
                        break;
                    case R.id.radio1:
                        fenbianlv = 1;
                        PreferencesUtils.putInt(getApplicationContext(),"fenbianlv",fenbianlv);
                        break;
                    case R.id.radio2:
                        fenbianlv = 2;
                        PreferencesUtils.putInt(getApplicationContext(),"fenbianlv",fenbianlv);
                        break;
                    case R.id.radio3:
                        fenbianlv = 3;
                        PreferencesUtils.putInt(getApplicationContext(),"fenbianlv",fenbianlv);
                        break;
                }
            }
        });
    }
}
