/*
 * createPendingResult checks its inputs and wraps the Task from writeToHms in a
 * PanoramaPendingResult. writeToHms may first grant the services package read access to the Uri.
 * It then calls api.doWrite with the bean's description as the call name and its JSON as the
 * payload. The TaskApiCall callback turns the returned ResponseErrorCode into a
 * PanoramaImageInfoResult through toImageInfoResult and completes the Task with it, so every reply
 * is delivered as a result rather than a task failure.
 */
package com.huawei.hms.panorama;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.HuaweiApi;
import com.huawei.hms.common.internal.AnyClient;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.utils.HMSPackageManager;

/**
 * Panorama interface inner implementation class
 */
public class PanoramaInner {

    /**
     * Falls back to an empty package name when no HMSPackageManager instance is available.
     */
    private static String getHmsPackage(Context context) {
        HMSPackageManager manager = HMSPackageManager.getInstance(context);
        if (manager == null) {
            return "";
        }
        return manager.getHMSPackageName();
    }

    /**
     * The checks run in a fixed order. A null response gives FAILURE, and a missing parcelable
     * gives the absolute error code with its reason. A non-Intent parcelable gives FAILURE. A
     * nonzero ResultCode extra gives that code and its reason. Otherwise the Intent is attached
     * and the status comes from the error code.
     */
    private static PanoramaImageInfoResult toImageInfoResult(ResponseErrorCode responseErrorCode) {
        PanoramaImageInfoResult result = new PanoramaImageInfoResult();
        if (responseErrorCode == null) {
            Log.e("PanoramaInnerImpl", "responseErrorCode is null");
            result.setStatus(Status.FAILURE);
            return result;
        }
        int errCode = responseErrorCode.getErrorCode();
        Parcelable resultObj = responseErrorCode.getParcelable();
        if (resultObj == null) {
            Log.e("PanoramaInnerImpl", "responseErrorCode parcelable is null, hms core result code is "
                + errCode + ", reason is " + responseErrorCode.getErrorReason());
            // Negative codes are made positive, e.g. -5 becomes status code 5.
            int hmsCode = errCode < 0 ? -errCode : errCode;
            result.setStatus(new Status(hmsCode, responseErrorCode.getErrorReason()));
            return result;
        }
        if (!(resultObj instanceof Intent)) {
            Log.e("PanoramaInnerImpl", "responseErrorCode parcelable not instanceof Intent");
            result.setStatus(Status.FAILURE);
            return result;
        }
        Intent intent = (Intent) resultObj;
        // A missing ResultCode extra defaults to 0 and counts as success.
        int panoramaCode = intent.getIntExtra("ResultCode", 0);
        if (panoramaCode != 0) {
            String panoramaMessage = intent.getStringExtra("ResultReason");
            Log.e("PanoramaInnerImpl",
                "panorama kit result code is " + panoramaCode + ", reason is " + panoramaMessage);
            result.setStatus(new Status(panoramaCode, panoramaMessage));
            return result;
        }

        // The Intent is attached before the error code check, so a result with a nonzero code can
        // still carry it.
        result.intent = intent;
        if (errCode != 0) {
            int hmsCode = errCode < 0 ? -errCode : errCode;
            Log.e("PanoramaInnerImpl",
                "panorama result code is not succeed, reason is " + responseErrorCode.getErrorReason());
            result.setStatus(new Status(hmsCode, responseErrorCode.getErrorReason()));
            return result;
        }
        result.setStatus(Status.SUCCESS);
        return result;
    }

    /**
     * Returns null for a null context or bean, or when no api instance exists. createPendingResult
     * then wraps that null as a task-less pending result.
     */
    static Task<PanoramaImageInfoResult> writeToHms(final Context context, final PanoramaInBean panoramaInBean,
                                             final boolean grantPermission) {
        if (context == null || panoramaInBean == null) {
            Log.e("PanoramaInnerImpl", "context or panoramaInBean is null");
            return null;
        }
        final HuaweiApi api = HuaweiPanoramaApi.getInstance(context);
        if (api == null) {
            Log.e("PanoramaInnerImpl", "writeToHms panoramaInBean is null");
            return null;
        }
        // The grant happens before doWrite so the Uri is readable when the request arrives.
        if (grantPermission) {
            context.grantUriPermission(getHmsPackage(context), panoramaInBean.uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return api.doWrite(new TaskApiCall(panoramaInBean.description, panoramaInBean.toJsonString(), null) {
            @Override
            protected void doExecute(AnyClient anyClient, ResponseErrorCode responseErrorCode, String responsePayload,
                TaskCompletionSource taskCompletionSource) {
                // The cast requires the client supplied by doWrite to be a PanoramaClient.
                handleResponse((PanoramaClient) anyClient, responseErrorCode, responsePayload, taskCompletionSource);
            }

            protected void handleResponse(PanoramaClient anyClient, ResponseErrorCode errorCode,
                String responsePayload, TaskCompletionSource<PanoramaImageInfoResult> taskCompletionSource) {
                Log.d("PanoramaInnerImpl", "doExecute response string : " + responsePayload);
                // The payload is only logged; the outcome is derived from errorCode alone.
                PanoramaImageInfoResult result = toImageInfoResult(errorCode);
                /** handles the result that returned from HmsCore. */
                taskCompletionSource.setResult(result);
            }

            @Override
            public int getMinApkVersion() {
                // Matches the client version that loadDynamicApi passes to checkHmsAvailable.
                return 40000300;
            }
        });
    }

    /**
     * Each of the three input failures returns a pending result with a null task and a reason. Its
     * callbacks then report that reason with status 230001.
     */
    static PendingResult<PanoramaInterface.ImageInfoResult> createPendingResult(Context context,
        PanoramaInBean panoramaInBean, boolean grantPermission) {
        Log.i("PanoramaInnerImpl", "Panorama sdk version : 4.0.4.301, build time :2020-05-28 19:25:42");
        if (context == null) {
            Log.e("PanoramaInnerImpl", "context is null");
            return new PanoramaPendingResult(null, "some input param invalid");
        }
        if (panoramaInBean == null) {
            Log.e("PanoramaInnerImpl", "panoramaInBean is null");
            return new PanoramaPendingResult(null, "some input param invalid");
        }
        if (panoramaInBean.uri == null) {
            Log.e("PanoramaInnerImpl", "panoramaInBean uri is null");
            return new PanoramaPendingResult(null, "uri is null");
        }
        // The task can still be null here if writeToHms finds no api, which leaves the reason
        // empty.
        return new PanoramaPendingResult(writeToHms(context, panoramaInBean, grantPermission), "");
    }
}
