package com.huawei.hms.common.internal;

import android.content.Context;

/**
 * Stand-in for part of the phone services' core (HMS Core, a host program that is not served): the
 * members the panorama code calls. The services are reported as not available, so the panorama
 * code takes its local path.
 */
public class HmsClient extends BaseHmsClient {
    public HmsClient(Context context, ClientSettings settings, OnConnectionFailedListener failedListener, ConnectionCallbacks callbacks) {
        super(context, settings, failedListener, callbacks);
    }
}
