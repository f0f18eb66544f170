/*
 * Connection client that passes its context, settings and both listeners straight to HmsClient
 * without adding behavior of its own.
 */
package com.huawei.hms.panorama;

import android.content.Context;

import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;
import com.huawei.hms.common.internal.HmsClient;

public class PanoramaClient extends HmsClient {
    public PanoramaClient(Context context, ClientSettings clientSettings,
        BaseHmsClient.OnConnectionFailedListener connFailListener, BaseHmsClient.ConnectionCallbacks callbackListener) {
        super(context, clientSettings, connFailListener, callbackListener);
    }
}
