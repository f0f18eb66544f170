package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the QQ share SDK (a sign-in and share service that can't be had here): the calls
 * the app makes, which only log what would be shared.
 */
public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Log.i("Tencent", "QQ share is not available here (app " + appId + "): " + params);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        Log.i("Tencent", "QZone share is not available here (app " + appId + "): " + params);
    }
}
