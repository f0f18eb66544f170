/*
 * A TextureView that ties posture tracking to screen power: screen on initializes the
 * PostureManager, screen off releases it, and other states are only logged.
 */
package com.huawei.hms.panorama.local;

import android.content.Context;
import android.util.Log;
import android.view.TextureView;

public class PanoramaView extends TextureView {
    private static final String TAG = "PanoramaView";

    private PostureManager postureManager;

    public PanoramaView(Context context, PostureManager postureManager) {
        super(context);
        this.postureManager = postureManager;
    }

    @Override
    public void onScreenStateChanged(int state) {
        if (postureManager == null) {
            Log.w(TAG, "mPostureManager is null");
            return;
        }
        // A repeated screen-on event does nothing more, since init returns 0 early while already
        // initialized.
        if (state == SCREEN_STATE_ON) {
            Log.d(TAG, "screenState is SCREEN_STATE_ON");
            postureManager.init();
        } else if (state == SCREEN_STATE_OFF) {
            Log.d(TAG, "screenState is SCREEN_STATE_OFF");
            postureManager.release();
        } else {
            Log.d(TAG, "Unknown screenState " + state);
        }
    }
}
