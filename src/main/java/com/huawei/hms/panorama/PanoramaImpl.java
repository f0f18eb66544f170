/*
 * Each loadImageInfo variant fills a PanoramaInBean and hands it to
 * PanoramaInner.createPendingResult, which sends it and returns a pending result. The
 * WithPermission variants pass true so the image Uri is shared for reading before sending, and the
 * variants taking a type also force that type. getLocalInstance first checks service availability,
 * which may start an update flow on an Activity. It then sends a placeholder request and returns
 * whichever of the remote or local instance loads, preferring the higher version. onComplete
 * receives the update outcome and only logs it.
 */
package com.huawei.hms.panorama;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.huawei.hms.adapter.AvailableAdapter;
import com.huawei.hms.support.api.client.PendingResult;

public class PanoramaImpl implements AvailableAdapter.AvailableCallBack, PanoramaInterface{
    @Override
    public PendingResult<ImageInfoResult> loadImageInfo(Context context, Uri uri) {
        // Type and forceType are left at the bean defaults (101, false), so no type is forced.
        PanoramaInBean panoramaInBean = new PanoramaInBean();
        panoramaInBean.uri = uri;
        panoramaInBean.description = "panorama.getPanoramaData";
        return PanoramaInner.createPendingResult(context, panoramaInBean, false);
    }

    @Override
    public PendingResult<ImageInfoResult> loadImageInfoWithPermission(Context context, Uri uri) {
        PanoramaInBean panoramaInBean = new PanoramaInBean();
        panoramaInBean.uri = uri;
        panoramaInBean.description = "panorama.getPanoramaDataWithPermission";
        // Passing true makes writeToHms grant the services package read access to uri before the
        // request is written.
        return PanoramaInner.createPendingResult(context, panoramaInBean, true);
    }

    @Override
    public PendingResult<ImageInfoResult> loadImageInfo(Context context, Uri uri, int type) {
        PanoramaInBean panoramaInBean = new PanoramaInBean();
        panoramaInBean.uri = uri;
        panoramaInBean.type = type;
        // Type and ForceType travel together in the JSON payload built by toJsonString.
        panoramaInBean.forceType = true;
        panoramaInBean.description = "panorama.getPanoramaData";
        return PanoramaInner.createPendingResult(context, panoramaInBean, false);
    }

    @Override
    public PendingResult<ImageInfoResult> loadImageInfoWithPermission(Context context, Uri uri, int type) {
        PanoramaInBean panoramaInBean = new PanoramaInBean();
        panoramaInBean.uri = uri;
        panoramaInBean.type = type;
        panoramaInBean.forceType = true;
        panoramaInBean.description = "panorama.getPanoramaDataWithPermission";
        return PanoramaInner.createPendingResult(context, panoramaInBean, true);
    }

    /**
     * Returns 0 when the services are available. It returns 230001 for a null context, and 230008
     * when the error is not user-resolvable or the context is not an Activity. It returns 230009
     * once a resolution was attempted, because startResolution needs an Activity.
     */
    private int checkHmsAvailable(Context context, int clientVersion) {
        Log.i("PanoramaImpl", "checkHmsAvailable");
        if (context == null) {
            Log.e("PanoramaImpl", "context is null");
            return 230001;
        }
        AvailableAdapter updateAdapter = new AvailableAdapter(clientVersion);
        int isHmsAvailable = updateAdapter.isHuaweiMobileServicesAvailable(context);
        if (isHmsAvailable == 0) {
            return 0;
        }
        if (!updateAdapter.isUserResolvableError(isHmsAvailable)) {
            Log.e("PanoramaImpl", "HMS not available");
            return 230008;
        }
        Log.i("PanoramaImpl", "HMS try to update");
        if (!(context instanceof Activity)) {
            Log.e("PanoramaImpl", "isHuaweiMobileServicesAvailable result " + isHmsAvailable);
            return 230008;
        }
        Activity activity = (Activity) context;
        // A destroyed Activity skips the resolution but still yields 230009.
        if (!activity.isDestroyed()) {
            // Passing this as the callback routes the resolution outcome to onComplete.
            updateAdapter.startResolution(activity, this);
        }
        return 230009;
    }

    /**
     * @param context context
     */
    private void loadDynamicApi(Context context) {
        // Any nonzero status stops here without sending anything; getLocalInstance continues
        // regardless.
        int hmsStatus = checkHmsAvailable(context, 40000300);
        if (hmsStatus != 0) {
            Log.w("PanoramaImpl", "checkHmsAvailable failed");
            return;
        }
        //uri is dummy
        PanoramaInBean panoramaInBean = new PanoramaInBean();
        // A placeholder Uri is needed because toJsonString returns an empty payload when uri is
        // null.
        panoramaInBean.uri = Uri.parse("dynamicApiCall");
        panoramaInBean.description = "panorama.getPanoramaData";
        // The returned Task is discarded, and false means no Uri permission is granted.
        PanoramaInner.writeToHms(context, panoramaInBean, false);
    }

    /**
     * @param resultCode hms check update resultCode
     */
    @Override
    public void onComplete(int resultCode) {
        Log.i("PanoramaImpl", "HMS update result " + resultCode);
    }

    /**
     * @param context context
     */
    @Override
    public PanoramaLocalInterface getLocalInstance(Context context) {
        Log.i("PanoramaImpl", "Panorama sdk local version: 4.0.4.301, build time: 2020-05-28 19:25:42");
        // This call runs first on every call, and any failure inside it is only logged.
        loadDynamicApi(context);
        DynamicRemotePanorama remote = DynamicRemotePanorama.create(context);
        // When remote fails, local is returned even if it is null too.
        if (remote == null) {
            Log.i("PanoramaImpl", "load remote failed, try local");
            return DynamicLocalPanorama.create(context);
        }
        DynamicLocalPanorama local = DynamicLocalPanorama.create(context);
        if (local == null) {
            Log.i("PanoramaImpl", "load local failed, use remote");
            return remote;
        }
        int localVer = local.getVersion();
        int remoteVer = remote.getVersion();
        Log.i("PanoramaImpl", "local version: " + localVer
            + ", remote version: " + remoteVer);
        // Ties favour local, e.g. local 5 and remote 5 returns local.
        return (localVer >= remoteVer) ? local : remote;
    }
}
