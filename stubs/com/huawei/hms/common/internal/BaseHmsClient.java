package com.huawei.hms.common.internal;

import android.content.Context;

/**
 * Stand-in for part of the phone services' core (HMS Core, a host program that is not served): the
 * members the panorama code calls. The services are reported as not available, so the panorama
 * code takes its local path.
 */
public class BaseHmsClient implements AnyClient {
    public interface OnConnectionFailedListener {
    }

    public interface ConnectionCallbacks {
    }

    public BaseHmsClient(Context context, ClientSettings settings, OnConnectionFailedListener failedListener, ConnectionCallbacks callbacks) {
    }
}
