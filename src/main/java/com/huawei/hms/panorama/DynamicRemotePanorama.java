/*
 * Reaches a panorama implementation in a separately loaded dynamic module through a binder
 * interface, offering the same calls as the reflective wrapper. create() loads the module,
 * instantiates its creator class from the module's class loader, and asks that creator for the
 * remote API object that every other method calls. init() must return 0 before the other calls
 * work, and deInit() clears that state again. RemoteException and missing state are logged and
 * mapped to fixed codes, the empty string or null, never thrown.
 */
package com.huawei.hms.panorama;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import com.huawei.hms.feature.dynamic.DynamicModule;
import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.panorama.remote.IRemoteCreator;
import com.huawei.hms.panorama.remote.IRemotePanoramaApi;

public class DynamicRemotePanorama implements PanoramaInterface.PanoramaLocalInterface {

    private static final String TAG = "DynamicRemoteImpl";

    private static final String PANORAMA_MODULE_NAME = "huawei_module_panorama";

    private static final String PANORAMA_DYNAMIC_CREATOR = "com.huawei.hms.panorama.dynamic.Creator";

    /**
     * Context of the loaded module; its class loader is what makes the creator class visible.
     */
    private Context moduleContext;

    private IRemoteCreator remoteService;

    /**
     * Set only by loadRemoteModule(); each method checks it for null in case the creator returned
     * none.
     */
    private IRemotePanoramaApi remoteApi;

    private boolean isInit;

    private DynamicRemotePanorama() {
        moduleContext = null;
        remoteService = null;
        remoteApi = null;
        isInit = false;
    }

    /**
     * Returns null whenever module loading yields anything but 0, so callers never receive a
     * half-loaded instance.
     */
    static DynamicRemotePanorama create(Context context) {
        DynamicRemotePanorama remotePanorama = new DynamicRemotePanorama();
        int loadingRet = remotePanorama.loadRemoteModule(context);
        if (loadingRet != 0) {
            return null;
        }
        return remotePanorama;
    }

    /**
     * Does not need init(); returns 230006 when there is no remote API and 40000300 when the
     * binder call fails.
     */
    int getVersion() {
        if (remoteApi == null) {
            Log.e(TAG, "mRemoteApi is null");
            return 230006;
        }
        try {
            return remoteApi.getCurrentIndex();
        } catch (RemoteException exception) {
            Log.w(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
            return 40000300;
        }
    }

    @Override
    public int init() {
        if (isInit) {
            Log.w(TAG, "already initialized");
            return 0;
        }
        if (remoteApi == null) {
            Log.e(TAG, "mRemoteApi is null");
            return 230006;
        }
        try {
            int ret = remoteApi.getState();
            if (ret == 0) {
                isInit = true;
            }
            return ret;
        } catch (RemoteException exception) {
            Log.e(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
            return 230006;
        }
    }

    @Override
    public int setValue(String key, String entry) {
        if (!isInit) {
            Log.e(TAG, "dynamic remote not init");
            return 230005;
        }
        if (remoteApi == null) {
            Log.e(TAG, "mRemoteApi is null");
            return 230006;
        }
        try {
            return remoteApi.addEntry(key, entry);
        } catch (RemoteException exception) {
            Log.e(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
            return 230006;
        }
    }

    @Override
    public String getValue(String key) {
        if (!isInit) {
            Log.e(TAG, "dynamic remote not init");
            return "";
        }
        if (remoteApi == null) {
            Log.e(TAG, "mRemoteApi is null");
            return "";
        }
        try {
            return remoteApi.getConfig(key);
        } catch (RemoteException exception) {
            Log.e(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
            return "";
        }
    }

    @Override
    public Surface getSurface(int textureId) {
        if (!isInit) {
            Log.e(TAG, "dynamic remote not init");
            return null;
        }
        if (remoteApi == null) {
            Log.e(TAG, "mRemoteApi is null");
            return null;
        }
        try {
            // The texture id crosses the interface as text together with a method name string, for
            // example 7 becomes "7", and the returned wrapper is unwrapped and cast to Surface.
            return (Surface) ObjectWrapper.unwrap(remoteApi.createView("getSurface", String.valueOf(textureId)));
        } catch (RemoteException exception) {
            Log.e(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
            return null;
        }
    }

    @Override
    public View getView() {
        if (!isInit) {
            Log.e(TAG, "dynamic remote not init");
            return null;
        }
        if (remoteApi == null) {
            Log.e(TAG, "mRemoteApi is null");
            return null;
        }
        try {
            // The remote side hands back a wrapped object, which is unwrapped and cast to View.
            return (View) ObjectWrapper.unwrap(remoteApi.getView());
        } catch (RemoteException exception) {
            Log.e(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
            return null;
        }
    }

    @Override
    public int setImage(Uri uri, int type) {
        if (!isInit) {
            Log.e(TAG, "dynamic remote not init");
            return 230005;
        }
        if (remoteApi == null) {
            Log.e(TAG, "mRemoteApi is null");
            return 230006;
        }
        try {
            return remoteApi.loadImage(uri, type);
        } catch (RemoteException exception) {
            Log.e(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
            return 230006;
        }
    }

    @Override
    public int setImage(Bitmap bitmap, int type) {
        if (!isInit) {
            Log.e(TAG, "dynamic remote not init");
            return 230005;
        }
        if (remoteApi == null) {
            Log.e(TAG, "mRemoteApi is null");
            return 230006;
        }
        try {
            // The bitmap travels wrapped in ObjectWrapper under the name "setImageBitmap", with
            // type converted to a string such as "1".
            return remoteApi.initialize("setImageBitmap", ObjectWrapper.wrap(bitmap), String.valueOf(type));
        } catch (RemoteException exception) {
            Log.e(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
            return 230006;
        }
    }

    @Override
    public void setControlMode(int controlMode) {
        if (!isInit) {
            Log.e(TAG, "dynamic remote not init");
            return;
        }
        if (remoteApi == null) {
            Log.e(TAG, "mRemoteApi is null");
            return;
        }
        try {
            remoteApi.setMode(controlMode);
        } catch (RemoteException exception) {
            Log.e(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
        }
    }

    @Override
    public void updateTouchEvent(MotionEvent motionEvent) {
        if (!isInit) {
            Log.e(TAG, "dynamic remote not init");
            return;
        }
        if (remoteApi == null) {
            Log.e(TAG, "mRemoteApi is null");
            return;
        }
        try {
            remoteApi.dispatchTouchEvent(motionEvent);
        } catch (RemoteException exception) {
            Log.e(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
        }
    }

    @Override
    public void deInit() {
        if (!isInit) {
            Log.e(TAG, "dynamic remote not init");
            return;
        }
        // Cleared before the remote call, so a failing binder call still leaves the wrapper
        // uninitialized and ready for a fresh init().
        isInit = false;
        if (remoteApi == null) {
            Log.e(TAG, "mRemoteApi is null");
            return;
        }
        try {
            remoteApi.getPageCount();
        } catch (RemoteException exception) {
            Log.e(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
        }
    }

    // Loads the panorama dynamic module and obtains the remote API from its creator binder
    private int loadRemoteModule(Context context) {
        // Returns 0 on success and 230006 on every handled failure; fields assigned before a
        // failure stay set, but create() then drops the instance.
        try {
            moduleContext = DynamicModule.load(context, DynamicModule.PREFER_REMOTE,
                    PANORAMA_MODULE_NAME).getModuleContext();
            Class creatorClass = moduleContext.getClassLoader().loadClass(PANORAMA_DYNAMIC_CREATOR);
            Object binder = creatorClass.newInstance();
            // The creator object must itself be a binder, since asInterface turns it into an
            // IRemoteCreator; anything else gives 230006.
            if (!(binder instanceof IBinder)) {
                return 230006;
            }
            remoteService = IRemoteCreator.RemoteCreatorStub.asInterface((IBinder) binder);
            // The caller's context, not the module context, is wrapped and sent to the creator.
            remoteApi = remoteService.create(ObjectWrapper.wrap(context));
        } catch (DynamicModule.LoadingException exception) {
            Log.w(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
            return 230006;
        } catch (IllegalAccessException exception) {
            Log.w(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
            return 230006;
        } catch (InstantiationException exception) {
            Log.w(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
            return 230006;
        } catch (RemoteException exception) {
            Log.w(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
            return 230006;
        } catch (ClassNotFoundException exception) {
            Log.w(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
            return 230006;
        }
        return 0;
    }
}
