package com.huawei.hms.support.api.client;

import android.os.Looper;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for part of the phone services' core (HMS Core, a host program that is not served): the
 * members the panorama code calls. The services are reported as not available, so the panorama
 * code takes its local path.
 */
public abstract class PendingResult<R extends Result> {
    public abstract R await();

    public abstract R await(long timeout, TimeUnit unit);

    public abstract void cancel();

    public abstract boolean isCanceled();

    public abstract void setResultCallback(ResultCallback<R> callback);

    public abstract void setResultCallback(Looper looper, ResultCallback<R> callback);

    public abstract void setResultCallback(ResultCallback<R> callback, long timeout, TimeUnit unit);
}
