package com.huawei.hms.adapter;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for part of the phone services' core (HMS Core, a host program that is not served): the
 * members the panorama code calls. The services are reported as not available, so the panorama
 * code takes its local path.
 */
public class AvailableAdapter {
    /** HMS Core is missing, and installing it is not something this app can resolve. */
    public static final int SERVICE_MISSING = 1;

    public interface AvailableCallBack {
        void onComplete(int resultCode);
    }

    public AvailableAdapter(int clientVersion) {
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        return SERVICE_MISSING;
    }

    public boolean isUserResolvableError(int result) {
        return false;
    }

    public void startResolution(Activity activity, AvailableCallBack callBack) {
        callBack.onComplete(SERVICE_MISSING);
    }
}
