/*
 * Settings screen that loads the shared DATAUtil1 values into ten number fields and two check
 * boxes, restores the heChengStyle radio choice, and builds up to four address buttons from the
 * JSON list stored under "Address". Pressing save runs checkData over every field, writes the
 * parsed values back into DATAUtil1 and persists them, then applies the chosen address to
 * HttpManagerUpload, reinitialises TakePicManager and closes. Two test buttons write commands
 * through APP.mLeService using the allR and allR1 values already held in DATAUtil1. The pos field
 * ties together the initial URL match, the address buttons and the save step.
 */
package win.sanyuehuakai.bluetooth.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.List;

import win.sanyuehuakai.bluetooth.APP;
import win.sanyuehuakai.bluetooth.BaseActivity;
import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.netUtil.HttpManagerUpload;
import win.sanyuehuakai.bluetooth.ui.Address;
import win.sanyuehuakai.bluetooth.ui.util.DATAUtil1;
import win.sanyuehuakai.bluetooth.ui.util.TakePicManager;
import win.sanyuehuakai.bluetooth.util.PreferencesUtils;
import win.sanyuehuakai.bluetooth.util.StrUtil;
import win.sanyuehuakai.bluetooth.util.ToastUtils;

/**
 * Settings screen that edits the DATAUtil1 values, persists them with DATAUtil1.saveData() and picks the
 * upload address from the stored "Address" list. Its view fields are filled by
 * SettingActivity1_ViewBinding.
 */
public class SettingActivity1 extends BaseActivity {

    EditText et1;
    EditText et11;
    EditText et2;
    EditText et3;
    EditText et4;
    EditText et5;
    EditText et6;
    EditText et7;
    EditText et8;
    EditText et9;
    CheckBox checkbox1;
    CheckBox checkbox;
    TextView buildTime;
    RadioButton radio0;
    RadioButton radio1;
    RadioButton radio2;
    RadioGroup rg;

    RadioButton radio01;
    RadioButton radio11;
    RadioButton radio21;
    RadioButton radio31;

    RadioGroup rg1;

    View save;
    View test1;
    View test2;
    TextView mac;

    /**
     * May be null. Null and empty are both handled by hiding rg1, and the save step skips the URL
     * change when it is null.
     */
    List<Address> addresses;
    /**
     * Index into addresses and into rg1's children. It starts at 0 and stays 0 when no stored
     * address matches url, so the first address is preselected and is the one applied on save.
     */
    private int pos = 0;
    /**
     * Upload URL from preferences, with a fixed default when none is stored. It is used only to
     * find the initial pos.
     */
    private String url;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting1;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        addresses = JSON.parseArray(PreferencesUtils.getString(this, "Address"), Address.class);
        url = PreferencesUtils.getString(APP.ctx, "uploadUrl", "http://upload.example");
        if (addresses == null || addresses.size() == 0) {
            rg1.setVisibility(View.INVISIBLE);
        } else {
            // Linear scan that stops at the first address whose URL equals the stored one, so with
            // duplicate URLs the earliest index wins.
            for (int i = 0; i < addresses.size(); i++) {
                if (addresses.get(i).getUrl().equals(url)) {
                    pos = i;
                    break;
                }
            }
        }
        // Shows the address HttpManagerUpload reports now, not the preference value read into url.
        mac.setText("地址:" + HttpManagerUpload.getUrl());
        // Each DATAUtil1 value becomes text through string concatenation. heChengStyle is not put
        // in a text field; it is restored through rg further down.
        et1.setText(DATAUtil1.getIntance().delayTime + "");
        et11.setText(DATAUtil1.getIntance().delayTime11 + "");
        et2.setText(DATAUtil1.getIntance().sudu + "");
        et3.setText(DATAUtil1.getIntance().top + "");
        et4.setText(DATAUtil1.getIntance().mid + "");
        et5.setText(DATAUtil1.getIntance().down + "");
        et6.setText(DATAUtil1.getIntance().allR + "");
        et7.setText(DATAUtil1.getIntance().allR1 + "");

        et8.setText(DATAUtil1.getIntance().heChengAngle1 + "");
        et9.setText(DATAUtil1.getIntance().heChengAngle + "");

        checkbox1.setChecked(DATAUtil1.getIntance().isCheckDir);
        checkbox.setChecked(DATAUtil1.getIntance().isCheckAll);
        buildTime.setText(APP.buildTime);
        // Nothing is written unless checkData accepts every field. On success the order is: parse
        // into DATAUtil1, persist with saveData, switch the upload URL, show the toast, reinit
        // TakePicManager, then finish.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkData()) {
                    DATAUtil1.getIntance().delayTime11 = StrUtil.nullToInt(et11.getText().toString());
                    DATAUtil1.getIntance().delayTime = StrUtil.nullToInt(et1.getText().toString());
                    DATAUtil1.getIntance().sudu = StrUtil.nullToInt(et2.getText().toString());
                    DATAUtil1.getIntance().top = StrUtil.nullToInt(et3.getText().toString());
                    DATAUtil1.getIntance().mid = StrUtil.nullToInt(et4.getText().toString());
                    DATAUtil1.getIntance().down = StrUtil.nullToInt(et5.getText().toString());
                    DATAUtil1.getIntance().allR = StrUtil.nullToInt(et6.getText().toString());
                    DATAUtil1.getIntance().allR1 = StrUtil.nullToInt(et7.getText().toString());
                    DATAUtil1.getIntance().isCheckAll = checkbox.isChecked();
                    DATAUtil1.getIntance().isCheckDir = checkbox1.isChecked();

                    // Takes the first checked button of radio0, radio1 and radio2 as 0, 1 or 2. If
                    // none is checked the style falls back to 0.
                    DATAUtil1.getIntance().heChengStyle = radio0.isChecked() ? 0 : radio1.isChecked() ? 1 : radio2.isChecked() ? 2 : 0;
                    DATAUtil1.getIntance().heChengAngle = StrUtil.nullToInt(et9.getText().toString());
                    DATAUtil1.getIntance().heChengAngle1 = StrUtil.nullToInt(et8.getText().toString());
                    DATAUtil1.getIntance().saveData(APP.ctx);
                    // With a null list or a pos past its end the upload URL stays as it is.
                    // Otherwise the URL at pos is applied; for example, pos 2 with three addresses
                    // uses the third entry.
                    if (addresses != null && pos < addresses.size()) {
                        HttpManagerUpload.setUrl(addresses.get(pos).getUrl());
                    }
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.main_text_save_ok));
                    TakePicManager.getIntance().init();
                    finish();
                }
            }
        });
        // The style button is restored by child index, so rg's first three children must be the
        // style buttons in 0, 1, 2 order. A stored style above 2 checks the first child.
        if (DATAUtil1.getIntance().heChengStyle <= 2) {
            ((RadioButton) rg.getChildAt(DATAUtil1.getIntance().heChengStyle)).setChecked(true);
        } else {
            ((RadioButton) rg.getChildAt(0)).setChecked(true);
        }
        // Each click toggles the command code: odd clicks send 4 and even clicks send 3. The first
        // click (test1Clicks becomes 1) sends 4. It uses the saved allR value, not unsaved text in
        // et6.
        test1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                test1Clicks++;
                if (test1Clicks % 2 == 0) {
                    APP.mLeService.write(TakePicManager.getByte(3, 360, DATAUtil1.getIntance().allR));
                } else {
                    APP.mLeService.write(TakePicManager.getByte(4, 360, DATAUtil1.getIntance().allR));
                }
            }
        });
        // Same toggle as test1, but odd clicks send code 2 and even clicks send code 1, with the
        // saved allR1 value. Its counter is separate from test1's.
        test2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                test2Clicks++;
                if (test2Clicks % 2 == 0) {
                    APP.mLeService.write(TakePicManager.getByte(1, 360, DATAUtil1.getIntance().allR1));
                } else {
                    APP.mLeService.write(TakePicManager.getByte(2, 360, DATAUtil1.getIntance().allR1));
                }
            }
        });

        // Shows one button per stored address, up to four. With more than four entries only the
        // first four names appear, and the rest cannot be chosen here.
        if (addresses == null || addresses.size() == 0) {
            rg1.setVisibility(View.INVISIBLE);
        } else if (addresses.size() == 1) {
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
        // A stored URL past the four buttons leaves them all unchecked.
        if (pos < rg1.getChildCount()) {
            ((RadioButton) rg1.getChildAt(pos)).setChecked(true);
        }
        // Only updates pos. The URL is applied on save, so leaving without saving keeps the
        // previous upload address.
        rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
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
            }
        });


    }

    /**
     * Click counters for the two test buttons. They start at 0 each time the activity is created
     * and only grow, so their parity alone decides which command is sent.
     */
    private int test1Clicks = 0;
    private int test2Clicks = 0;
    /**
     * Returns true only when every rule passes. All ten fields are first checked for empty text,
     * then the parsed numbers are checked rule by rule. The first failing rule shows its own toast
     * and returns, so each save press shows at most one message.
     */
    private boolean checkData() {
        if (TextUtils.isEmpty(et1.getText().toString())
                || TextUtils.isEmpty(et11.getText().toString())
                || TextUtils.isEmpty(et2.getText().toString())
                || TextUtils.isEmpty(et3.getText().toString())
                || TextUtils.isEmpty(et4.getText().toString())
                || TextUtils.isEmpty(et5.getText().toString())
                || TextUtils.isEmpty(et6.getText().toString())
                || TextUtils.isEmpty(et8.getText().toString())
                || TextUtils.isEmpty(et9.getText().toString())
                || TextUtils.isEmpty(et7.getText().toString())) {
            ToastUtils.showToast(this, getString(R.string.mian_notice_datae_empty));
            return false;
        }

        // Parsing runs only after the empty check, so each value here comes from non-empty text.
        int i1 = StrUtil.nullToInt(et1.getText().toString());
        int i11 = StrUtil.nullToInt(et11.getText().toString());
        int i2 = StrUtil.nullToInt(et2.getText().toString());
        int i3 = StrUtil.nullToInt(et3.getText().toString());
        int i4 = StrUtil.nullToInt(et4.getText().toString());
        int i5 = StrUtil.nullToInt(et5.getText().toString());
        int i6 = StrUtil.nullToInt(et6.getText().toString());
        int i7 = StrUtil.nullToInt(et7.getText().toString());
        int i8 = StrUtil.nullToInt(et8.getText().toString());
        int i9 = StrUtil.nullToInt(et9.getText().toString());
        if (i1 <= 0) {
            ToastUtils.showToast(this, getString(R.string.main_text_notice_time_zero));
            return false;
        }
        if (i11 <= 0) {
            ToastUtils.showToast(this, getString(R.string.main_notice_tack_time_zero));
            return false;
        }

        // et2 must be from 0 to 10 inclusive: 10 passes and 11 is rejected.
        if (!(i2 >= 0 && i2 <= 10)) {
            ToastUtils.showToast(this, getString(R.string.main_text_sudu_zero));
            return false;
        }

        // et3 and et4 may be zero. By contrast et1, et11, et5, et6 and et7 must be positive.
        if (i3 < 0) {
            ToastUtils.showToast(this, getString(R.string.main_notice_up_zero));
            return false;
        }
        if (i4 < 0) {
            ToastUtils.showToast(this, getString(R.string.main_notice_45_error));
            return false;
        }
        if (i5 <= 0) {
            ToastUtils.showToast(this, getString(R.string.main_notice_tack_number_zero));
            return false;
        }

        if (i6 <= 0) {
            ToastUtils.showToast(this, getString(R.string.main_notice_h_maichong_zero));
            return false;
        }

        if (i7 <= 0) {
            ToastUtils.showToast(this, getString(R.string.main_notice_v_maichong_zero));
            return false;
        }

        // et8 must be within 1..90, so 0 or 91 is rejected with this message.
        if (!(i8 > 0 && i8 <= 90)) {
            ToastUtils.showToast(this, getString(R.string.main_notice_up_angle_desc));
            return false;
        }

        // Rejects a non-positive et9 value.
        if (!(i9 > 0 && i8 <= 90)) {
            ToastUtils.showToast(this, getString(R.string.main_notice_45_angle_zero));
            return false;
        }
        // Last rule: et8 must be at least et9. For example, 60 and 45 pass, while 30 and 45 fail
        // here.
        if (i8 < i9) {
            ToastUtils.showToast(this, getString(R.string.main_notice_up_45_error));
            return false;
        }
        return true;
    }
}
