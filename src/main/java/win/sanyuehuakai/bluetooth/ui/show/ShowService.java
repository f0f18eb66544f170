/*
 * Runs a timed shooting session from a floating on-screen button. initData loads a byte preset
 * into the static DATAUtil fields and the countdown length. Each start command shows the window
 * and posts message 2 to the handler, which counts down once a second. It then alternates
 * ShowManager steps (message 11) with picture triggers (message 12), and the OverListener
 * callbacks schedule the next ones. When ShowManager reports the end, or the user taps once enough
 * shots exist, the newest camera JPEGs are moved into a timestamped folder with a settings XML,
 * and the settings activity opens.
 */
package win.sanyuehuakai.bluetooth.ui.show;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.yhao.floatwindow.FloatWindow;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import win.sanyuehuakai.bluetooth.APP;
import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.ui.activity.item3.Item3SettingActivity;
import win.sanyuehuakai.bluetooth.util.FileUtils;
import win.sanyuehuakai.bluetooth.util.PreferencesUtils;
import win.sanyuehuakai.bluetooth.util.TakePickFileUtil;
import win.sanyuehuakai.bluetooth.util.ToastUtils;
import win.sanyuehuakai.bluetooth.util.VersionUtil;

public class ShowService extends Service {
    private static String TAG = "ShowService";
    /**
     * Seconds left in the countdown. Only initData sets it, and it is static, so a start without a
     * fresh initData begins from whatever the last countdown left, which is 0 after a finished
     * countdown, so shooting begins at once.
     */
    private static int time = 5;
    private boolean isTake = false;
    /**
     * Shots triggered in the current run; a tap archives photos only once this reaches takePicAll.
     */
    private int takePicNumber = 0;
    private static int takePicAll = 0;
    private List<String> strs = new ArrayList<>();
    private String fileurl;
    private int size = 0, number = 0;
    private boolean isRunning;
    private String path;
    /**
     * Preset bytes that showValue reads at fixed offsets; bytes are signed, so stored values from
     * 128 up read as negative.
     */
    private static byte[] datas;
    private TextView textView;
    private static int sizeNum;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Filled by showValue; jiange is the delay in seconds between steps and daojishi the countdown
     * start.
     */
    public static class DATAUtil {
        public static int daojishi;
        public static int jiange;
        public static int zhuansu;
        public static int guiwei;
        public static int angle0;
        public static int angle1;
        public static int angle2;
        public static int angle3;
        public static int number0;
        public static int number1;
        public static int number2;
        public static int number3;
    }
    public void setKeyPress(final int keyCode) {
        // Sends the key through the shell's input keyevent command and discards its output.
        execByRuntime("input keyevent " + keyCode);
    }
    /**
     * Runs cmd as a separate process and returns its whole standard output as text, read in
     * 4096-char chunks; standard error is not read.
     */
    public static String execByRuntime(final String cmd) {
        Process process = null;
        InputStreamReader is = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec(cmd);
            is = new InputStreamReader(process.getInputStream());
            reader = new BufferedReader(is);
            char[] bytes = new char[4096];
            StringBuilder sb = new StringBuilder();
            int count = 0;
            // read returns -1 at end of stream, which ends the loop.
            while ((count = reader.read(bytes)) > 0) {
                sb.append(bytes, 0, count);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as an unknown command, yields null, so callers must handle null.
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable t) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable t) {
                }
            }
            if (process != null) {
                try {
                    process.destroy();
                } catch (Throwable t) {
                }
            }
        }
    }
    private static void showValue() {
        // A preset shorter than 11 bytes leaves every DATAUtil field as it was.
        if (datas == null || datas.length < 11) {
            return;
        }
        DATAUtil.daojishi = datas[1];
        DATAUtil.jiange = datas[3];
        DATAUtil.angle0 = datas[6];
        DATAUtil.angle1 = datas[8];
        DATAUtil.zhuansu = datas[2];
        DATAUtil.number0 = datas[7];
        DATAUtil.number1 = datas[9];

        // Cleared first so a short preset does not keep the third and fourth pairs of an earlier,
        // longer one.
        DATAUtil.angle2 = 0;
        DATAUtil.angle3 = 0;
        DATAUtil.number2 = 0;
        DATAUtil.number3 = 0;
        if (datas.length >= 13) {
            DATAUtil.angle2 = datas[10];
            DATAUtil.number2 = datas[11];
        }
        if (datas.length >= 15) {
            DATAUtil.angle3 = datas[12];
            DATAUtil.number3 = datas[13];
        }

        // Every pair after the first counts twice; with number0 = 1, number1 = 6 and the rest 0,
        // takePicAll = 1 + 6 * 2 = 13.
        takePicAll = DATAUtil.number0 + (DATAUtil.number1 + DATAUtil.number2 + DATAUtil.number3) * 2;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, queued countdown, step and shot messages would still fire after the
        // service stops.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        startShow();
        return super.onStartCommand(intent, flags, startId);
    }
    public static void initData() {
        ToastUtils.showToast(APP.ctx, APP.ctx.getString(R.string.main_text_data_init));
        String type = PreferencesUtils.getString(APP.ctx, "item3itemType", "1");
        if ("2".equals(type)) {
            // ISO-8859-1 maps each char from 0 to 255 to one byte, so a string saved the same way
            // comes back byte for byte. This path leaves sizeNum unchanged.
            datas = PreferencesUtils.getString(APP.ctx, "item3itemD", "").getBytes(StandardCharsets.ISO_8859_1);
        } else {
            if ("10".equals(type)) {
                // Types 10 and 11 pass the six setting bytes at 6 to 11 to saveSetFile; the
                // default preset passes only four and zeros.
                datas = win.sanyuehuakai.bluetooth.ui.activity.item3.DATA.DATAUtil.bytess[11];
                win.sanyuehuakai.bluetooth.ui.activity.item3.DATA.DATAUtil.saveSetFile(datas[6], datas[7], datas[8], datas[9], datas[10], datas[11], 0, 0);

                sizeNum = 26;
            } else if ("11".equals(type)) {

                datas = win.sanyuehuakai.bluetooth.ui.activity.item3.DATA.DATAUtil.bytess[12];
                win.sanyuehuakai.bluetooth.ui.activity.item3.DATA.DATAUtil.saveSetFile(datas[6], datas[7], datas[8], datas[9], datas[10], datas[11], 0, 0);

                sizeNum = 34;
            } else {
                sizeNum = 14;
                datas = win.sanyuehuakai.bluetooth.ui.activity.item3.DATA.DATAUtil.bytess[10];
                win.sanyuehuakai.bluetooth.ui.activity.item3.DATA.DATAUtil.saveSetFile(datas[6], datas[7], datas[8], datas[9], 0, 0, 0, 0);
            }
            PreferencesUtils.putInt(APP.ctx, "sizeNum", sizeNum);
        }
        // A missing or too-short user preset falls back to preset 0, so showValue always gets at
        // least its minimum.
        if (datas == null || datas.length < 11) {
            datas = win.sanyuehuakai.bluetooth.ui.activity.item3.DATA.DATAUtil.bytess[0];
        }
        showValue();
        time = DATAUtil.daojishi;
    }

    private void startShow() {

        // The window is created only once and lives for the whole process. Each start takes its
        // text view and sets the click listener anew, so this run's countdown and archive use it.
        if (FloatWindow.get() == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.view_audio_float, null);
            FloatWindow.with(APP.ctx)
                    .setView(view)
                    .setWidth(150)
                    .setHeight(150)
                    .setX(100)
                    .setY(200)
                    .setDesktopShow(true)
                    .setFilter(true)
                    .build();
        }
        textView = FloatWindow.get().getView().findViewById(R.id.text);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap during shooting stops the run: queued messages are dropped and ShowManager
                // is told to finish.
                if (isTake) {
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.main_text_satrt_release));
                    handler.removeCallbacksAndMessages(null);
                    ShowManager.getIntance().over();
                } else {
                    // end() clears isTake and then calls callOnClick, so a finished run reaches
                    // this branch and archives automatically.
                    if (takePicNumber >= takePicAll) {

                        getList();
                        // The folder name has minute precision, so two archives made in the same
                        // minute share one folder.
                        path = TakePickFileUtil.getFileDir() + new SimpleDateFormat("yyyy_MM_dd_HH_mm").format(new Date()) + "/";
                        File f = new File(path);
                        f.mkdirs();
                        // strs is sorted newest first, so these are the latest takePicAll
                        // shots, or all of them when the camera folder holds fewer.
                        for (int i = 0; i < takePicAll && i < strs.size(); i++) {
                            String from = strs.get(i);
                            FileUtils.copyFile(from, path + FileUtils.getFileNameAll(from));
                            if (textView != null) {
                                textView.setText((i + 1) + "/" + takePicAll);
                            }
                        }

                        // The versioned panorNor.xml settings file from kutun/set goes into the
                        // archive as panor.xml.
                        FileUtils.copyFile(Environment.getExternalStorageDirectory().getPath() + "/kutun/set/" + VersionUtil.getVersionCode(APP.ctx) + "panorNor.xml", path + "panor.xml");

                        // Deletion runs only after every copy, with the same bound, so only the
                        // copied files are removed.
                        for (int i = 0; i < takePicAll && i < strs.size(); i++) {
                            new File(strs.get(i)).delete();
                        }
                        // A later tap archives nothing until the next run has taken its photos.
                        takePicNumber = 0;
                    }
                    if (textView != null) {
                        textView.setText("");
                    }
                    Intent intent = new Intent(getApplicationContext(), Item3SettingActivity.class);
                    // Starting an activity from a service context requires a new task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
        FloatWindow.get().show();
        // Message 2 only waits 200 ms and then starts the countdown with message 1.
        handler.sendEmptyMessageDelayed(2, 200);

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 12:
                    takePicNumber++;
                    if (textView != null) {
                        textView.setText(takePicNumber + "/" + takePicAll);
                    }
                    ShowManager.getIntance().tackPic();
                    break;
                case 11:
                    // Steps still queued after a stop or end are ignored once isTake is false.
                    if (!isTake) return;
                    ShowManager.getIntance().step();
                    break;
                case 10:

                    isTake = true;
                    takePicNumber = 0;
                    // Clears any countdown messages left over before the run starts.
                    handler.removeCallbacksAndMessages(null);
                    //开始执行播放
                    ShowManager.getIntance().init();
                    ShowManager.getIntance().setListener(overListener);
                    handler.sendEmptyMessageDelayed(12, 200);
                    // The first shot comes 200 ms after the start and the first step after jiange
                    // seconds; jiange = 3 gives 3000 ms.
                    handler.sendEmptyMessageDelayed(11, DATAUtil.jiange * 1000);
                    break;
                case 1:
                    // With time = 3 the view shows 3, 2 and 1 a second apart. One second after
                    // showing 1 it shows the start text, and the run begins a second after that
                    // with message 10.
                    if (time == 0) {
                        if (textView != null) {
                            textView.setText(R.string.main_btn_start);
                        }
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.main_text_start_tackpic));
                        handler.removeCallbacksAndMessages(null);

                        handler.sendEmptyMessageDelayed(10, 1000);
                    } else {
                        if (textView != null) {
                            textView.setText("" + time);
                        }
                        handler.sendEmptyMessageDelayed(1, 1000);
                        // Decremented after scheduling, so the value shown is the one before the
                        // decrement.
                        time--;
                    }
                    break;
                case 2:
                    handler.sendEmptyMessageDelayed(1, 200);
                    break;
            }
        }
    };
    private ShowManager.OverListener overListener = new ShowManager.OverListener() {
        @Override
        public void doNext() {
            Log.i(TAG, "执行");
            // After each step ShowManager reports done, and the next step follows 2 seconds later.
            handler.sendEmptyMessageDelayed(11, 2000);
        }

        @Override
        public void takePic() {
            Log.i(TAG, "do tackpic");
            isRunning = false;
            // After a shot the next shot follows in 300 ms and the next step after jiange seconds.
            handler.sendEmptyMessageDelayed(11, DATAUtil.jiange * 1000);
            handler.sendEmptyMessageDelayed(12, 300);
        }

        @Override
        public void end() {
            isTake = false;
            ToastUtils.showToast(getApplicationContext(), "do over");
            if (textView != null) {
                // Simulates a tap with isTake already false, so the non-shooting branch archives
                // and opens the settings activity.
                textView.callOnClick();
            }
        }

        @Override
        public void getSourth() {

        }

        @Override
        public void test(int i) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.main_text_tackpic_success));
        }
    };

    private void getList() {
        strs.clear();
        fileurl = TakePickFileUtil.getFileCamera();
        File f = new File(fileurl);
        // listFiles returns null when the folder is missing or not a directory; that is treated as
        // empty.
        File[] files = f.listFiles();
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) { // 指定排序器按照修改时间降序排序
                Log.i("TAG", o2.lastModified() + "::" + o1.lastModified());

                // Comparing o2 to o1 sorts newest first, which the archive loop relies on.
                return Long.valueOf(o2.lastModified()).compareTo(o1.lastModified());
            }
        });
        for (File file : files) {
            if (file.isFile()) {
                // 文件格式
                if (file.getName().toLowerCase().endsWith(".jpg")) {
                    // The path is built by concatenation, so the camera folder path must end with
                    // a separator.
                    strs.add(fileurl + file.getName());
                }
            }
        }
        number = Math.min(strs.size(), size);
        Log.i("JSON", JSON.toJSONString(strs));
    }
}
