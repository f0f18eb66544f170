package com.huawei.hms.common;

import android.app.Activity;
import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.api.Api;
import com.huawei.hms.common.internal.AbstractClientBuilder;
import com.huawei.hms.common.internal.TaskApiCall;

/**
 * Stand-in for part of the phone services' core (HMS Core, a host program that is not served): the
 * members the panorama code calls. The services are reported as not available, so the panorama
 * code takes its local path.
 */
public class HuaweiApi<O extends Api.ApiOptions> {
    public HuaweiApi(Activity activity, Api<O> api, O options, AbstractClientBuilder builder, int clientVersion) {
    }

    public HuaweiApi(Context context, Api<O> api, O options, AbstractClientBuilder builder, int clientVersion) {
    }

    public int getApiLevel() {
        return 1;
    }

    /** Every call fails: there is no HMS Core to carry it out. */
    public <TResult> Task<TResult> doWrite(TaskApiCall<?, TResult> call) {
        TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        source.setException(new IllegalStateException("HMS Core is not available"));
        return source.getTask();
    }
}
