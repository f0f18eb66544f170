package com.huawei.hms.panorama.local;

import android.view.MotionEvent;

/**
 * Turns one-finger drags into camera turns: each move is reported to the PostureManager as
 * degrees of yaw and pitch, signed as the finger moved, the same way as the fling after a release.
 * In the polar view a drag also turns, and lockY keeps the pitch.
 */
public class TouchPosture {
    private PostureManager manager;
    private float lastX;
    private float lastY;
    private boolean touchActive;
    private boolean lockY;
    private boolean polar;

    public int init(PostureManager manager) {
        if (manager == null) {
            return -1;
        }
        this.manager = manager;
        return 0;
    }

    public void release() {
        manager = null;
        touchActive = false;
    }

    public void setLockY(boolean lockY) {
        this.lockY = lockY;
    }

    public void setPolar(boolean polar) {
        this.polar = polar;
    }

    public boolean isTouchActive() {
        return touchActive;
    }

    public boolean handleTouchEvent(MotionEvent event) {
        if (manager == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchActive = true;
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!touchActive || event.getPointerCount() > 1) {
                    return false;
                }
                float[] angles = new float[3];
                manager.computeAngles(event.getX() - lastX, lockY ? 0 : event.getY() - lastY, angles);
                if (polar) {
                    angles[1] = 0;
                }
                lastX = event.getX();
                lastY = event.getY();
                manager.notifyPostureChanged(angles, PostureManager.MODE_TOUCH);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchActive = false;
                return true;
            default:
                return false;
        }
    }
}
