package com.huawei.hms.panorama.local;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

import java.util.Map;

/**
 * What the panorama renderer does for the viewer: it draws a picture (or a video texture) onto a
 * surface, seen through a camera that postures, matrices and field-of-view changes move. The int
 * results are 0 on success.
 */
public interface RenderInterface {
    int initialize(Context context);

    int deInit();

    void onSurfaceCreated(Object surface);

    void onSurfaceChanged(Object surface, int format, int width, int height);

    void onSurfaceDestroyed(Object surface);

    int setBitmap(Bitmap bitmap);

    SurfaceTexture getSurfaceTexture();

    /** The image's "GPano:..." metadata: cropped area, full size, initial field of view, projection. */
    int setPanoramaParameters(Map<String, String> params);

    /** Turns the camera by delta degrees (yaw, pitch, roll); type is control_type_touch or control_type_pose. */
    int updateCameraPosture(float[] delta, String type);

    /** Sets the camera's 4x4 rotation matrix (used in posture control). */
    int updateCameraMatrix(float[] matrix);

    int updateCameraFov(float scale);

    /** The vertical and horizontal field of view in degrees, in that order. */
    float[] getCameraFov();

    int setValue(String key, String value);

    String getValue(String name);

    void resetCamera();

    /** The direction the camera looks in, in degrees from 0 to 360. */
    float getAzimuth();
}
