package com.huawei.hms.panorama;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Result;

/**
 * The panorama kit: image information from the phone services, and a viewer that runs in the app
 * (getLocalInstance).
 */
public interface PanoramaInterface {
    PendingResult<ImageInfoResult> loadImageInfo(Context context, Uri uri);

    PendingResult<ImageInfoResult> loadImageInfoWithPermission(Context context, Uri uri);

    PendingResult<ImageInfoResult> loadImageInfo(Context context, Uri uri, int type);

    PendingResult<ImageInfoResult> loadImageInfoWithPermission(Context context, Uri uri, int type);

    PanoramaLocalInterface getLocalInstance(Context context);

    /** The answer to loadImageInfo: its status, and the intent that displays the image. */
    abstract class ImageInfoResult extends Result {
        public abstract Intent getImageDisplayIntent();
    }

    /** A panorama viewer: 0 means success for the int results. */
    interface PanoramaLocalInterface {
        int init();

        int setValue(String key, String value);

        String getValue(String key);

        Surface getSurface(int textureId);

        View getView();

        int setImage(Uri uri, int type);

        int setImage(Bitmap bitmap, int type);

        void setControlMode(int controlMode);

        void updateTouchEvent(MotionEvent motionEvent);

        void deInit();
    }
}
