/*
 * Keeps a single open camera in static state that the preview surface and the capture screen
 * share. openCamera always releases the previous camera before opening the requested one. Preview,
 * focus and capture calls do nothing while no camera is open. The orientation helper reads the
 * facing and sensor angle of whichever camera id was last requested.
 */
package win.sanyuehuakai.bluetooth.util;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The one open android.hardware.Camera, shared by the preview and the capture screen.
 */
public class CameraUtils {
    /**
     * Null while no camera is open or after a failed setup.
     */
    private static Camera camera;
    private static int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;

    public static void openCamera(int id, SurfaceHolder holder) {
        // Opening never stacks cameras; cameraId is recorded before Camera.open, so it names the
        // requested camera even if opening fails.
        releaseCamera();
        cameraId = id;
        camera = Camera.open(id);
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            // A camera that can't show on the surface is released, leaving camera null.
            releaseCamera();
        }
    }

    public static void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public static void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public static void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public static void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (camera != null) {
            camera.takePicture(shutter, raw, jpeg);
        }
    }

    public static void switchCamera(int id, SurfaceHolder holder) {
        openCamera(id, holder);
        startPreview();
    }

    public static int getCameraID() {
        return cameraId;
    }

    public static void autoFocus(Camera.AutoFocusCallback callback) {
        if (camera != null) {
            camera.autoFocus(callback);
        }
    }

    /** Degrees to turn the camera's picture so it stands upright in the activity's current rotation. */
    public static int calculateCameraPreviewOrientation(Activity activity) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras are mirrored, so the angle is reversed: sensor 270 at rotation 0 gives
            // (360 − 270) % 360 = 90.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back camera example: sensor 90 at ROTATION_90 gives (90 − 90 + 360) % 360 = 0; the +360
        // keeps the result non-negative.
        return (info.orientation - degrees + 360) % 360;
    }
}
