/*
 * Settings screen for the camera-capture app: initView copies the values held by the DATAUtil
 * singleton into edit fields and checkboxes, and reads the stored upload addresses (a JSON list in
 * preferences) to fill up to four radio buttons. The save button runs checkData, writes every
 * field back into DATAUtil, persists it through APP.saveData, stores any size picked in
 * showAllSize, switches the upload URL to the chosen address, reinitialises TakePicManager and
 * hands over to the capture screen. The fields pos, position and fenbianlv carry choices from the
 * listeners to the save handler and to preferences. Resolution radio changes are written to
 * preferences at once, not on save.
 */
package win.sanyuehuakai.bluetooth.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import win.sanyuehuakai.bluetooth.APP;
import win.sanyuehuakai.bluetooth.BaseActivity;
import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.netUtil.HttpManagerUpload;
import win.sanyuehuakai.bluetooth.ui.Address;
import win.sanyuehuakai.bluetooth.ui.util.DATAUtil;
import win.sanyuehuakai.bluetooth.ui.util.TakePicManager;
import win.sanyuehuakai.bluetooth.util.PreferencesUtils;
import win.sanyuehuakai.bluetooth.util.StrUtil;
import win.sanyuehuakai.bluetooth.util.ToastUtils;

public class SettingActivity extends BaseActivity {

    EditText et1, et2, et3, et4, et5, et8, et9, et10, et11;
    CheckBox check, check1;
    RadioButton radio0, radio1, radio2;

    RadioButton radio01, radio11, radio21, radio31;
    @BindView(R.id.mac)
    TextView mac;
    @BindView(R.id.buildTime)
    TextView buildTime;
    @BindView(R.id.checkbox1)
    CheckBox checkbox1;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    List<Address> addresses;
    /**
     * Index into addresses of the selected upload address; it starts at the entry whose URL
     * matches the stored one and is changed by the rg1 listener.
     */
    private int pos = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    RadioGroup rg1;

    /**
     * Index (0 to 3) of the checked button in rg, mirrored to the "fenbianlv1" preference each
     * time the selection changes.
     */
    private int fenbianlv;
    RadioGroup rg;

    /**
     * Camera sizes offered by showAllSize; sizeStrs holds one label per entry in the same order,
     * so a dialog index is valid for both lists.
     */
    private List<Camera.Size> sizes = new ArrayList<>();
    @BindView(R.id.tv_fenbianlv)
    TextView tvFenBianlv;
    private List<String> sizeStrs = new ArrayList<>();

    /**
     * Index into sizes chosen in the size dialog; -1 means nothing was picked, and the save
     * handler then leaves the stored size preferences unchanged.
     */
    private int position = -1;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Each size becomes a "width*height" label, e.g. 1280 by 720 gives "1280*720".
        for (Camera.Size size : sizes) {
            sizeStrs.add(size.width + "*" + size.height);
        }
        rg = this.findViewById(R.id.rg);
        rg1 = this.findViewById(R.id.rg1);
        et1 = this.findViewById(R.id.et1);
        et2 = this.findViewById(R.id.et2);
        et3 = this.findViewById(R.id.et3);
        et4 = this.findViewById(R.id.et4);
        et5 = this.findViewById(R.id.et5);
        et8 = this.findViewById(R.id.et8);
        et9 = this.findViewById(R.id.et9);
        et10 = this.findViewById(R.id.et10);
        et11 = this.findViewById(R.id.et11);
        check = this.findViewById(R.id.check);
        check1 = this.findViewById(R.id.check1);

        radio01 = this.findViewById(R.id.radio01);
        radio11 = this.findViewById(R.id.radio11);
        radio21 = this.findViewById(R.id.radio21);
        radio31 = this.findViewById(R.id.radio31);

        radio0 = this.findViewById(R.id.radio0);
        radio1 = this.findViewById(R.id.radio1);
        radio2 = this.findViewById(R.id.radio2);
        save = this.findViewById(R.id.save);
        addresses = JSON.parseArray(PreferencesUtils.getString(this, "Address"), Address.class);
        url = PreferencesUtils.getString(APP.ctx, "uploadUrl", "http://upload.example");
        // Looks for the address whose URL equals the stored upload URL; if no entry matches, pos
        // keeps 0 and the first address is preselected.
        if (addresses == null || addresses.size() == 0) {
            rg1.setVisibility(View.INVISIBLE);
        } else {
            for (int i = 0; i < addresses.size(); i++) {
                if (addresses.get(i).getUrl().equals(url)) {
                    pos = i;
                    break;
                }
            }
        }
        // Shows the URL currently held by HttpManagerUpload, which may differ from the address
        // checked below until the user saves.
        mac.setText("地址:" + HttpManagerUpload.getUrl());
        et1.setText("" + DATAUtil.getIntance().delayTime);
        et2.setText("" + DATAUtil.getIntance().sudu);
        et3.setText("" + DATAUtil.getIntance().top);
        et4.setText("" + DATAUtil.getIntance().mid);
        et5.setText("" + DATAUtil.getIntance().down);

        et8.setText("" + DATAUtil.getIntance().heChengAngle1);
        et9.setText("" + DATAUtil.getIntance().heChengAngle);
        et10.setText("" + DATAUtil.getIntance().buchang);
        checkbox1.setChecked(DATAUtil.getIntance().isCheckDir);
        checkbox.setChecked(DATAUtil.getIntance().isCheckAll);
        // These two checkboxes are set before their listeners are attached further down, so
        // loading the saved state cannot uncheck either of them.
        check.setChecked(DATAUtil.getIntance().isHand);
        check1.setChecked(DATAUtil.getIntance().isNeibu);
        buildTime.setText(APP.buildTime);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is written unless every check in checkData passes; on failure checkData
                // has already shown a toast and the screen stays open.
                if (checkData()) {
                    DATAUtil.getIntance().delayTime = StrUtil.nullToInt(et1.getText().toString());
                    DATAUtil.getIntance().sudu = StrUtil.nullToInt(et2.getText().toString());
                    DATAUtil.getIntance().top = StrUtil.nullToInt(et3.getText().toString());
                    DATAUtil.getIntance().mid = StrUtil.nullToInt(et4.getText().toString());
                    DATAUtil.getIntance().down = StrUtil.nullToInt(et5.getText().toString());
                    DATAUtil.getIntance().buchang = StrUtil.nullToInt(et10.getText().toString());
                    DATAUtil.getIntance().isCheckAll = checkbox.isChecked();
                    DATAUtil.getIntance().isCheckDir = checkbox1.isChecked();
                    // Maps the first three radio buttons to style 0, 1 or 2; if none is checked
                    // the style falls back to 0.
                    DATAUtil.getIntance().heChengStyle = radio0.isChecked() ? 0 :
                            radio1.isChecked() ? 1 : radio2.isChecked() ? 2 : 0;

                    DATAUtil.getIntance().heChengAngle = StrUtil.nullToInt(et9.getText().toString());
                    DATAUtil.getIntance().heChengAngle1 = StrUtil.nullToInt(et8.getText().toString());
                    DATAUtil.getIntance().isHand = check.isChecked();
                    DATAUtil.getIntance().isNeibu = check1.isChecked();
                    // DATAUtil is updated field by field first so that saveData persists the
                    // complete new set of values.
                    APP.saveData();
                    // The size index and its width and height are stored together so later readers
                    // get matching values.
                    if (position != -1) {
                        PreferencesUtils.putInt(getApplicationContext(), "position", position);
                        PreferencesUtils.putInt(getApplicationContext(), "sizeW", sizes.get(position).width);
                        PreferencesUtils.putInt(getApplicationContext(), "sizeH", sizes.get(position).height);
                    }
                    // no stored addresses: keep the current upload URL
                    if (addresses != null && addresses.size() != 0) {
                        HttpManagerUpload.setUrl(addresses.get(pos).getUrl());
                    }

                    ToastUtils.showToast(getApplicationContext(), getString(R.string.main_text_save_ok));
                    // TakePicManager is reinitialised after the new values are saved, so it works
                    // from the updated settings before the capture screen starts.
                    TakePicManager.getIntance().init();
                    setResult(RESULT_OK);
                    SettingActivity.this.finish();
                    startActivity(new Intent(getApplicationContext(), TackPicActivityLast.class));
                }
            }
        });

        // A stored value from 0 to 3 selects that child of rg; any larger value falls back to the
        // first button. This runs before the rg listener is attached, so restoring the selection
        // does not write the preference again.
        fenbianlv = PreferencesUtils.getInt(getApplicationContext(), "fenbianlv1", 0);
        if (fenbianlv <= 3) {
            ((RadioButton) rg.getChildAt(fenbianlv)).setChecked(true);
        } else {
            ((RadioButton) rg.getChildAt(0)).setChecked(true);
        }


        // check and check1 exclude each other: checking one clears the other, but both may be left
        // unchecked.
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    check1.setChecked(false);
                }
            }
        });
        check1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    check.setChecked(false);
                }
            }
        });

        tvFenBianlv.setOnClickListener(v -> showAllSize());

        // Shows one radio button per stored address, up to four. For example, two addresses make
        // radio01 and radio11 visible with their names and hide the other two; with five or more,
        // only the first four can be chosen.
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

        // Each change to the resolution group is saved to "fenbianlv1" straight away, independent
        // of the save button.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio0:
                        fenbianlv = 0;
                        PreferencesUtils.putInt(getApplicationContext(), "fenbianlv1", fenbianlv);

                        break;
                    case R.id.radio1:
                        fenbianlv = 1;
                        PreferencesUtils.putInt(getApplicationContext(), "fenbianlv1", fenbianlv);

                        break;
                    case R.id.radio2:
                        fenbianlv = 2;
                        PreferencesUtils.putInt(getApplicationContext(), "fenbianlv1", fenbianlv);

                        break;
                    case R.id.radio3:
                        fenbianlv = 3;
                        PreferencesUtils.putInt(getApplicationContext(), "fenbianlv1", fenbianlv);

                        break;
                }
            }
        });

        // Maps the checked address button to pos; the URL it points to is applied only when the
        // settings are saved.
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

    View save;

    private String url;

    /**
     * Lists the size labels in a dialog; picking one records its index in position and shows the
     * label, but nothing is persisted until save. Cancel closes the dialog without changing
     * position.
     */
    private void showAllSize() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.main_text_choose_rate);
        builder.setItems(sizeStrs.toArray(new String[sizeStrs.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                position = which;
                tvFenBianlv.setText(sizeStrs.get(which));
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.create().show();
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing one toast for it.
     * All eight numeric fields except et11 must be non-empty before any range is tested.
     */
    private boolean checkData() {
        if (TextUtils.isEmpty(et1.getText().toString()) || TextUtils.isEmpty(et2.getText().toString()) ||
                TextUtils.isEmpty(et3.getText().toString()) || TextUtils.isEmpty(et4.getText().toString()) ||
                TextUtils.isEmpty(et5.getText().toString()) || TextUtils.isEmpty(et8.getText().toString()) ||
                TextUtils.isEmpty(et9.getText().toString()) || TextUtils.isEmpty(et10.getText().toString())) {
            ToastUtils.showToast(this, getString(R.string.mian_notice_datae_empty));
            return false;
        }
        int d1 = StrUtil.nullToInt(et1.getText().toString()); //延迟
        StrUtil.nullToInt(et11.getText().toString());
        int d2 = StrUtil.nullToInt(et2.getText().toString()); //速率
        int d3 = StrUtil.nullToInt(et3.getText().toString()); //上
        int d4 = StrUtil.nullToInt(et4.getText().toString()); //中
        int d5 = StrUtil.nullToInt(et5.getText().toString()); //下
        int d8 = StrUtil.nullToInt(et8.getText().toString()); //45拼接点击
        int d9 = StrUtil.nullToInt(et9.getText().toString()); //45角度
        int d10 = StrUtil.nullToInt(et10.getText().toString()); //上下正负浮动
        // Accepted ranges: delay above 0, float between -5 and 5, speed between 0 and 10, top and
        // middle not negative, count above 0, first angle from 1 to 90, second angle above 0.
        if (d1 <= 0) {
            ToastUtils.showToast(this, getString(R.string.main_text_notice_time_zero));
            return false;
        } else if (d10 < -5 || d10 > 5) {
            ToastUtils.showToast(this, getString(R.string.main_notice_updown_buchang));
            return false;
        } else if (0 > d2 || d2 > 10) {
            ToastUtils.showToast(this, getString(R.string.main_text_sudu_zero));
            return false;
        } else if (d3 < 0) {
            ToastUtils.showToast(this, getString(R.string.main_notice_up_zero));
            return false;
        } else if (d4 < 0) {
            ToastUtils.showToast(this, getString(R.string.main_notice_45_error));
            return false;
        } else if (d5 <= 0) {
            ToastUtils.showToast(this, getString(R.string.main_notice_tack_number_zero));
            return false;
        } else if (d8 <= 0 || d8 > 90) {
            ToastUtils.showToast(this, getString(R.string.main_notice_up_angle_desc));
            return false;
        } else if (d9 <= 0 || d8 > 90) {
            ToastUtils.showToast(this, getString(R.string.main_notice_45_angle_zero));
            return false;
        } else if (d8 < d9) {
            ToastUtils.showToast(this, getString(R.string.main_notice_up_45_error));
            return false;
        }
        return true;
    }

}
