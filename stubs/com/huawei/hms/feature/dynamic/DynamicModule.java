package com.huawei.hms.feature.dynamic;

import android.content.Context;

/**
 * Stand-in for part of the phone services' core (HMS Core, a host program that is not served): the
 * members the panorama code calls. The services are reported as not available, so the panorama
 * code takes its local path.
 */
public class DynamicModule {
    public static final int PREFER_REMOTE = 1;

    public static class LoadingException extends Exception {
        public LoadingException(String message) {
            super(message);
        }
    }

    /** No module can be loaded: HMS Core is not installed here. */
    public static DynamicModule load(Context context, int policy, String moduleName) throws LoadingException {
        throw new LoadingException("HMS Core is not available, cannot load " + moduleName);
    }

    public Context getModuleContext() {
        return null;
    }
}
