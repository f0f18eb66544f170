/*
 * Carries the parameters of one panorama request and turns them into the JSON payload that
 * PanoramaInner.writeToHms sends with the request.
 */
package com.huawei.hms.panorama;

import android.net.Uri;
import android.util.Log;

import com.huawei.hms.core.aidl.IMessageEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Panorama interface in parameter passing packaging class
 */
public class PanoramaInBean implements IMessageEntity {
    /**
     * picture content identifier
     */
    Uri uri = null;

    /**
     * Panorama type
     */
    int type = 101;

    /**
     * 是否强制Panorama类型为该值
     */
    boolean forceType = false;

    /**
     * Panorama param description
     */
    String description = "";

    /**
     * Returns an empty string when uri is null. Otherwise it returns an object with the keys Uri,
     * Type, ForceType and Description.
     */
    String toJsonString() {
        JSONObject jsons = new JSONObject();
        if (uri == null) {
            return "";
        }
        try {
            jsons.put("Uri", uri.toString());
            jsons.put("Type", type);
            jsons.put("ForceType", forceType);
            jsons.put("Description", description);
        } catch (JSONException e) {
            // On a JSONException the partly filled object is still serialised and returned.
            Log.e("PanoramaInBean", e.getClass().getSimpleName() + ": " + e.getMessage());
        }

        return jsons.toString();
    }
}
