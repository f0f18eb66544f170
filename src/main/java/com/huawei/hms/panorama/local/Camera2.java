package com.huawei.hms.panorama.local;

import android.hardware.SensorManager;
import android.opengl.Matrix;

/**
 * The viewer's camera at the centre of the panorama: its pose (yaw, pitch, roll, or a rotation
 * matrix from the sensors), its field of view, its projection and the direction it faces.
 */
public class Camera2 {
    private float yaw;
    private float pitch;
    private float roll;
    private boolean matrixPose;
    private final float[] rotation = new float[16];
    private float horizontalFov = 80.0f;
    private float verticalFov = 80.0f;
    private float viewAspect = 1.0f;
    private float textureAspect = 2.0f;
    private String projectionType = "spherical";

    public Camera2() {
        resetPose(projectionType);
    }

    /** Back to looking straight ahead, level. */
    public void resetPose(String type) {
        yaw = 0;
        pitch = 0;
        roll = 0;
        matrixPose = false;
        projectionType = type;
        updateRotation();
    }

    /** Faces the start of the panorama again, keeping the pitch. */
    public void resetDirection() {
        yaw = 0;
        matrixPose = false;
        updateRotation();
    }

    /** Turns by the given degrees; the pitch stops at the poles, or at the edges of a ring image. */
    public void rotate(float deltaYaw, float deltaPitch, float deltaRoll) {
        matrixPose = false;
        yaw = ((yaw + deltaYaw) % 360 + 360) % 360;
        float limit = maxPitch();
        pitch = Math.max(-limit, Math.min(limit, pitch + deltaPitch));
        roll = (roll + deltaRoll) % 360;
        updateRotation();
    }

    private float maxPitch() {
        if (!"ring".equals(projectionType)) {
            return 90.0f;
        }
        // A ring image covers 360 degrees across and 360 / aspect degrees up and down.
        float halfImage = 180.0f / textureAspect;
        return Math.max(0, halfImage - verticalFov / 2);
    }

    public void setRotationMatrix(float[] matrix) {
        System.arraycopy(matrix, 0, rotation, 0, 16);
        matrixPose = true;
    }

    private void updateRotation() {
        Matrix.setIdentityM(rotation, 0);
        Matrix.rotateM(rotation, 0, roll, 0, 0, 1);
        Matrix.rotateM(rotation, 0, pitch, 1, 0, 0);
        Matrix.rotateM(rotation, 0, yaw, 0, 1, 0);
    }

    /** Sets the horizontal field of view; the vertical one follows from the view's aspect. */
    public void setFov(float fov) {
        horizontalFov = Math.max(1.0f, Math.min(179.0f, fov));
        verticalFov = (float) Math.toDegrees(2 * Math.atan(Math.tan(Math.toRadians(horizontalFov) / 2) / viewAspect));
    }

    /** {vertical, horizontal} field of view in degrees, the order PostureManager.setFov reads. */
    public float[] getFov() {
        return new float[]{verticalFov, horizontalFov};
    }

    public void setProjection(float viewAspect, float textureAspect, String type) {
        if (viewAspect > 0 && !Float.isInfinite(viewAspect)) {
            this.viewAspect = viewAspect;
        }
        if (textureAspect > 0) {
            this.textureAspect = textureAspect;
        }
        projectionType = type;
        setFov(horizontalFov);
    }

    public void updateProjection(String type) {
        projectionType = type;
    }

    /**
     * The little-planet view steps the camera back by distance for one drawing; it changes only
     * the drawn image, and nothing is drawn here.
     */
    public void enterPolarView(float distance) {
    }

    public void exitPolarView(float distance) {
    }

    /** The direction faced, in degrees from 0 to 360: the sensors' azimuth in pose control, else the yaw. */
    public float getAzimuth(String controlType) {
        if (matrixPose || "control_type_pose".equals(controlType)) {
            float[] orientation = new float[3];
            SensorManager.getOrientation(rotation, orientation);
            return (float) ((Math.toDegrees(orientation[0]) + 360) % 360);
        }
        return yaw;
    }
}
