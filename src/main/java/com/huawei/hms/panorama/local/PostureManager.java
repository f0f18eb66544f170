/*
 * Decides where the panorama looks and reports it to a PostureListener. Depending on the control
 * mode it starts TouchPosture, SensorPosture or both, and it adds flings from FlingController and
 * pinch zoom from ScaleListener, which reports a field-of-view scale. init enables the rotation
 * listener used by remapCoordinates and starts the current mode, and release undoes both;
 * setControlMode before init only records the mode. Synchronized methods guard controlMode and
 * initialized, which the posture and fling callbacks read.
 */
package com.huawei.hms.panorama.local;

import android.content.Context;
import android.graphics.Point;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.WindowManager;

public class PostureManager {
    private static final String TAG = "PostureManager";

    /**
     * These codes name both the active control mode and the source of each update passed to
     * notifyPostureChanged.
     */
    static final int MODE_TOUCH = 201;

    static final int MODE_POSTURE = 202;

    static final int MODE_MIX = 203;

    /**
     * Bounds for the accumulated pinch scale; onScale shows the field-of-view scales they yield.
     */
    private static final float SCALE_FACTOR_MAX = 2.8365F;

    private static final float SCALE_FACTOR_MIN = 0.737F;

    private SensorPosture sensorPosture = new SensorPosture();

    private TouchPosture touchPosture = new TouchPosture();

    private ScaleListener scaleListener;

    private FlingController flingController = new FlingController();

    private OrientationListener orientationListener = null;

    private PostureListener listener;

    private Context context;

    private Display display;

    private int controlMode = MODE_TOUCH;

    /**
     * Largest side of the real display, 1920 unless the constructor finds a display; handleTouch
     * rejects coordinates beyond plus or minus this value.
     */
    private int displayMaxSize = 1920;

    /**
     * View size and fields of view keep these values until setViewSize and setFov replace them;
     * computeAngles reads them.
     */
    private int viewWidth = 1080;

    private int viewHeight = 1920;

    private float horizontalFov = 50;

    private float verticalFov = 90;

    private boolean polar = false;

    private boolean initialized = false;

    private Display getDisplay(Context context) {
        if (context == null) {
            Log.e(TAG, "context is null");
            return null;
        }
        Object obj = context.getSystemService(Context.WINDOW_SERVICE);
        if (obj instanceof WindowManager) {
            return ((WindowManager) obj).getDefaultDisplay();
        }
        return null;
    }

    public PostureManager(Context context, PostureListener listener) {
        this.context = context;
        this.display = getDisplay(context);
        this.scaleListener = new ScaleListener(context);
        this.listener = listener;

        if (display != null) {
            Point outSize = new Point();
            display.getRealSize(outSize);
            displayMaxSize = Math.max(outSize.x, outSize.y);
        }
    }

    /**
     * Rotates a sensor rotation matrix into screen axes using the last rotation seen by
     * OrientationListener; before init or after release it returns without writing remappedRM.
     */
    synchronized void remapCoordinates(float[] rm, float[] remappedRM) {
        if (orientationListener == null) {
            Log.w(TAG, "mOrientationEventListener is null");
            return;
        }
        switch (orientationListener.rotation) {
            case Surface.ROTATION_90:
                SensorManager.remapCoordinateSystem(rm, SensorManager.AXIS_Y,
                        SensorManager.AXIS_MINUS_X, remappedRM);
                break;
            case Surface.ROTATION_180:
                SensorManager.remapCoordinateSystem(rm, SensorManager.AXIS_MINUS_X,
                        SensorManager.AXIS_MINUS_Y, remappedRM);
                break;
            case Surface.ROTATION_270:
                SensorManager.remapCoordinateSystem(rm, SensorManager.AXIS_MINUS_Y,
                        SensorManager.AXIS_X, remappedRM);
                break;
            default:
                SensorManager.remapCoordinateSystem(rm, SensorManager.AXIS_X, SensorManager.AXIS_Y,
                        remappedRM);
                break;
        }
    }

    /**
     * Returns 0 when already initialized or on success. If the mode fails to start, it disables
     * the new orientation listener and returns that mode's code, leaving initialized false so a
     * later call can retry.
     */
    public synchronized int init() {
        if (initialized) {
            Log.w(TAG, "PostureManager already init");
            return 0;
        }

        if (orientationListener != null) {
            Log.w(TAG, "OrientationEventListener not null");
            orientationListener.disable();
        }

        orientationListener = new OrientationListener(context, SensorManager.SENSOR_DELAY_UI);
        orientationListener.enable();

        int ret = initMode(controlMode);
        if (ret != 0) {
            orientationListener.disable();
            orientationListener = null;
            return ret;
        }
        flingController.setListener(this);
        initialized = true;
        return 0;
    }

    private int initMode(int mode) {
        int ret;
        if (mode == MODE_POSTURE) {
            return sensorPosture.init(this, context);
        }

        if (mode == MODE_TOUCH) {
            return touchPosture.init(this);
        }

        // Mix mode starts sensors first, then touch; if touch fails the sensor side is released
        // again, so neither half stays running. Unknown modes return 230001.
        if (mode == MODE_MIX) {
            ret = sensorPosture.init(this, context);
            if (ret != 0) {
                Log.e(TAG, "SensorPosture init failed " + ret);
                return ret;
            }

            ret = touchPosture.init(this);
            if (ret != 0) {
                Log.e(TAG, "TouchPosture init failed " + ret);
                sensorPosture.release();
            }
            return ret;
        }
        return 230001;
    }

    private void releaseMode(int mode) {
        // Any fling is cancelled first so it cannot keep reporting after the mode's inputs stop.
        flingController.cancelAnimations();
        if (mode == MODE_TOUCH) {
            touchPosture.release();
        } else if (mode == MODE_POSTURE) {
            sensorPosture.release();
        } else if (mode == MODE_MIX) {
            touchPosture.release();
            sensorPosture.release();
        } else {
            Log.w(TAG, "Invalid mode " + mode);
        }
    }

    public synchronized void release() {
        // initialized is cleared first, and releaseMode runs for the current mode even if init
        // never succeeded.
        initialized = false;
        releaseMode(controlMode);
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
    }

    /**
     * Before init only the mode is recorded. After init, a switch from touch to posture or back
     * starts the new input before releasing the old one, so a failed start keeps the old mode
     * running. Leaving mix only releases the half no longer wanted. Any other target goes through
     * initMode, and on failure controlMode keeps its old value, so an unknown mode is refused via
     * the 230001 result.
     */
    public synchronized void setControlMode(int mode) {
        if (mode == controlMode) {
            return;
        }

        if (!initialized) {
            controlMode = mode;
            Log.d(TAG, "setControlMode before init, record it " + mode);
            return;
        }

        Log.d(TAG, "previous mode = " + controlMode + " -> current mode = " + mode);

        if (mode == MODE_POSTURE) {
            if (controlMode == MODE_TOUCH) {
                if (initMode(mode) != 0) {
                    Log.e(TAG, "setControlMode init SensorPosture failed");
                    return;
                }
                releaseMode(controlMode);
            } else {
                releaseMode(MODE_TOUCH);
            }
        } else if (mode == MODE_TOUCH) {
            if (controlMode == MODE_POSTURE) {
                if (initMode(mode) != 0) {
                    Log.e(TAG, "setControlMode init TouchPosture failed");
                    return;
                }
                releaseMode(controlMode);
            } else {
                releaseMode(MODE_POSTURE);
            }
        } else {
            if (initMode(mode) != 0) {
                Log.e(TAG, "setControlMode init mix failed");
                return;
            }
        }
        controlMode = mode;
    }

    public synchronized int getControlMode() {
        return controlMode;
    }

    private void setScaleGestureEnabled(boolean gestureEnabled) {
        Log.i(TAG, "setScaleGesture:" + gestureEnabled);
        if (scaleListener != null) {
            scaleListener.setScaleEnabled(gestureEnabled);
        }
    }

    public boolean handleTouch(MotionEvent event) {
        // Events far outside the screen are refused; with a 1920 display, x = 2500 returns false.
        if ((event.getX() < -displayMaxSize) || (event.getX() > displayMaxSize) || (
                event.getY() < -displayMaxSize) || (event.getY() > displayMaxSize)) {
            Log.e(TAG, "error MotionEvent " + event.getX() + "x" + event.getY()
                    + " " + event.getAction());
            return false;
        }
        flingController.stopTimeAnimator();
        if (scaleListener != null) {
            // While a pinch is in progress the scale detector returns false, so the event is
            // consumed without rotating the view or feeding the fling; the ACTION_UP that ends a
            // pinch is let through.
            if (!scaleListener.handleTouchEvent(event)) {
                return true;
            }
        }
        // The events touch posture takes also feed the fling that follows a release.
        boolean handled = touchPosture.handleTouchEvent(event);
        if (handled) {
            flingController.handleMotionEvent(event);
        }
        return handled;
    }

    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        Log.i(TAG, "view size:" + viewWidth + "x" + viewHeight);
    }

    /**
     * fov[0] is taken as vertical and fov[1] as horizontal; arrays shorter than 2 are ignored.
     */
    public void setFov(float[] fov) {
        if (fov == null || fov.length < 2) {
            Log.e(TAG, "invalid fov param");
            return;
        }
        this.horizontalFov = fov[1];
        this.verticalFov = fov[0];
        Log.i(TAG, "setFov:" + horizontalFov + " " + verticalFov);
    }

    /**
     * Ring images set the Y lock on sensor, touch and fling input and disable pinch zoom;
     * spherical images undo both. Other types change nothing.
     */
    public void setImageType(int type) {
        if (type == XmpParser.TYPE_RING) {
            setLockY(true);
            setScaleGestureEnabled(false);
        } else if (type == XmpParser.TYPE_SPHERICAL) {
            setLockY(false);
            setScaleGestureEnabled(true);
        } else {
            Log.w(TAG, "invalid imageType " + type);
        }
    }

    private void setLockY(boolean enabled) {
        Log.d(TAG, "setLockY = " + enabled);
        sensorPosture.setLockY(enabled);
        touchPosture.setLockY(enabled);
        flingController.setLockY(enabled);
    }

    /**
     * Only touch mode is reset, by reporting zero angles straight to the listener.
     */
    public synchronized void recenter() {
        if (controlMode == MODE_TOUCH && listener != null) {
            float[] angles = new float[]{0, 0, 0};
            listener.onPostureChanged(angles, controlMode);
        }
    }

    public void setPolar(boolean flag) {
        Log.i(TAG, "setPolar:" + flag);
        this.polar = flag;
        touchPosture.setPolar(polar);
    }

    /**
     * Converts fling velocity, already divided by the sensitivity, to angle rates relative to the
     * view. Without polar, 540 on a 1080-wide view with horizontal fov 50 gives 540 / 1080 * 50 =
     * 25. In polar mode both axes use the width and horizontal fov with a factor of 4, so the same
     * 540 gives 100. Arrays shorter than 3 are left unchanged.
     */
    void computeAngles(float xVelocity, float yVelocity, float[] angles) {
        if (angles == null || angles.length < 3) {
            return;
        }

        if (polar) {
            angles[0] = xVelocity / viewWidth * horizontalFov * 4.0f;
            angles[1] = yVelocity / viewWidth * horizontalFov * 4.0f;
            angles[2] = 0;
        } else {
            angles[0] = (xVelocity / viewWidth) * horizontalFov;
            angles[1] = (yVelocity / viewHeight) * verticalFov;
            angles[2] = 0;
        }
    }

    /**
     * Passes the array through without taking the lock, unlike notifyPostureChanged.
     */
    void notifyAngles(float[] anglesArray) {
        if (listener == null) {
            return;
        }
        listener.onAnglesChanged(anglesArray);
    }

    /**
     * Synchronized so controlMode is read in step with setControlMode; the listener gets the
     * caller's array, which FlingController reuses between frames.
     */
    synchronized void notifyPostureChanged(float[] values, int currentMode) {
        if (listener == null) {
            return;
        }

        // in mix mode, sensor updates are ignored while touch control is active
        if (controlMode == MODE_MIX
                && currentMode == MODE_POSTURE
                && touchPosture.isTouchActive()) {
            return;
        }
        listener.onPostureChanged(values, currentMode);
    }

    public interface PostureListener {
        void onAnglesChanged(float[] angles);

        void onPostureChanged(float[] values, int mode);

        void onFovChanged(float value);
    }

    /**
     * Keeps the display rotation current for remapCoordinates; it stays ROTATION_0 when no display
     * was found.
     */
    class OrientationListener extends OrientationEventListener {
        private int rotation = Surface.ROTATION_0;

        public OrientationListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (display != null) {
                rotation = display.getRotation();
            }
        }
    }

    /**
     * Pinch zoom: the scale factor accumulates across gestures, is clamped between
     * SCALE_FACTOR_MIN and SCALE_FACTOR_MAX, and is reported as a field-of-view scale. scaling is
     * set when a pinch begins and cleared only by an ACTION_UP seen in handleTouchEvent, not by
     * onScaleEnd.
     */
    class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        private float scale = 1.0f;

        private boolean scaleEnabled = true;

        private boolean scaling = false;

        private ScaleGestureDetector detector;

        ScaleListener(Context context) {
            detector = new ScaleGestureDetector(context, this);
        }

        void setScaleEnabled(boolean enabled) {
            scaleEnabled = enabled;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (listener == null) {
                return true;
            }
            // A disabled pinch is still consumed but leaves the scale unchanged; factors below
            // 0.01 are dropped.
            if (!scaleEnabled) {
                return true;
            }
            final float factorMin = 0.01f;
            float factor = detector.getScaleFactor();
            if (factor < factorMin) {
                return true;
            }
            scale *= factor;

            if (scale < SCALE_FACTOR_MIN) {
                scale = SCALE_FACTOR_MIN;
            }
            if (scale > SCALE_FACTOR_MAX) {
                scale = SCALE_FACTOR_MAX;
            }

            // A larger scale narrows the view: scale 1 gives 2 / 2 = 1.0, the minimum 0.737 gives
            // about 1.2, and the maximum 2.8365 about 0.28.
            float fovScale = 2.0f / (float) Math.pow(2, scale);
            Log.d(TAG, "getScaleFactor:" + factor + " fovScale:" + fovScale);
            listener.onFovChanged(fovScale);
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            Log.d(TAG, "onScaleBegin");
            this.scaling = true;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            Log.d(TAG, "onScaleEnd");
        }

        /**
         * Returns true when the event should go on to touch rotation: always outside a pinch, and
         * on the ACTION_UP that ends one; false while a pinch runs or for a null event.
         */
        boolean handleTouchEvent(MotionEvent event) {
            if (event == null) {
                return false;
            }
            detector.onTouchEvent(event);

            if (scaling) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scaling = false;
                    return true;
                }

                return false;
            }
            return true;
        }
    }
}
