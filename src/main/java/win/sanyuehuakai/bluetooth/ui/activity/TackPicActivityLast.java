/*
 * Runs an automatic photo sequence. It shows a full-screen camera preview and waits until the
 * orientation sensor puts the device within 10 degrees of a set pose. It then counts down and
 * repeatedly autofocuses, shoots, saves a numbered JPEG and asks TakePicManager to step. Control
 * passes back and forth between TakePicManager's OverListener callbacks and a main-thread Handler
 * whose message codes schedule each stage: 1000 starts the countdown, 2 focuses and shoots, 1
 * steps the manager, and 11 updates the shot counter. The sensor listener, the callbacks and the
 * handler share the latest readings and the isSouth, isTake and index fields. Until camera
 * permission is granted, initView does not run and none of this is set up.
 */
package win.sanyuehuakai.bluetooth.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import win.sanyuehuakai.bluetooth.BaseActivity;
import win.sanyuehuakai.bluetooth.BuildConfig;
import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.ui.util.DATAUtil;
import win.sanyuehuakai.bluetooth.ui.util.TakePicManager;
import win.sanyuehuakai.bluetooth.util.CameraSurfaceView;
import win.sanyuehuakai.bluetooth.util.CameraUtils;
import win.sanyuehuakai.bluetooth.util.ImageUtils;
import win.sanyuehuakai.bluetooth.util.ToastUtils;
import win.sanyuehuakai.bluetooth.view.MyCountTimer;

public class TackPicActivityLast extends BaseActivity implements View.OnClickListener {

    private String TAG = getClass().getSimpleName();

    private FrameLayout mAspectLayout;
    private CameraSurfaceView mCameraSurfaceView;
    private Button mBtnTake;
    private Button mBtnSwitch;
    /**
     * Set only when permission arrives through onRequestPermissionsResult; onResume restarts the
     * preview only while it is true.
     */
    private boolean mCameraRequested;
    /**
     * Rotation applied to every saved picture; it is recalculated whenever the camera is switched.
     */
    private int mOrientation;

    /**
     * Output folder for this run, named by the minute initView ran; it is created on the first
     * shot if absent.
     */
    private File file;
    private static final int REQUEST_CAMERA = 1;
    private SensorManager sensorManager;
    private SensorEventListener mSensorEventListener;
    /**
     * Set by the take button and never cleared in this class, so once a run starts every later
     * click is ignored.
     */
    private boolean isTake = false;
    /**
     * When true, the next sensor event passes its reading to TakePicManager.changeXY once and
     * clears the flag.
     */
    private boolean isSouth = false;
    /**
     * Number used in the next file name; it advances only after a picture is fully written.
     */
    private int index = 0;

    /**
     * Latest azimuth and pitch from the orientation sensor, cast to int.
     */
    private int x_value = 0;
    private int y_value = 0;
    /**
     * Countdown length handed to the timer, set from DATAUtil.delayTime just before message 1000
     * is sent.
     */
    private int time = 0;
    /**
     * Pictures saved so far, shown as this count over DATAUtil.allPicNum.
     */
    private int takePicNumber = 0;
    private TextView number;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tackpic1;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        // Only CAMERA is checked; when it is missing, storage write permission is requested along
        // with it, and initView waits for onRequestPermissionsResult.
        int permissionResult = ContextCompat.checkSelfPermission(
                this, Manifest.permission.CAMERA);
        if (permissionResult == PackageManager.PERMISSION_GRANTED) {
            initView();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,},
                    REQUEST_CAMERA);
        }
    }

    private void initView() {
        mAspectLayout = findViewById(R.id.layout_aspect);

        mCameraSurfaceView = new CameraSurfaceView(this);
        mAspectLayout.addView(mCameraSurfaceView);

        // Computed once the preview view exists; used to rotate each decoded JPEG before saving.
        mOrientation = CameraUtils.calculateCameraPreviewOrientation(this);

        mBtnTake = findViewById(R.id.btn_take);
        mBtnTake.setOnClickListener(this);
        number = findViewById(R.id.number);
        mBtnSwitch = findViewById(R.id.btn_switch);
        mBtnSwitch.setOnClickListener(this);
        findViewById(R.id.set).setOnClickListener(this);
        // The folder name holds the date and time to the minute, so runs started in different
        // minutes write to different folders.
        String father = Environment.getExternalStorageDirectory() + "/DCIM/myCamera/" +
                new SimpleDateFormat("yyyy_MM_dd:HH:mm").format(new Date()) +
                "/";
        file = new File(father);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensorEventListener = new SensorEventListener() {

            @Override
            public void onSensorChanged(SensorEvent event) {
                // The int cast drops the fraction toward zero, so 5.9 becomes 5 and -89.7 becomes
                // -89.
                TackPicActivityLast.this.x_value = (int) event.values[0];
                TackPicActivityLast.this.y_value = (int) event.values[1];
                // Only one reading is sent per request; getSourth sets isSouth again when the pose
                // is off, so a later event sends a fresh one.
                if (isSouth) {
                    TakePicManager.getIntance().changeXY(TackPicActivityLast.this.x_value, TackPicActivityLast.this.y_value);
                    isSouth = false;
                }
                Log.i("TackPicActivity", "DDDDD:" + event.values[0] + "," + event.values[1]);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
        // The listener is attached after init and detached in onDestroy, so the manager stops
        // calling back into this activity once it is gone.
        TakePicManager.getIntance().init();
        TakePicManager.getIntance().setListener(overListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            // Only the first result, CAMERA, decides: a denied storage permission still lets setup
            // run, while a denied camera leaves initView unrun.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Lets onResume start the preview from now on.
                mCameraRequested = true;
                initView();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCameraRequested) {
            CameraUtils.startPreview();
        }
        // 未授权时 initView 尚未执行
        if (sensorManager != null) {
            // TYPE_ORIENTATION reports azimuth in values[0] and pitch in values[1], in degrees;
            // SENSOR_DELAY_GAME keeps readings frequent while waiting for the pose.
            sensorManager.registerListener(mSensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopped on every pause, whether or not permission was granted.
        CameraUtils.stopPreview();
        if (sensorManager != null) {
            sensorManager.unregisterListener(mSensorEventListener);
        }
    }

    @Override
    public void onClick(View v) {
        if (isTake) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_take:
                // Starting a run: isTake locks the buttons, isSouth asks the sensor listener to
                // hand the next reading to TakePicManager, and the counter label is cleared and
                // shown.
                isTake = true;
                isSouth = true;
                number.setText("");
                number.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_switch:
                switchCamera();
                break;
            case R.id.set:
                startActivity(new Intent(getApplicationContext(), SettingActivity.class));
                break;
        }
    }

    private void takePicture() {
        // The result of mkdirs is not checked, so a folder that cannot be made shows up as an
        // IOException when the file is opened.
        if (!file.exists())
            file.mkdirs();

        // Only the JPEG callback does work; the shutter callback is empty and no raw callback is
        // given.
        CameraUtils.takePicture(new Camera.ShutterCallback() {
            @Override
            public void onShutter() {

            }
        }, null, new Camera.PictureCallback() {

            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // The camera preview stops after a capture, so it is restarted here before the
                // slower decode and write.
                CameraUtils.startPreview();
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                // If decoding fails, nothing is saved and no step or counter message is sent from
                // here.
                if (bitmap != null) {
                    bitmap = ImageUtils.getRotatedBitmap(bitmap, mOrientation);
                    // The index is zero-padded to four digits: index 7 gives photo0007.jpg.
                    String s = file.getPath() + "/photo" + String.format("%04d", index) + ".jpg";

                    //保存的路径和图片名称
                    FileOutputStream fout = null;

                    try {
                        fout = new FileOutputStream(s);
                        BufferedOutputStream bos = new BufferedOutputStream(fout);
                        //将流Bitmap压缩的bos中
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        //刷新此缓冲区的输出流
                        bos.flush();
                        //关闭此输出流并释放与此流有关的所有系统资源
                        bos.close();
                        fout.close();
                        // The index, step message 1 and counter message 11 advance only after the
                        // file is written; an IOException skips all three.
                        index++;
                        handler.sendEmptyMessageDelayed(1, 500);
                        handler.sendEmptyMessageDelayed(11, 500);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                CameraUtils.startPreview();
            }
        });
    }

    private void switchCamera() {
        if (mCameraSurfaceView != null) {
            // Camera ids are taken as 0 and 1, so 1 minus the id toggles between them: 0 becomes 1
            // and 1 becomes 0.
            CameraUtils.switchCamera((1 - CameraUtils.getCameraID()), mCameraSurfaceView.getHolder());
            // The new camera may report a different rotation, so the rotation for later pictures
            // is recomputed.
            mOrientation = CameraUtils.calculateCameraPreviewOrientation(this);
        }
    }

    /**
     * Callbacks from TakePicManager; most only post a delayed handler message, so the work runs
     * later on the main thread.
     */
    private TakePicManager.OverListener overListener = new TakePicManager.OverListener() {
        @Override
        public void takePic() {
            // Waits three seconds, then message 2 focuses and shoots.
            handler.sendEmptyMessageDelayed(2, 3000);
        }

        @Override
        public void preOk() {
            // Message 1000 starts a countdown using the current time value.
            handler.sendEmptyMessageDelayed(1000, 300);
        }

        @Override
        public void doNext() {
            // Message 1 asks the manager for its next step.
            handler.sendEmptyMessageDelayed(1, 300);
        }

        @Override
        public void getSourth() {
            isSouth = false;
            if (BuildConfig.DEBUG) {
                ToastUtils.showToast(getApplicationContext(),getString(R.string.main_text_get_and_tackpic));
            }
            // Pose check: azimuth must be within 10 of 0 and pitch within 10 of -90. For example,
            // x=5, y=-85 gives 5 and 5, both under 10, so the countdown starts; y=-75 gives 15, so
            // the reading is requested again.
            if (Math.abs(x_value) < 10 && Math.abs(y_value + 90) < 10) {
                // delayTime is multiplied by 1000, so a delayTime of 3 gives 3000 for the timer.
                time = DATAUtil.getIntance().delayTime * 1000;
                handler.sendEmptyMessage(1000);
            } else {
                isSouth = true;
                ToastUtils.showToast(getApplicationContext(),getString(R.string.main_text_goon_get));
            }
        }

        @Override
        public void test(int index) {

        }
    };

    /**
     * Created with the no-argument constructor on the thread that builds the activity, so every
     * message here and the UI work it does run on the main thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages still queued when the screen is destroyed neither shoot nor step the rig.
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    TakePicManager.getIntance().step();
                    break;
                case 2:
                    CameraUtils.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            if (success) {
                                ToastUtils.showToast(getApplicationContext(),getString(R.string.main_text_get_lock_and_start_tackpic));
                                takePicture();
                            } else {
                                ToastUtils.showToast(getApplicationContext(),getString(R.string.main_text_noget_and_redo));
                                // A failed focus is retried at once with no limit until a focus
                                // succeeds.
                                handler.sendEmptyMessage(2);
                            }
                        }
                    });
                    break;
                case 11:
                    // Sent only after a successful save, so the count matches the files written.
                    takePicNumber++;
                    number.setText(takePicNumber + "/" + DATAUtil.getIntance().allPicNum);
                    break;
                case 1000:
                    TextView btnCountTimer = TackPicActivityLast.this.findViewById(R.id.btnCountTimer);
                    // Each countdown builds a new timer from the current time value, ticking every
                    // 1000.
                    MyCountTimer myCountTimer = new MyCountTimer(time, 1000, btnCountTimer, "0");
                    myCountTimer.setListener(new MyCountTimer.OnOverListener() {
                        @Override
                        public void over() {
                            if (BuildConfig.DEBUG) {
                                ToastUtils.showToast(getApplicationContext(),getString(R.string.main_text_end_time_and_start_tackpic));
                            }
                            // One second after the countdown ends, the first focus-and-shoot
                            // begins.
                            handler.sendEmptyMessageDelayed(2, 1000);
                        }
                    });
                    myCountTimer.start();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops the manager from calling this activity's listener; messages already
        // queued are dropped by the isDestroyed check.
        TakePicManager.getIntance().setListener(null);
    }
}
