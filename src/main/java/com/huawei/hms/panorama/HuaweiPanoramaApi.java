/*
 * Hands out one cached API object tied to the context it was built from, and builds a new one
 * whenever a different context is supplied. Each object is set up with the same Api descriptor,
 * fresh options and a client builder that makes PanoramaClient connections.
 */
package com.huawei.hms.panorama;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.huawei.hms.api.Api;
import com.huawei.hms.common.HuaweiApi;
import com.huawei.hms.common.internal.AbstractClientBuilder;
import com.huawei.hms.common.internal.AnyClient;
import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;

public class HuaweiPanoramaApi extends HuaweiApi<PanoramaApiOptions> {
    private static HuaweiPanoramaApi instance = null;

    private static Context appContext = null;

    /**
     * Called by the base class to build each connection client; all arguments are passed through
     * unchanged.
     */
    private static final AbstractClientBuilder clientBuilder = new AbstractClientBuilder() {
        @Override
        public AnyClient buildClient(Context context, ClientSettings clientSettings,
            BaseHmsClient.OnConnectionFailedListener connFailListener, BaseHmsClient.ConnectionCallbacks callbackListener) {
            return new PanoramaClient(context, clientSettings, connFailListener, callbackListener);
        }
    };

    private static final Api<PanoramaApiOptions> apiInstance = new Api<PanoramaApiOptions>("HuaweiPanorama.API");

    private HuaweiPanoramaApi(Activity activity) {
        super(activity, apiInstance, new PanoramaApiOptions(), clientBuilder, 40004301);
    }

    private HuaweiPanoramaApi(Context context) {
        super(context, apiInstance, new PanoramaApiOptions(), clientBuilder, 40004301);
    }

    @Override
    public int getApiLevel() {
        return 5;
    }

    /**
     * Synchronized because instance and appContext are read and written together. Contexts are
     * compared by identity: the same object gets the cached instance even if it is an Activity
     * destroyed since, while a different context replaces the cache. A destroyed Activity gives
     * null and leaves the cache unchanged.
     */
    static synchronized HuaweiPanoramaApi getInstance(Context context) {
        if (context == null) {
            Log.i("HuaweiApiImpl", "context is null");
            return null;
        }

        if (appContext != null) {
            if (context == appContext) {
                return instance;
            }
        }

        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed()) {
                Log.e("HuaweiApiImpl", "activity is destroyed");
                return null;
            }
            instance = new HuaweiPanoramaApi((Activity) context);
        } else {
            Log.i("HuaweiApiImpl", "context is not instance of activity");
            instance = new HuaweiPanoramaApi(context);
        }
        appContext = context;
        return instance;
    }

}
