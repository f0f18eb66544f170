/*
 * Wraps a panorama implementation class that is looked up by name at runtime and calls each of its
 * methods through reflection, so this wrapper compiles without that class being present. create()
 * resolves the class, caches each Method in static fields shared by all instances, and builds one
 * implementation object; later calls go through those cached Methods against that object. Callers
 * must get a successful init() before any other method except getVersion(), and deInit() puts the
 * wrapper back in the uninitialized state. Failures are not thrown to the caller: they are logged
 * and turned into a fixed int code, an empty string, null, or nothing for void methods.
 */
package com.huawei.hms.panorama;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DynamicLocalPanorama implements PanoramaInterface.PanoramaLocalInterface {
    private static final String TAG = "DynamicLocalImpl";

    private static final String PANORAMA_LOCAL_API_IMPL = "com.huawei.hms.panorama.PanoramaLocalApiImpl";

    private static final String METHOD_NAME_GET_VERSION = "getVersion";

    /**
     * Static and written by create(), so each call to create() replaces the Methods that every
     * instance of this wrapper invokes.
     */
    private static Class sClassLocalApi = null;

    private static Method sMethodGetVersion = null;

    private static Method sMethodInit = null;

    private static Method sMethodSetValue = null;

    private static Method sMethodGetValue = null;

    private static Method sMethodGetSurface = null;

    private static Method sMethodGetView = null;

    private static Method sMethodSetImageUri = null;

    private static Method sMethodSetImageBitmap = null;

    private static Method sMethodSetControlMode = null;

    private static Method sMethodUpdateTouchEvent = null;

    private static Method sMethodDeInit = null;

    private Context mContext;

    /**
     * Object built by create() through the no-argument constructor; each reflective call is
     * invoked on it.
     */
    private Object mLocalApi;

    /**
     * Set only when the implementation's init returns 0, and cleared by deInit(); every method
     * other than init() and getVersion() refuses to run while it is false.
     */
    private boolean mIsInit;

    private DynamicLocalPanorama(Context context, Object localApi) {
        mContext = context;
        mIsInit = false;
        mLocalApi = localApi;
    }

    // Resolves the bundled local implementation and its methods by reflection
    static DynamicLocalPanorama create(Context context) {
        // getMethod finds public methods only and matches exact parameter types, so int.class
        // matches a primitive int parameter, not Integer. If any one lookup fails the whole
        // creation returns null, though Methods resolved before the failure stay in the static
        // fields.
        try {
            sClassLocalApi = Class.forName(PANORAMA_LOCAL_API_IMPL);
            sMethodGetVersion = sClassLocalApi.getMethod(METHOD_NAME_GET_VERSION);
            sMethodInit = sClassLocalApi.getMethod("init", Context.class);
            sMethodSetValue = sClassLocalApi.getMethod("setValue", String.class, String.class);
            sMethodGetValue = sClassLocalApi.getMethod("getValue", String.class);
            sMethodGetSurface = sClassLocalApi.getMethod("getSurface", int.class);
            sMethodGetView = sClassLocalApi.getMethod("getView");
            sMethodSetImageUri = sClassLocalApi.getMethod("setImage", Uri.class, int.class);
            sMethodSetImageBitmap = sClassLocalApi.getMethod("setImage", Bitmap.class, int.class);
            sMethodSetControlMode = sClassLocalApi.getMethod("setControlMode", int.class);
            sMethodUpdateTouchEvent = sClassLocalApi.getMethod("updateTouchEvent", MotionEvent.class);
            sMethodDeInit = sClassLocalApi.getMethod("deInit");
            // newInstance needs an accessible no-argument constructor; a missing or inaccessible
            // one surfaces as InstantiationException or IllegalAccessException below.
            return new DynamicLocalPanorama(context, sClassLocalApi.newInstance());
        } catch (ClassNotFoundException exception) {
            Log.w(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
            return null;
        } catch (NoSuchMethodException exception) {
            Log.w(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
            return null;
        } catch (IllegalAccessException exception) {
            Log.w(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
            return null;
        } catch (InstantiationException exception) {
            Log.w(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
            return null;
        }
    }

    /**
     * Checks neither mIsInit nor whether sMethodGetVersion is null, so it relies on create()
     * having succeeded; reflection failures give 230012.
     */
    int getVersion() {
        try {
            // invoke returns a boxed Integer, and the cast unboxes it.
            return (int) sMethodGetVersion.invoke(mLocalApi);
        } catch (IllegalAccessException exception) {
            Log.e(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
        } catch (InvocationTargetException exception) {
            Log.e(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
        }
        return 230012;
    }

    @Override
    public int init() {
        if (mIsInit) {
            Log.w(TAG, "already initialized");
            return 0;
        }
        // A null Method means create() never resolved it, which gives 230011 before any reflective
        // call is tried.
        if (sMethodInit == null) {
            Log.e(TAG, "sMethodInit is null");
            return 230011;
        }
        try {
            int ret = (int) sMethodInit.invoke(mLocalApi, mContext);
            if (ret == 0) {
                mIsInit = true;
            }
            return ret;
        } catch (IllegalAccessException exception) {
            Log.e(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
        } catch (InvocationTargetException exception) {
            // InvocationTargetException wraps whatever the implementation itself threw; only its
            // class name and message are logged, and 230012 is returned.
            Log.e(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
        }
        return 230012;
    }

    @Override
    public int setValue(String key, String entry) {
        if (!mIsInit) {
            Log.e(TAG, "dynamic local not init");
            return 230005;
        }
        if (sMethodSetValue == null) {
            Log.e(TAG, "sMethodSetValue is null");
            return 230011;
        }
        try {
            Object ret = sMethodSetValue.invoke(mLocalApi, key, entry);
            // instanceof also rejects null, so a null result falls through to 230012 instead of
            // failing while unboxing.
            if (ret instanceof Integer) {
                return (int) ret;
            }
            Log.e(TAG, "setValue result not instanceof Integer");
        } catch (IllegalAccessException exception) {
            Log.e(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
        } catch (InvocationTargetException exception) {
            Log.e(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
        }
        return 230012;
    }

    @Override
    public String getValue(String key) {
        if (!mIsInit) {
            Log.e(TAG, "dynamic local not init");
            return "";
        }
        if (sMethodGetValue == null) {
            Log.e(TAG, "sMethodSetValue is null");
            return "";
        }
        try {
            Object ret = sMethodGetValue.invoke(mLocalApi, key);
            if (ret instanceof String) {
                return (String) ret;
            }
            Log.e(TAG, "getValue result not instanceof String");
        } catch (IllegalAccessException exception) {
            Log.e(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
        } catch (InvocationTargetException exception) {
            Log.e(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
        }
        return "";
    }

    @Override
    public Surface getSurface(int textureId) {
        if (!mIsInit) {
            Log.e(TAG, "dynamic local not init");
            return null;
        }
        if (sMethodGetSurface == null) {
            Log.e(TAG, "sMethodGetSurface is null");
            return null;
        }
        try {
            Object surfaceObject = sMethodGetSurface.invoke(mLocalApi, textureId);
            if (surfaceObject instanceof Surface) {
                return (Surface) surfaceObject;
            }
            Log.e(TAG, "surfaceObject not instanceof Surface");
        } catch (IllegalAccessException exception) {
            Log.e(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
        } catch (InvocationTargetException exception) {
            Log.e(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
        }
        return null;
    }

    @Override
    public View getView() {
        if (!mIsInit) {
            Log.e(TAG, "dynamic local not init");
            return null;
        }
        if (sMethodGetView == null) {
            Log.e(TAG, "sMethodGetView is null");
            return null;
        }
        try {
            Object viewObject = sMethodGetView.invoke(mLocalApi);
            if (viewObject instanceof View) {
                return (View) viewObject;
            }
            Log.e(TAG, "viewObject not instanceof View");
        } catch (IllegalAccessException exception) {
            Log.e(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
        } catch (InvocationTargetException exception) {
            Log.e(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
        }
        return null;
    }

    @Override
    public int setImage(Uri uri, int type) {
        if (!mIsInit) {
            Log.e(TAG, "dynamic local not init");
            return 230005;
        }
        if (sMethodSetImageUri == null) {
            Log.e(TAG, "sMethodSetImageUri is null");
            return 230011;
        }
        try {
            Object ret = sMethodSetImageUri.invoke(mLocalApi, uri, type);
            if (ret instanceof Integer) {
                return (int) ret;
            }
            Log.e(TAG, "setImage uri result not instanceof Integer");
        } catch (IllegalAccessException exception) {
            Log.e(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
        } catch (InvocationTargetException exception) {
            Log.e(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
        }
        return 230012;
    }

    @Override
    public int setImage(Bitmap bitmap, int type) {
        if (!mIsInit) {
            Log.e(TAG, "dynamic local not init");
            return 230005;
        }
        if (sMethodSetImageBitmap == null) {
            Log.e(TAG, "sMethodSetImageBitmap is null");
            return 230011;
        }
        try {
            Object ret = sMethodSetImageBitmap.invoke(mLocalApi, bitmap, type);
            if (ret instanceof Integer) {
                return (int) ret;
            }
            Log.e(TAG, "setImage bitmap result not instanceof Integer");
        } catch (IllegalAccessException exception) {
            Log.e(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
        } catch (InvocationTargetException exception) {
            Log.e(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
        }
        return 230012;
    }

    @Override
    public void setControlMode(int controlMode) {
        if (!mIsInit) {
            Log.e(TAG, "dynamic local not init");
            return;
        }
        if (sMethodSetControlMode == null) {
            Log.e(TAG, "sMethodSetControlMode is null");
            return;
        }
        try {
            sMethodSetControlMode.invoke(mLocalApi, controlMode);
        } catch (IllegalAccessException exception) {
            Log.e(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
        } catch (InvocationTargetException exception) {
            Log.e(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
        }
    }

    @Override
    public void updateTouchEvent(MotionEvent motionEvent) {
        if (!mIsInit) {
            Log.e(TAG, "dynamic local not init");
            return;
        }
        if (sMethodUpdateTouchEvent == null) {
            Log.e(TAG, "sMethodUpdateTouchEvent is null");
            return;
        }
        try {
            sMethodUpdateTouchEvent.invoke(mLocalApi, motionEvent);
        } catch (IllegalAccessException exception) {
            Log.e(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
        } catch (InvocationTargetException exception) {
            Log.e(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
        }
    }

    @Override
    public void deInit() {
        if (!mIsInit) {
            Log.e(TAG, "dynamic local not init");
            return;
        }
        // Cleared before the reflective call, so even if the implementation's deInit fails the
        // wrapper counts as uninitialized and init() will run the implementation's init again.
        mIsInit = false;
        if (sMethodDeInit == null) {
            Log.e(TAG, "sMethodDeInit is null");
            return;
        }
        try {
            sMethodDeInit.invoke(mLocalApi);
        } catch (IllegalAccessException exception) {
            Log.e(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
        } catch (InvocationTargetException exception) {
            Log.e(TAG, exception.getClass().getSimpleName() + ": " + exception.getMessage());
        }
    }
}
