/*
 * Result object holding a status and the display Intent, which PanoramaInner sets only when the
 * returned Intent's ResultCode extra is zero, so it stays null otherwise.
 */
package com.huawei.hms.panorama;

import android.content.Intent;

public class PanoramaImageInfoResult extends PanoramaInterface.ImageInfoResult {
    Intent intent = null;

    PanoramaImageInfoResult() {
    }

    /**
     * @return Intent object.
     * @see PanoramaInterface.ImageInfoResult#getImageDisplayIntent()
     */
    @Override
    public Intent getImageDisplayIntent() {
        return intent;
    }
}
