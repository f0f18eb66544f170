/*
 * Lets the user pick a shooting mode from a list fetched as JSON on a background thread, then
 * sends that mode's hex instruction strings to the device one at a time through TakePicManager.
 * Each success reply posts handler message 1 after 500 ms, which advances sendCodeIndex and sends
 * the next string. When none remain, sendCode downloads the mode's XML into the plan file and
 * stores the mode in preferences under item3_1, which initView reads back on the next launch. The
 * progress dialog closes only after message 2 has arrived twice, once from the 2 second timer and
 * once from completion or failure.
 */
package win.sanyuehuakai.bluetooth.ui.activity.item3_1;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import win.sanyuehuakai.bluetooth.APP;
import win.sanyuehuakai.bluetooth.BaseActivity;
import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.bean.Bean2;
import win.sanyuehuakai.bluetooth.ui.MyHandler;
import win.sanyuehuakai.bluetooth.ui.util.DATAUtil;
import win.sanyuehuakai.bluetooth.util.FileUtils;
import win.sanyuehuakai.bluetooth.util.PreferencesUtils;
import win.sanyuehuakai.bluetooth.util.StrUtil;
import win.sanyuehuakai.bluetooth.util.ToastUtils;
import win.sanyuehuakai.bluetooth.util.VersionUtil;
import win.sanyuehuakai.bluetooth.view.CustomDialog;

public class Item3Activity extends BaseActivity {

    TextView title;
    TextView textChoice;
    TextView tvDesc;
    View Line1;
    View Line2;
    RadioGroup rg;
    LinearLayout llCon;
    private Bean2 bean2;
    private List<Bean2> bean2s = new ArrayList<>();
    private List<String> shows = new ArrayList<>();
    private int choiceItem = -1;
    private CustomDialog customDialog;
    private int sendCodeIndex = 0;
    private boolean canClose = false;
    TextView text_tight;
    /**
     * Message 1 sends the next instruction, and message 2 toggles canClose: the first arrival only
     * sets it, and the second dismisses the dialog and resets it. If every command finishes within
     * one second, the completion message sets the flag and the 2 second timer closes the dialog. A
     * failure at 3 seconds closes it at once, because the timer has already set the flag.
     */
    private MyHandler handler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    sendCodeIndex++;
                    sendCode(sendCodeIndex);
                    break;
                case 2:
                    if(canClose){
                        canClose = false;
                        if(customDialog!=null){
                            customDialog.dismiss();
                        }
                    }else {
                        canClose = true;
                    }

                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.acitivity_item3;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title.setText("示例手机矩阵云台");
        // Restores the mode stored by an earlier send, so getData does not replace it with the
        // first list entry.
        String data = PreferencesUtils.getString(getApplicationContext(),"item3_1");
        if(!TextUtils.isEmpty(data)){
            bean2 = JSON.parseObject(data,Bean2.class);
            textChoice.setText(bean2.getName());
            tvDesc.setText(bean2.getMsg());
        }
        getData();
        // The BLE callback is registered before any command is sent, so replies reach the listener
        // set below.
        TakePicManager.getIntance().init();
        TakePicManager.getIntance().setListener(new TakePicManager.OverListener() {
            @Override
            public void takePic() {
                // Waits 500 ms after a success reply before sending the next command.
                handler.sendEmptyMessageDelayed(1,500);
                ToastUtils.showToast(getApplicationContext(),"写入命令成功");
            }

            @Override
            public void preOk() {
                // A failure reply ends the sequence: no further command is sent and sendCodeIndex
                // stays where it was.
                ToastUtils.showToast(getApplicationContext(),getString( R.string.main_text_yuntai_set_failure));
                handler.sendEmptyMessage(2);

            }

            @Override
            public void getSourth() {

            }
            @Override
            public void doNext() {

            }
        });
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case  R.id.radio0:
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
    }

    /**
     * Fetches the mode list off the main thread, then parses it and updates views on the UI
     * thread. The response's data field is a JSON array of Bean2 that is appended to bean2s. shows
     * is cleared and refilled with the names in the same order, so position n in the dialog maps
     * to bean2s index n.
     */
    private void getData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
               final String DATA = get();
                Log.i("TAGTAG","DATA:"+ DATA);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = JSON.parseObject(DATA);
                        // get() returns an empty string when the request fails
                        if(jsonObject==null){
                            return;
                        }
                        String data = jsonObject.getString("data");
                       bean2s.addAll( JSON.parseArray(data,Bean2.class));

                        shows.clear();
                        for (Bean2 bean2 : bean2s){
                            shows.add(bean2.getName());
                            if(bean2.getInstructions()!=null){
                                String[] s2 = bean2.getInstructions();
                                for(String s:s2){
                                    Log.i("TAGTAG","DATA:"+s);
                                    // Parsed here only for the per-byte log lines that
                                    // hexStr2Bytes writes.
                                    hexStr2Bytes(s);
                                }
                            }
                        }
                        // The first mode is selected only when nothing was restored from
                        // preferences.
                        if(bean2s.size()>0){
                            if(bean2==null){
                                setChoice(0);
                            }

                        }

                    }
                });
                Log.i("TAG",DATA);
            }
        }).start();
    }

    /**
     * Parses space-separated two-digit hex such as "5A 05 09". Three spaces are appended so
     * length/3 also counts the last group (8 + 3 = 11, and 11 / 3 = 3 bytes). Spaces are then
     * removed and each pair becomes one byte, so '5','A' gives 5*16 + 10 = 90 = 0x5a. Input under
     * three characters gives an empty array, and a character outside 0-9A-F makes indexOf return
     * -1, which skews that byte.
     */
    public static   byte[] hexStr2Bytes(String str){
        if(TextUtils.isEmpty(str)){
            return new byte[0];
        }
        if(str.length()/3==0){
            return new byte[0];
        }

        String chars = "0123456789ABCDEF";
        str +="   ";
        char[] hexs = str.toUpperCase().replace(" ", "").toCharArray();
        byte[] bytes = new byte[str.length()/3];
        int temp;
        for(int i=0; i<bytes.length; i++){
            temp = chars.indexOf(hexs[i*2]) * 16;
            temp += chars.indexOf(hexs[i*2+1]);
            bytes[i] = (byte)(temp & 0xff);
            Log.i("TAGTAG","DATA"+str.indexOf(hexs[i*2])+":"+temp+":"+str.indexOf(hexs[i*2+1])+":"+(bytes[i]&0xff));
        }
        return bytes;
    }

    /**
     * Selects mode i, which must be a valid index into bean2s.
     */
    private void setChoice(int i) {
        choiceItem = i;
        bean2 = bean2s.get(choiceItem);
        textChoice.setText(bean2.getName());
        tvDesc.setText(bean2.getMsg());
    }

    //调用get url
    public static String get() {
        return get("http://service.panorama.example/api/index/index");
    }

    /**
     * Reads the whole response line by line, appending "\n" to each line. Any exception, including
     * an error status that makes getInputStream throw, returns an empty string.
     */
    public static String get(String webURL) {
        String DATA = "";
        try {
            URL url = new URL(webURL);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            InputStreamReader isr = new InputStreamReader(
                    httpURLConnection.getInputStream());
            BufferedReader bf = new BufferedReader(isr);
            String inputLine = "";
            String resultData = "";
            while ((inputLine = bf.readLine()) != null) {
                resultData += inputLine + "\n";
            }
            isr.close();
            httpURLConnection.disconnect();
            return resultData;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return DATA;

    }


    /**
     * Sends instruction i; the next one goes out only after the device's success reply posts
     * message 1, so commands never overlap.
     */
    private void sendCode(int i){
        String[] strings = bean2.getInstructions();
        // A mode with no instructions has nothing to send, so it goes straight to the download.
        if(strings==null || i>=strings.length){
            ToastUtils.showToast(getApplicationContext(),getString(R.string.send_success));
            handler.sendEmptyMessage(2);

            //下载数据
            download();
            PreferencesUtils.putString(getApplicationContext(),"item3_1", JSON.toJSONString(bean2));
            return;
        }
        String str = strings[i];
        //发送
        TakePicManager.getIntance().doCmd(hexStr2Bytes(str));
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            // Starts the sequence from index 0 and arms the timer half of the dialog close; the
            // mode is stored now as well as on completion.
            case R.id.save2:
                if(bean2==null){
                    ToastUtils.showToast(getApplicationContext(),getString(R.string.please_choice_right_item));
                    return;
                }
                customDialog = new CustomDialog(Item3Activity.this,"配置写入中...");
                customDialog.show();
                handler.sendEmptyMessageDelayed(2,2000);
                sendCodeIndex = 0;
                sendCode(0);
                PreferencesUtils.putString(getApplicationContext(),"item3_1", JSON.toJSONString(bean2));
                break;
            case R.id.textChoice:
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setTitle("选择拍摄模式");
                // Positions in shows match bean2s, so which selects the same mode that was listed.
                alertBuilder.setItems(shows.toArray(new String[shows.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setChoice(which);
                    }
                });
                alertBuilder.create().show();
                break;
            case R.id.download:
                if(bean2==null){
                    ToastUtils.showToast(getApplicationContext(),getString(R.string.please_choice_right_item));
                    return;
                }
                download();
                break;
            case R.id.download_copy:
                if(bean2==null){
                    ToastUtils.showToast(getApplicationContext(),getString(R.string.please_choice_right_item));
                    return;
                }
                // 将文本内容放到系统剪贴板里。
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("text", bean2.getXml());
                cm.setPrimaryClip(mClipData);
                ToastUtils.showToast(getApplicationContext(),"复制成功");
                break;
            // Each tap appends another inflated row to llCon.
            case R.id.iv_add:
                View view = getView();
                llCon.addView(view);
                break;
        }
    }

    /**
     * sizeNum is stored from the URL's file name, converted by StrUtil.nullToInt, before the
     * download starts. The body goes to the same version code plus panorNor.xml file the plan
     * uses, replacing it. If the request fails, get returns an empty string, and that empty text
     * is written.
     */
    private void download(){
        final String url = bean2.getXml();
        PreferencesUtils.putInt(getApplicationContext(),"sizeNum", StrUtil.nullToInt(FileUtils.getFileName(url)));
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String DATA = get(url);
                Log.i("TAGTAG","DATA:"+ DATA);
                DATAUtil.writeTextToFile(DATA,
                        Environment.getExternalStorageDirectory().getPath()+"/kutun/set/",
                        VersionUtil.getVersionCode(APP.ctx)+"panorNor.xml");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getApplicationContext(),"下载完成");
                    }
                });
            }
        }).start();
    }

    /**
     * Inflated without a parent, so llCon.addView supplies default layout parameters.
     */
    private View getView() {
        View item_item3_item = View.inflate(this, R.layout.item_item3_item, null);

        return item_item3_item;
    }
}
