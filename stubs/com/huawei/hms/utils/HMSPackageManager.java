package com.huawei.hms.utils;

import android.content.Context;

/**
 * Stand-in for part of the phone services' core (HMS Core, a host program that is not served): the
 * members the panorama code calls. The services are reported as not available, so the panorama
 * code takes its local path.
 */
public class HMSPackageManager {
    private static final HMSPackageManager INSTANCE = new HMSPackageManager();

    public static HMSPackageManager getInstance(Context context) {
        return INSTANCE;
    }

    /** No HMS Core package is installed here. */
    public String getHMSPackageName() {
        return "";
    }
}
