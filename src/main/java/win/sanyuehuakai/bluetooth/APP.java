/*
 * Holds process-wide state as static fields, filled in when the application is created: the
 * context, the saved MAC address, the WeChat API registration, storage directories and the upload
 * server URL. onCreate also loads two data stores and asks the store service for the host list,
 * saving the result to preferences as "Address". Bluetooth starts separately through initBle,
 * which checks device support and binds BleService. The connection callback stores the service in
 * mLeService, attaching the shared BleCallBack, and clears it on disconnect.
 */
package win.sanyuehuakai.bluetooth;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

import win.sanyuehuakai.bluetooth.netUtil.HttpManagerUpload;
import win.sanyuehuakai.bluetooth.netUtil.MyObserver;
import win.sanyuehuakai.bluetooth.netUtil.netserver.StoreService;
import win.sanyuehuakai.bluetooth.ui.util.BleCallBack;
import win.sanyuehuakai.bluetooth.ui.util.BleService;
import win.sanyuehuakai.bluetooth.ui.util.DATAUtil;
import win.sanyuehuakai.bluetooth.ui.util.DATAUtil1;
import win.sanyuehuakai.bluetooth.util.PreferencesUtils;

public class APP extends Application {

    public static String CONN_OK = "CONN_OK";
    public static String DisConn = "DisConn";
    public static String READDATA = "READDATA";
    public static String WRITEDATA = "WRITEDATA";
    public static BleService mLeService;
    public static Context ctx;
    public static String log;
    public static String CRASH;
    public static IWXAPI api;
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static String buildTime;


    @Override
    public void onCreate() {
        super.onCreate();
        ctx = getApplicationContext();
        DATAUtil.getIntance().loadData(ctx);
        DATAUtil1.getIntance().loadData(ctx);
        // Read once at start-up; the download list screen sends this value with every request.
        MAC = PreferencesUtils.getString(getApplicationContext(), "MAC");
        // The API object is created with signature checking on and then registered under APP_ID
        // before any other use.
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);

        // All three directories hang off the external storage root, so with a root of
        // /storage/emulated/0, CRASH becomes /storage/emulated/0/kuntu/crash. mkdirs creates them
        // ahead of any later writes.
        String SDCard = Environment.getExternalStorageDirectory().getAbsolutePath();
        CRASH = SDCard + "/kuntu/crash";
        fileDir = SDCard + "/DCIM/Camera/myCamera/";
        log = SDCard + "/kuntu/log/";
        new File(log).mkdirs();
        new File(CRASH).mkdirs();
        new File(fileDir).mkdirs();


        // The saved "uploadUrl" wins over the given default once one has been stored.
        HttpManagerUpload.setUrl(PreferencesUtils.getString(ctx, "uploadUrl", "http://up.vendor.example"));
        // The upload servers the screens offer come from the picture server's host list.
        StoreService.getMainList(new MyObserver<String>(ctx) {
            @Override
            protected void onHandleSuccess(String hosts) {
                PreferencesUtils.putString(ctx, "Address", hosts);
            }
        });
    }

    private static Toast sToast = null;
    private static final Handler sHandler = new Handler();

    public static void toast(String txt, int duration) {
        Log.i("TackPicActivity", txt);

    }


    public static void appendLog(String text) {
    }

    public static void runUi(Runnable runnable) {
        sHandler.post(runnable);
    }

    /**
     * Binding is asynchronous: mLeService stays null until onServiceConnected runs, so callers
     * cannot use it right after this returns. BIND_AUTO_CREATE starts the service if it is not
     * already running.
     */
    public static void initBle(Context ctx) {
        checkBLEFeature(ctx);
        Intent bindIntent = new Intent(ctx, BleService.class);
        ctx.bindService(bindIntent, mConnection, BIND_AUTO_CREATE);
    }

    private static ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mLeService = null;
            Log.i("APP", APP.ctx.getString(R.string.main_text_service_start_failure) + name);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast to BleService.LocalBinder holds only for a service in this process.
            mLeService = ((BleService.LocalBinder) service).getService(mBleCallBack);
            Log.i("APP", APP.ctx.getString(R.string.main_text_service_start_success) + name);
        }
    };

    public static boolean isConn = false;
    public static int type = 0;

    public static boolean getConn() {
        return isConn;
    }

    private static BluetoothAdapter mBluetoothAdapter;
    /**
     * Each callback only writes a log line; no connection state is changed here.
     */
    private static BleCallBack mBleCallBack = new BleCallBack() {
        @Override
        public void onConnected(String mac) {
            Log.i("Application", "onConnected() - " + mac);

        }

        @Override
        public void onConnectTimeout(String mac) {
            Log.w("Application", "onConnectTimeout() - " + mac);
        }

        @Override
        public void onConnectionError(String mac, int status, int newState) {
            Log.w("Application", "onConnectionError() - " + mac + ", status = " + status + ", newState = " + newState);
        }


    };

    /**
     * A missing BLE feature only shows a toast and the method goes on. A null adapter shows a
     * toast and returns, leaving mBluetoothAdapter null.
     */
    private static void checkBLEFeature(Context ctx) {
        // Use this check to determine whether BLE is supported on the device.
        if (!ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(ctx, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
        }

        final BluetoothManager bluetoothManager =
                (BluetoothManager) ctx.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();

        // Checks if Bluetooth is supported on the device.
        if (mBluetoothAdapter == null) {
            Toast.makeText(ctx, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();

            return;
        }
    }

    public static String MAC = "";


    /**
     * Saves only DATAUtil, although onCreate loads DATAUtil1 as well.
     */
    public static void saveData() {
        DATAUtil.getIntance().saveData(ctx);
    }

    public static void loadData() {
        DATAUtil.getIntance().loadData(ctx);
    }


    /**
     * Set at class load, then assigned the same path again in onCreate.
     */
    private static String fileDir = Environment.getExternalStorageDirectory() + "/DCIM/Camera/myCamera/";
}
