/*
 * Configures a timed photo sequence for a Bluetooth-connected device and starts shooting. Preset
 * radio buttons map to fixed frames in DATAUtil.bytess, and showValue copies the chosen frame into
 * editable fields. Typing into any field switches to the custom option r15, whose values
 * getByteFromView validates and packs instead. A save button sends the frame through
 * TakePicManager and queues a delayed disconnect; when TakePicManager reports takePic,
 * saveBaseData cancels that disconnect and stores the type, frame and sizeNum in preferences. The
 * shared fields datas, ints, type, sizeNum and focalLength carry state between these steps, and
 * the remaining buttons start the ShowManager shooting flow or open other screens.
 */
package win.sanyuehuakai.bluetooth.ui.activity.item3;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import win.sanyuehuakai.bluetooth.APP;
import win.sanyuehuakai.bluetooth.BaseActivity;
import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.ui.HeChengActivity;
import win.sanyuehuakai.bluetooth.ui.LocalDisplayActivity;
import win.sanyuehuakai.bluetooth.ui.MainActivity;
import win.sanyuehuakai.bluetooth.ui.MyHandler;
import win.sanyuehuakai.bluetooth.ui.WebActivity;
import win.sanyuehuakai.bluetooth.ui.activity.HelpActivity;
import win.sanyuehuakai.bluetooth.ui.activity.ImageActivity;
import win.sanyuehuakai.bluetooth.ui.activity.item3.DATA.DATAUtil;
import win.sanyuehuakai.bluetooth.ui.activity.item3.DATA.TakePicManager;
import win.sanyuehuakai.bluetooth.ui.show.ShowManager;
import win.sanyuehuakai.bluetooth.ui.show.ShowService;
import win.sanyuehuakai.bluetooth.util.ChoiceUtil;
import win.sanyuehuakai.bluetooth.util.PreferencesUtils;
import win.sanyuehuakai.bluetooth.util.StrUtil;
import win.sanyuehuakai.bluetooth.util.ToastUtils;
import win.sanyuehuakai.bluetooth.view.TestPopupWindow;

public class Item3SettingActivity extends BaseActivity{

	/**
	 * Log tag, static so the static unpairDevice can use it too.
	 */
	private static String TAG="Item3SettingActivity";
  
    /**
     * rg switches between the Line1 and Line2 panels, rg1 picks which one of rg2 to rg6 is
     * enabled, and rg2 to rg6 hold the preset buttons read by getByteFromView.
     */
    RadioGroup rg,rg1,rg2,rg3,rg4,rg5,rg6;
    /**
     * Preset buttons read by getByteFromView in order r20, r21, r30 and so on to r61, each mapping
     * to one entry of DATAUtil.bytess.
     */
    RadioButton r10,r20,r21,r30,r31,r40,r41,r50,r51,r60,r61;
    /**
     * clearCheck checks these buttons in each preset group; none of them maps to a frame in
     * getByteFromView.
     */
    RadioButton r22,r32,r42,r52,r62;
    RadioButton radio0,radio1;
	/**
	 * Rows of rg1 (with r10); saveBaseData turns the checked one into the item code, and r15 marks
	 * custom values.
	 */
	RadioButton r11, r12, r13, r14, r15;
	LinearLayout Line1, Line2;
	TextView text11, text22;
	ImageView item1, item2;
	View ZDYLine;
	/**
	 * Frame most recently chosen, restored or sent; showValue reads it and saveBaseData stores it.
	 * Starts as the first preset.
	 */
	private byte[] datas= DATAUtil.bytess[0];
    /**
     * True only while showValue writes the fields, so textWatcher does not treat those writes as
     * user edits and check r15.
     */
    private boolean isSet=false;
	EditText tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv9, tv10, tv11, tv12;
	TextView tv8;
	EditText jiaoju, jiaoju1;
	private TestPopupWindow testPopupWindow;
	/**
	 * Focal length read on save or save2; 0 or a value from 11 to 30 gets past the checks, and
	 * saveBaseData passes it to DATAUtil.saveSetFile.
	 */
	private int focalLength;
	/**
	 * Twelve custom bytes built by getByteFromView; saveBaseData reads them again when r15 is
	 * checked.
	 */
	private byte[] ints;
	TextView textChoice;
	/**
	 * Labels of the three shooting modes; the index is the same one setChoiceItem switches on and
	 * choiceItem holds.
	 */
	private String[] shows;
	/**
	 * Picture count for the current mode: 26, 34 or 14 for the fixed modes, or a sum computed in
	 * saveBaseData. Stored under "sizeNum".
	 */
	private int sizeNum;
	/**
	 * The two options shown for tv8; the picked index goes into typeItem1.
	 */
	private List<String> strItems = new ArrayList<>();
	/**
	 * Mode chosen in the dialog; save2 maps it to a type code and a frame.
	 */
	private int choiceItem = 0;
	TextView title;
	ImageView title_right;

	@Override
	public int getLayoutId() {
		return R.layout.activity_item3_setting;
	}
	
    /**
     * Listener for the preset groups rg2 to rg6. getByteFromView(false) never returns null, so
     * datas always gets a frame here.
     */
    private RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // With the custom option r15 checked, the fields keep what the user typed.
            if (r15.isChecked()) {
                return;
            }
            datas = getByteFromView(false);
            showValue();
        }
    };
    
    /**
     * Copies frame bytes into the fields: index 1 to tv1, 3 to tv2, 2 to tv7, 6 to tv3, 7 to tv9,
     * 8 to tv4, 9 to tv10. The optional pairs follow from length: 13 bytes fill tv5/tv11 from 10
     * and 11, and 15 bytes also fill tv6/tv12 from 12 and 13.
     */
    private void showValue(){
        if (datas == null || datas.length < 11){
            return;
        }
        isSet=true;
        tv1.setText(""+datas[1]);
        tv2.setText(""+datas[3]);
        tv7.setText(""+datas[2]);
        tv3.setText(""+datas[6]);
        tv9.setText(""+datas[7]);
        tv4.setText(""+datas[8]);
        tv10.setText(""+datas[9]);
        // Cleared first so a shorter frame does not leave a longer frame's optional values behind;
        // an 11-byte frame leaves all four empty.
        tv5.setText("");
        tv11.setText("");
        tv6.setText("");
        tv12.setText("");
        if (datas.length>=13) {
            tv5.setText(""+datas[10]);
            tv11.setText(""+datas[11]);
        }
        if (datas.length>=15) {
            tv6.setText(""+datas[12]);
            tv12.setText(""+datas[13]);
        }
        isSet=false;
		// Every frame shown also resets the mode choice to the first entry, setting sizeNum to 26.
		setChoiceItem(0);
    }

    /**
     * Any user edit in a parameter field checks r15, marking the values as custom so
     * changeListener stops overwriting them.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!isSet){
                r15.setChecked(true);
            }
        }
    };
    private String type = "1";
    /**
     * Records the mode, shows its label, swaps which text and icon are visible, and sets sizeNum.
     * Only 0, 1 and 2 are handled; the dialog offers exactly those three.
     */
    private void setChoiceItem(int pos){
	    choiceItem = pos;
    	textChoice.setText(shows[pos]);
	    switch (pos){
            case 0:
                text11.setVisibility(View.VISIBLE);
                text22.setVisibility(View.GONE);
                item1.setVisibility(View.GONE);
                item2.setVisibility(View.VISIBLE);
                sizeNum = 26;
                break;
            case 1:
                text11.setVisibility(View.VISIBLE);
                text22.setVisibility(View.GONE);
                item1.setVisibility(View.GONE);
                item2.setVisibility(View.VISIBLE);
                sizeNum = 34;
                break;
            case 2:
                text11.setVisibility(View.GONE);
                text22.setVisibility(View.VISIBLE);
                item1.setVisibility(View.VISIBLE);
                item2.setVisibility(View.GONE);
                sizeNum = 14;
                break;
        }
    }

    /**
     * removeBond is not part of the public BluetoothDevice API, so it is looked up and invoked by
     * reflection; any failure is only logged.
     */
    private static void unpairDevice(BluetoothDevice device) {
        try {
            Method m = device.getClass().getMethod("removeBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Switches the adapter on if it is off and waits 3 seconds on the calling thread, then unbonds
     * each bonded device in turn.
     */
    private static void removePairDevice() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
            mBluetoothAdapter.enable();
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (mBluetoothAdapter != null) {
            Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();
            for (BluetoothDevice device : bondedDevices) {
                unpairDevice(device);
            }
        }
    }

    /**
     * Message 1 shows a notice toast 2 seconds after shooting is started. Message 2, queued 3
     * seconds after a frame is sent, closes the BLE connection and clears APP.isConn; saveBaseData
     * removes it first if the device confirms.
     */
    private MyHandler handler = new MyHandler(this){
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.main_text_notice_app_desc));
                    break;
                case 2:
                    APP.mLeService.closeConn();
                    APP.isConn = false;
                    break;
            }
        }
    };
	@Override
	public void initView(Bundle savedInstanceState) {
		// The order of these labels must match the cases in setChoiceItem and the choiceItem
		// mapping in save2.
		shows = new String[]{getString(R.string.main_takcpic_26),getString(R.string.main_tackpic_34),getString(R.string.main_angle_14)};
        // Stops any running ShowService on entry; startTack starts it again when shooting begins.
        stopService(new Intent(getApplicationContext(), ShowService.class));
        // From Android M on, drawing over other apps needs the user to grant it in system
        // settings, so the settings page is opened when it is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
				ToastUtils.showToast(getApplicationContext(), getString(R.string.main_text_open_floor));
				getOverlayPermission();
            }

        }
		// radio0 shows Line1 and radio1 shows Line2; the restore code below checks radio1 for type
		// "2" and radio0 otherwise.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId){
					case R.id.radio0:
						Line1.setVisibility(View.VISIBLE);
						Line2.setVisibility(View.GONE);
						break;
					case R.id.radio1:
						Line1.setVisibility(View.GONE);
						Line2.setVisibility(View.VISIBLE);
						break;
				}
			}
		});
		textChoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(Item3SettingActivity.this);
                alertBuilder.setTitle("选在拍摄模式");
                alertBuilder.setItems(shows, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int position) {
                        dialogInterface.dismiss();
						setChoiceItem(position);
                    }
                });
                alertBuilder.create().show();
			}
		});
		title.setText(R.string.main_text_yuntai_set);
		title_right.setVisibility(View.VISIBLE);
		title_right.setImageResource(R.drawable.icon2);
		rg2.setOnCheckedChangeListener(changeListener);
		rg3.setOnCheckedChangeListener(changeListener);
		rg4.setOnCheckedChangeListener(changeListener);
		rg5.setOnCheckedChangeListener(changeListener);
		rg6.setOnCheckedChangeListener(changeListener);
        // clearCheck first resets every preset group and disables them all, then only the group
        // for the picked row is enabled with its first preset checked. That check fires
        // changeListener, which loads the preset into the fields; for example r12 leads to r40
        // and, if no earlier preset stays checked, bytess[4].
        rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                clearCheck();
                Log.i("TAG","RadioGroup click");
                switch (checkedId){
                    case R.id.r10:
                        r20.setChecked(true);
                        enableRadioGroup(rg2);
                        break;
                    case R.id.r11:
                        r30.setChecked(true);
                        enableRadioGroup(rg3);
                        break;
                    case R.id.r12:
                        r40.setChecked(true);
                        enableRadioGroup(rg4);
                        break;
                    case R.id.r13:
                        r50.setChecked(true);
                        enableRadioGroup(rg5);
                        break;
                    case R.id.r14:
                        r60.setChecked(true);
                        enableRadioGroup(rg6);
                        break;
                }
            }
        });
		// Restores the last saved type. "2" means custom values; "10" and "11" select modes 0 and
		// 1; any other value, including the default "1" and "12", selects mode 2.
		type = PreferencesUtils.getString(getApplicationContext(), "item3itemType", "1");

		if ("2".equals(type)){
            radio1.setChecked(true);
            r15.setChecked(true);
            // The frame is stored as a Latin-1 String, one char per byte, and turned back into
            // bytes here. Anything under 11 bytes falls back to the first preset.
            datas = PreferencesUtils.getString(getApplicationContext(), "item3itemD", "").getBytes(StandardCharsets.ISO_8859_1);
            if (datas == null || datas.length < 11){
                datas = DATAUtil.bytess[0];
            }
            showValue();
        }else{
            radio0.setChecked(true);
			if ("10".equals(type)){
				setChoiceItem(0);
			}else if ("11".equals(type)){
				setChoiceItem(1);
			}else {
				setChoiceItem(2);
			}
        }
		// Popup menu behind the title's right icon; each item id opens one screen.
		testPopupWindow = new TestPopupWindow(this,new int[]{R.id.item1,R.id.item11,R.id.item2,R.id.item3});
		testPopupWindow.setOnItemClickListener(new TestPopupWindow.OnItemClickListener() {
			@Override
			public void OnItemClick(View v) {
				switch (v.getId()){
					case R.id.item1:
						startActivity(new Intent(getApplicationContext(),PicListActivity.class));
						break;
					case R.id.item11:
						startActivity(new Intent(getApplicationContext(), FileListActivity1.class));
						break;
					case R.id.item2:
						startActivity(new Intent(getApplicationContext(),DoenLoadListActivity.class));
						break;
					case R.id.item3:
						startActivity(new Intent(getApplicationContext(), WebActivity.class));
						break;
				}
			}
		});
		// When TakePicManager reports takePic, the sent settings are persisted by saveBaseData;
		// preOk only shows the failure toast.
		TakePicManager.getIntance().setListener(new TakePicManager.OverListener() {
			@Override
			public void takePic() {
				saveBaseData();
			}

			@Override
			public void doNext() {
			}

			@Override
			public void getSourth() {

			}

			@Override
			public void preOk() {
				ToastUtils.showToast(getApplicationContext(), getString(R.string.main_text_yuntai_set_failure));
			}
		});
        // Watchers are added after the restore above; showValue also sets isSet, so restored
        // values never check r15.
        tv1.addTextChangedListener(textWatcher);
        tv2.addTextChangedListener(textWatcher);
        tv3.addTextChangedListener(textWatcher);
        tv4.addTextChangedListener(textWatcher);
        tv5.addTextChangedListener(textWatcher);
        tv6.addTextChangedListener(textWatcher);
        tv7.addTextChangedListener(textWatcher);
        tv9.addTextChangedListener(textWatcher);
        tv10.addTextChangedListener(textWatcher);
        tv11.addTextChangedListener(textWatcher);
        tv12.addTextChangedListener(textWatcher);
        // Only rg2 is left enabled at start; rg1 enables the others one at a time.
        disableRadioGroup(rg3);
        disableRadioGroup(rg4);
        disableRadioGroup(rg5);
        disableRadioGroup(rg6);
        strItems.clear();
        strItems.add(getString(R.string.main_text_ok));
        strItems.add(getString(R.string.main_text_no));
        // Shows option 0, matching the initial typeItem1 value of 0.
        tv8.setText(strItems.get(0));
        tv8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	ChoiceUtil.showList(getApplicationContext(), tv8, strItems, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						tv8.setText(strItems.get(position));
						ChoiceUtil.cancleList();
						typeItem1 = position;
					}
				});
            }
        });
        // Without a connection, the device list opens straight away.
        if (!APP.isConn){
            startActivity(new Intent(getApplicationContext(), BleListActivity2.class));
        }
	}
    /**
     * ShowManager callbacks; only test does real work.
     */
    private ShowManager.OverListener overListener = new ShowManager.OverListener() {
        @Override
        public void takePic() {
            Log.i(TAG,"执行拍照");
        }

        @Override
        public void end() {

        }

        @Override
        public void doNext() {
            Log.i(TAG,"执行");
        }

        @Override
        public void getSourth() {

        }

        @Override
        public void test(int i) {
            // Drops every pending message, including the delayed notice toast, before the camera
            // is opened.
            handler.removeCallbacksAndMessages(null);
            ToastUtils.showToast(getApplicationContext(), getString(R.string.main_text_can_tack));
            startTack();
        }
    };

    /**
     * Runs when TakePicManager reports takePic. Removing message 2 keeps the connection that would
     * otherwise be closed 3 seconds after sending.
     */
    private void saveBaseData() {
        handler.removeMessages(2);
	    ToastUtils.showToast(getApplicationContext(), getString(R.string.main_text_yuntai_set_ok));
        PreferencesUtils.putString(getApplicationContext(), "item3itemType", type);
        if ("2".equals(type)){
			// Stores the current mode's count first; a matching branch below overwrites it with a
			// computed value.
			PreferencesUtils.putInt(getApplicationContext(),"sizeNum",sizeNum);
            // Item code from the first checked button: r15 gives 6, r14 5, r13 4, r12 3, r11 2,
            // r10 1, none 0.
            String item = "2";
            if (r15.isChecked()){
                item = "6";
            }else if (r14.isChecked()){
                item = "5";
            }else if (r13.isChecked()){
                item = "4";
            }else if (r12.isChecked()){
                item = "3";
            }else if (r11.isChecked()){
                item = "2";
            }else if (r10.isChecked()){
                item = "1";
            }else item = "0";
            PreferencesUtils.putString(getApplicationContext(), "item3item", item);
            if (r15.isChecked()){
                PreferencesUtils.putString(getApplicationContext(), "item3itemD", new String(TakePicManager.getIntance().getByte(ints), StandardCharsets.ISO_8859_1));
                Log.i("TAG","INTSr15:"+byteToHex(TakePicManager.getIntance().getByte(ints)));
            }else {
                PreferencesUtils.putString(getApplicationContext(), "item3itemD", new String(datas, StandardCharsets.ISO_8859_1));
                Log.i("TAG","INTSr151:"+byteToHex(TakePicManager.getIntance().getByte(datas)));
            }
            // With the custom item (r15) checked, its values in ints are saved; otherwise datas,
            // the preset that was sent. For datas, only lengths 11, 13 and 15 are handled; any
            // other length leaves the set file and sizeNum unchanged.
            if (r15.isChecked() && ints !=null && ints.length>=12){
                DATAUtil.saveSetFile(ints[4], ints[5], ints[6], ints[7], ints[8], ints[9], ints[10], ints[11], focalLength);
                // Worked example: ints[5]=3, ints[7]=4 and ints[9]=ints[11]=0 give 3 + 8 = 11. The
                // values are signed bytes, so anything over 127 enters the sum as negative.
                sizeNum = ints[5]+ints[7]*2+ints[9]*2+ints[11]*2;
                PreferencesUtils.putInt(getApplicationContext(),"sizeNum",sizeNum);
            } else if (datas != null){
                if (datas.length == 11){
                    DATAUtil.saveSetFile(datas[6], datas[7], datas[8], datas[9], 0, 0, 0, 0, focalLength);
                    // Worked example: datas[7]=2 and datas[9]=5 give 2 + 10 = 12.
                    sizeNum = datas[7]+datas[9]*2 ;
                    PreferencesUtils.putInt(getApplicationContext(),"sizeNum",sizeNum);
                }else if (datas.length == 13){
                    DATAUtil.saveSetFile(datas[6], datas[7], datas[8], datas[9], datas[10], datas[11], 0, 0, focalLength);
                    sizeNum = datas[7]+datas[9]*2+datas[11]*2 ;
                    PreferencesUtils.putInt(getApplicationContext(),"sizeNum",sizeNum);
                }else if (datas.length == 15){
                    DATAUtil.saveSetFile(datas[6], datas[7], datas[8], datas[9], datas[10], datas[11], datas[12], datas[13], focalLength);
                    sizeNum = datas[7]+datas[9]*2+datas[11]*2+datas[13]*2;
                    PreferencesUtils.putInt(getApplicationContext(),"sizeNum",sizeNum);
                }
            }
        }else {
            // The fixed modes always store the same frame for their type, matching save2: "10"
            // uses bytess[11], "11" uses bytess[12], anything else bytess[10]. Only the first two
            // pass six values to saveSetFile; the last passes four.
            if ("10".equals(type)){
                datas = DATAUtil.bytess[11];
                sizeNum = 26;
                DATAUtil.saveSetFile(datas[6], datas[7], datas[8], datas[9], datas[10],datas[11], 0, 0, focalLength);
                PreferencesUtils.putString(getApplicationContext(), "item3itemD", new String(datas, StandardCharsets.ISO_8859_1));
            }else if ("11".equals(type)){
                datas = DATAUtil.bytess[12];
                sizeNum = 34;
                DATAUtil.saveSetFile(datas[6], datas[7], datas[8], datas[9], datas[10],datas[11], 0, 0, focalLength);
                PreferencesUtils.putString(getApplicationContext(), "item3itemD", new String(datas, StandardCharsets.ISO_8859_1));
            }else {
                datas = DATAUtil.bytess[10];
                sizeNum = 14;
                PreferencesUtils.putString(getApplicationContext(), "item3itemD", new String(datas, StandardCharsets.ISO_8859_1));
                DATAUtil.saveSetFile(datas[6], datas[7], datas[8], datas[9], 0, 0, 0, 0, focalLength);
            }
			Log.i("TAG","sizeNum:"+sizeNum);
			PreferencesUtils.putInt(getApplicationContext(),"sizeNum",sizeNum);
        }
    }

	/**
	 * Disables each child button; the group itself is untouched, so disabled buttons just ignore
	 * taps.
	 */
	public void disableRadioGroup(RadioGroup testRadioGroup) {
		for (int i = 0; i < testRadioGroup.getChildCount(); i++) {
			testRadioGroup.getChildAt(i).setEnabled(false);
		}
	}

    /**
     * Inverse of disableRadioGroup: re-enables each child of the group.
     */
    public void enableRadioGroup(RadioGroup testRadioGroup) {
        for (int i = 0; i < testRadioGroup.getChildCount(); i++) {
            testRadioGroup.getChildAt(i).setEnabled(true);
        }
    }

    /**
     * The arguments are ignored. Checks the non-preset button in every group, which can fire
     * changeListener on each, then disables all five groups; the caller enables one again.
     */
    private void clearCheck(RadioButton... rs){
        r22.setChecked(true);
        r32.setChecked(true);
        r42.setChecked(true);
        r52.setChecked(true);
        r62.setChecked(true);
        disableRadioGroup(rg2);
        disableRadioGroup(rg3);
        disableRadioGroup(rg4);
        disableRadioGroup(rg5);
        disableRadioGroup(rg6);
    }

	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Shared click handler for the screen's views. When the view is a TextView, its text becomes
	 * the title passed to the image screens.
	 */
	public void click(View v){
		String text="";
		if (v instanceof TextView){
			text = ((TextView) v).getText().toString();
		}
		switch (v.getId()){
			case R.id.save:
				// type is set to "2" before the connection and focal length checks, so it stays
				// "2" even when this click returns early.
				type = "2";
                if (!APP.isConn){
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.main_text_yuntai_link));
                    startActivity(new Intent(getApplicationContext(), BleListActivity2.class));
                    return;
                }
				// A focal length of 0 is accepted; otherwise it must be 11 to 30, so 10 and 31 are
				// rejected.
				focalLength = StrUtil.nullToInt(jiaoju1.getText().toString());
				if (focalLength != 0 && (focalLength>30 || focalLength<11)){
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.main_text_jiaoju_enter_error));
					return;
				}
				// TakePicManager is reset before the new frame is built and sent.
				TakePicManager.getIntance().init();
                // A checked preset wins; otherwise custom values are validated and packed, or null
                // comes back and nothing is sent or scheduled.
                datas = getByteFromView(true);
                Log.i(TAG,"TAG:"+byteToHex(datas));
                if (datas!=null) {
                    TakePicManager.getIntance().doCmd(datas);
                    // If no takePic confirmation arrives within 3 seconds, message 2 closes the
                    // connection.
                    handler.sendEmptyMessageDelayed(2,3000);
                }
				break;
			// save1, save3 and the volume keys all start ShowManager's shooting flow; the toast
			// after 2 seconds is cancelled if test arrives first.
			case R.id.save1:
			case R.id.save3:
                if (!APP.isConn){
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.main_text_yuntai_link));
                    startActivity(new Intent(getApplicationContext(), BleListActivity2.class));
                    return;
                }
				ShowManager.getIntance().setListener(overListener);
				ShowManager.getIntance().tackPic();
				handler.sendEmptyMessageDelayed(1,2000);
				break;
			case R.id.save2:
                if (!APP.isConn){
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.main_text_yuntai_link));
                    startActivity(new Intent(getApplicationContext(), BleListActivity2.class));
                    return;
                }
				focalLength = StrUtil.nullToInt(jiaoju.getText().toString());
				if (focalLength != 0 && (focalLength>30 || focalLength<11)){
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.main_text_jiaoju_desc));
					return;
				}
				TakePicManager.getIntance().init();
                // Mode 0 maps to type "10" and bytess[11], mode 1 to "11" and bytess[12], mode 2
                // to "12" and bytess[10]; saveBaseData repeats this mapping from type.
                if (choiceItem == 0){
                    type = "10";
                    datas = DATAUtil.bytess[11];
                }else if (choiceItem == 1){
                    type = "11";
                    datas = DATAUtil.bytess[12];
                }else{
                    type = "12";
                    datas = DATAUtil.bytess[10];
                }
                Log.i(TAG,"TAG:"+byteToHex(datas));
                if (datas!=null) {
                    TakePicManager.getIntance().doCmd(datas);
                }
                // The disconnect timer is queued even when datas is null.
                handler.sendEmptyMessageDelayed(2,3000);
                break;
            case R.id.text1:
                startActivity(new Intent(getApplicationContext(),HelpActivity.class));
                break;
            case R.id.text2:
                // A stored address opens in MainActivity; with none stored, a built-in picture
                // opens in ImageActivity.
                String url = PreferencesUtils.getString(getApplicationContext(),"pic_list","");
                if (!TextUtils.isEmpty(url)){
                    startActivity(new Intent(getApplicationContext(),MainActivity.class).putExtra("title",text).putExtra("url",url));
                }else {
                    url = "http://www.picture-host.example/images/pictures.jpg";
                    startActivity(new Intent(getApplicationContext(),ImageActivity.class).putExtra("title",text).putExtra("url",url));
                }
                break;
            case R.id.text3:
                // Same rule as text2, with its own preference key and built-in picture.
                String addurl = PreferencesUtils.getString(getApplicationContext(),"pic_add","");
                if (!TextUtils.isEmpty(addurl)){
                    startActivity(new Intent(getApplicationContext(),MainActivity.class).putExtra("title",text).putExtra("url",addurl));
                }else {
                    addurl = "http://www.picture-host.example/images/add.jpg";
                    startActivity(new Intent(getApplicationContext(),ImageActivity.class).putExtra("title",text).putExtra("url",addurl));
                }
                break;
            case R.id.text4:
                startActivity(new Intent(getApplicationContext(),HeChengActivity.class));
                break;
            case R.id.text5:
                startActivity(new Intent(getApplicationContext(), LocalDisplayActivity.class));
                break;
            case R.id.title_left:
                finish();
                break;
            // Opens the popup menu set up in initView under the title's right icon.
            case R.id.title_right:
            	testPopupWindow.showAsDropDown(v);
            	break;
        }
	}

    /**
     * Resets ShowService's data, starts it with start=true, then opens the system still-image
     * camera through its intent action while the service runs.
     */
    private void startTack() {
        ShowService.initData();
        startService(new Intent(this,ShowService.class).putExtra("start",true));
        Intent intent = new Intent();
        intent.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        this.startActivity(intent);
    }

    /**
     * Masking with 0xFF turns each signed byte into 0 to 255, so {1, -16} gives "01f0". null gives
     * an empty string.
     */
    public static String byteToHex(byte[] bytes){
        if (bytes == null){
            return "";
        }
        String strHex = "";
        StringBuilder sb = new StringBuilder("");
        for (int n = 0; n < bytes.length; n++) {
            strHex = Integer.toHexString(bytes[n] & 0xFF);
            sb.append((strHex.length() == 1) ? "0" + strHex : strHex); // 每个字节由两个字符表示，位数不够，高位补0
        }
        return sb.toString().trim();
    }

	/**
	 * Index picked from the tv8 list, 0 or 1; written as byte 3 of the custom values.
	 */
	private int typeItem1;
	/**
	 * The first checked preset button wins, checked in order r20 to r61. With allowCustom false
	 * and no preset checked, this returns bytess[0]. With allowCustom true, it returns null unless
	 * r15 is checked and checkData passes.
	 */
	private byte[] getByteFromView(boolean allowCustom) {
		Log.i(TAG,"TAGr20:"+r20.isChecked());
        if (this.r20.isChecked()) {
            return DATAUtil.bytess[0];
        }else if (this.r21.isChecked()) {
            return DATAUtil.bytess[1];
        }else if (this.r30.isChecked()) {
            return DATAUtil.bytess[2];
        }else if (this.r31.isChecked()) {
            return DATAUtil.bytess[3];
		}else if (this.r40.isChecked()) {
			return DATAUtil.bytess[4];
		}else if (this.r41.isChecked()) {
			return DATAUtil.bytess[5];
		}else if (this.r50.isChecked()) {
            return DATAUtil.bytess[6];
		}else if (this.r51.isChecked()) {
			return DATAUtil.bytess[7];
		}else if (this.r60.isChecked()) {
            return DATAUtil.bytess[8];
		}else if (this.r61.isChecked() ) {

            return DATAUtil.bytess[9];
        }
        Log.i(TAG,"TAGb:"+allowCustom);
        if (!allowCustom){
            return DATAUtil.bytess[0];
        }
        Log.i(TAG,"TAGr15.isChecked():"+r15.isChecked());
        if (r15.isChecked() && checkData()) {
            // Layout: [0] tv1, [1] tv2, [2] tv7, [3] typeItem1, [4] tv3, [5] tv9, [6] tv4, [7]
            // tv10, and [8] to [11] for the optional pairs, which stay 0 unless both fields are
            // filled. Casting to byte keeps only the low 8 bits, so 200 is stored as -56.
            ints = new byte[]{(byte) StrUtil.nullToInt(tv1.getText().toString()), (byte) StrUtil.nullToInt(tv2.getText().toString()), (byte) StrUtil.nullToInt(tv7.getText().toString()), (byte) typeItem1,
                (byte) StrUtil.nullToInt(tv3.getText().toString()), (byte) StrUtil.nullToInt(tv9.getText().toString()), (byte) StrUtil.nullToInt(tv4.getText().toString()), (byte) StrUtil.nullToInt(tv10.getText().toString()), 0, 0, 0, 0};

            Log.i("TAG","INTS:"+byteToHex(ints));
            // A pair counts only when both fields hold text; filling just one leaves both bytes at
            // 0.
            if (!TextUtils.isEmpty(tv5.getText().toString()) && !TextUtils.isEmpty(tv11.getText().toString())){
                ints[8] = (byte) StrUtil.nullToInt(tv5.getText().toString());
                ints[9] = (byte) StrUtil.nullToInt(tv11.getText().toString());
            }
            if (!TextUtils.isEmpty(tv6.getText().toString()) && !TextUtils.isEmpty(tv12.getText().toString())){
                ints[10] = (byte) StrUtil.nullToInt(tv6.getText().toString());
                ints[11] = (byte) StrUtil.nullToInt(tv12.getText().toString());
            }
            // ints stays in the field so saveBaseData can read it after the device confirms.
            return TakePicManager.getIntance().getByte(ints);
        }
		return null;
	}


	/**
	 * Each failed rule shows its own toast and returns false. tv1 must be above 0, tv7 from 0 to
	 * 10, tv2, tv9 and tv10 at least 0, and tv3 exactly 0. Angles must rise strictly up to 90:
	 * tv3=0, tv4=30, tv5=60, tv6=90 passes, while tv5=30 fails. The counts in tv11 and tv12 must
	 * be at least 0.
	 */
	private boolean checkData() {
        if (TextUtils.isEmpty(tv1.getText().toString()) || TextUtils.isEmpty(tv2.getText().toString()) || TextUtils.isEmpty(tv3.getText().toString()) ||  TextUtils.isEmpty(tv4.getText().toString())
          || TextUtils.isEmpty(tv7.getText().toString()) || TextUtils.isEmpty(tv9.getText().toString()) || TextUtils.isEmpty(tv10.getText().toString())){
            ToastUtils.showToast(this, getString(R.string.main_text_data_is_enpty));
            return false;
        }
        int i1 = StrUtil.nullToInt(tv1.getText().toString());
        // Values are parsed even from empty optional fields; they are only checked when both
        // fields of their pair are filled.
        int i11 = StrUtil.nullToInt(tv11.getText().toString());
        int i2 = StrUtil.nullToInt(tv2.getText().toString());
        int i3 = StrUtil.nullToInt(tv3.getText().toString());
        int i4 = StrUtil.nullToInt(tv4.getText().toString());
        int i5 = StrUtil.nullToInt(tv5.getText().toString());
        int i6 = StrUtil.nullToInt(tv6.getText().toString());
        int i7 = StrUtil.nullToInt(tv7.getText().toString());
        int i12 = StrUtil.nullToInt(tv12.getText().toString());
        int i10 = StrUtil.nullToInt(tv10.getText().toString());
        int i9 = StrUtil.nullToInt(tv9.getText().toString());
        if (i1 <= 0){
            ToastUtils.showToast(this, getString(R.string.main_text_endtime_zero));
            return false;
        }
        if (i7 < 0 || i7 >10){
            ToastUtils.showToast(this, getString(R.string.main_text_sudu_zero));
            return false;
        }
        if (i2 < 0){
            ToastUtils.showToast(this, getString(R.string.main_text_tack_time_zero));
            return false;
        }
        if (i3 != 0){
            ToastUtils.showToast(this, getString(R.string.main_text_down_angle_zero));
            return false;
        }
        if (i4 <= i3 || i4 > 90){
            ToastUtils.showToast(this, getString(R.string.mian_text_45_angle_error));
            return false;
        }
        if (i9 < 0){
            ToastUtils.showToast(this, getString(R.string.main_text_updown_number_angle_1));
            return false;
        }
        if (i10 < 0){
            ToastUtils.showToast(this, getString(R.string.main_text_updown_number_zero_1));
            return false;
        }
        if (!TextUtils.isEmpty(tv5.getText().toString()) && !TextUtils.isEmpty(tv11.getText().toString())){
            if (i5 <= i4 || i5 > 90){
                ToastUtils.showToast(this, getString(R.string.main_text_updown_number_angle_2));
                return false;
            }
            if (i11 < 0){
                ToastUtils.showToast(this, getString(R.string.main_text_updown_number_zero_2));
                return false;
            }
        }
        if (!TextUtils.isEmpty(tv6.getText().toString()) && !TextUtils.isEmpty(tv12.getText().toString())){
            if (i6 <= i5 || i6> 90){
                ToastUtils.showToast(this, getString(R.string.main_text_updown_number_angle_3));
                return false;
            }
            if (i12 < 0){
                ToastUtils.showToast(this, getString(R.string.main_text_updown_number_zero_3));
                return false;
            }
        }
        return true;
	}

	/**
	 * Opens the system page where the user can grant this package permission to draw over other
	 * apps.
	 */
	private void getOverlayPermission() {
		Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
		intent.setData(Uri.parse("package:" + getPackageName()));
		startActivityForResult(intent, 0);
	}

	/**
	 * Volume keys act as a shutter, with the same flow as save1, and are consumed either way. HOME
	 * is also consumed; every other key falls through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				if (!APP.isConn) {
					ToastUtils.showToast(getApplicationContext(), getString(R.string.main_text_yuntai_link));
					startActivity(new Intent(getApplicationContext(), BleListActivity2.class));
					return true;
				}
				ShowManager.getIntance().setListener(overListener);
				ShowManager.getIntance().tackPic();
				handler.sendEmptyMessageDelayed(1, 2000);
				return true;
			case KeyEvent.KEYCODE_HOME:
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
