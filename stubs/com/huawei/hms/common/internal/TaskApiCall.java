package com.huawei.hms.common.internal;

import com.huawei.hmf.tasks.TaskCompletionSource;

/**
 * Stand-in for part of the phone services' core (HMS Core, a host program that is not served): the
 * members the panorama code calls. The services are reported as not available, so the panorama
 * code takes its local path.
 */
public abstract class TaskApiCall<ClientT extends AnyClient, ResultT> {
    public TaskApiCall(String uri, String requestJson, String transactionId) {
    }

    protected abstract void doExecute(ClientT client, ResponseErrorCode errorCode, String responsePayload,
            TaskCompletionSource<ResultT> source);

    public int getMinApkVersion() {
        return 0;
    }
}
