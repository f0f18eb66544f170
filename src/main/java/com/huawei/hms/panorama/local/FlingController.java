/*
 * Turns the speed of a touch release into a rotation that slows to a stop. handleMotionEvent feeds
 * every event to a VelocityTracker. On release it scales the velocity, asks
 * PostureManager.computeAngles for angle rates and starts a ValueAnimator that counts the dominant
 * rate down to zero. Each animation frame rebuilds both axes from that value and reports them back
 * to PostureManager in touch mode, and a new press cancels the fling. Animator work only happens
 * on threads that have a Looper.
 */
package com.huawei.hms.panorama.local;

import android.animation.TimeAnimator;
import android.animation.ValueAnimator;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.VelocityTracker;

public class FlingController {
    private static final float DEFAULT_SENSITIVITY = 30.0f;

    private static final float FAST_SENSITIVITY = 75.0f;

    private float sensitivity = DEFAULT_SENSITIVITY;

    private PostureManager listener;

    private VelocityTracker velocityTracker;

    private ValueAnimator flingAnimator = null;

    private TimeAnimator timeAnimator = null;

    private boolean lockY = false;

    void setListener(PostureManager listener) {
        this.listener = listener;
    }

    void cancelAnimations() {
        // Animators need a Looper on the calling thread; without one the call returns and leaves
        // any animator as it is.
        if (Looper.myLooper() == null) {
            return;
        }
        if (flingAnimator != null) {
            flingAnimator.cancel();
            flingAnimator = null;
        }
        if (timeAnimator != null) {
            timeAnimator.cancel();
            timeAnimator = null;
        }
    }

    void setLockY(boolean lockEnabled) {
        lockY = lockEnabled;
    }

    void setSensitivity(boolean fast) {
        if (fast) {
            sensitivity = FAST_SENSITIVITY;
        } else {
            sensitivity = DEFAULT_SENSITIVITY;
        }
    }

    public FlingController() {
        velocityTracker = VelocityTracker.obtain();
    }

    void handleMotionEvent(MotionEvent touchEvent) {
        if (velocityTracker == null) {
            return;
        }

        velocityTracker.addMovement(touchEvent);
        if (touchEvent.getAction() == MotionEvent.ACTION_UP) {
            // 1s = 1000ms
            velocityTracker.computeCurrentVelocity(1000);
            // Pixels per second are divided by the sensitivity, 30 by default or 75 when fast, so
            // the fast setting yields smaller values; with lockY the vertical part is forced to 0.
            float xVelocity = velocityTracker.getXVelocity() / sensitivity;
            float yVelocity = lockY ? 0 : velocityTracker.getYVelocity() / sensitivity;

            float[] angles = new float[3];
            listener.computeAngles(xVelocity, yVelocity, angles);
            startFling(angles);
        }

        // A new press halts any fling or time animation still moving the view.
        if (touchEvent.getAction() == MotionEvent.ACTION_DOWN) {
            stopFling();
            stopTimeAnimator();
        }
    }

    boolean isAnimating() {
        if (flingAnimator == null) {
            return false;
        }
        return flingAnimator.isStarted() || flingAnimator.isRunning();
    }

    private void startFling(final float[] vel) {
        if (Looper.myLooper() == null) {
            return;
        }

        // A release slower than 0.0001 on both axes starts no fling.
        final float threshold = 0.0001f;
        if (Math.abs(vel[0]) < threshold
                && Math.abs(vel[1]) < threshold) {
            return;
        }

        // The larger axis drives the animation and the other follows by ratio, so the ratio's
        // magnitude is at most 1 and the divisor is at least the threshold. Example: vel [-4, 2]
        // gives xAxis true, ratio -0.5, endVelocity 4 and sign -1, and a frame value of 4 turns
        // back into [-4, 2].
        boolean xAxis = Math.abs(vel[0]) >= Math.abs(vel[1]);
        final float ratio = (xAxis) ? vel[1] / vel[0] : vel[0] / vel[1];
        final float endVelocity = (xAxis) ? Math.abs(vel[0]) : Math.abs(vel[1]);
        final int sign = ((xAxis) ? (vel[0] < 0) : (vel[1] < 0)) ? -1 : 1;
        if (flingAnimator != null) {
            flingAnimator.cancel();
        }

        flingAnimator = new ValueAnimator();
        flingAnimator.setFloatValues(endVelocity, 0f);
        // 1s = 1000ms
        long timeNs = Math.round(1000 * endVelocity / sensitivity);
        flingAnimator.setDuration(timeNs);
        FlingUpdateListener updateListener = new FlingUpdateListener(xAxis, ratio, sign);
        flingAnimator.addUpdateListener(updateListener);
        flingAnimator.start();
    }

    private void stopFling() {
        if (Looper.myLooper() == null) {
            return;
        }
        if (flingAnimator != null) {
            flingAnimator.cancel();
            flingAnimator = null;
        }
    }

    void stopTimeAnimator() {
        if (timeAnimator != null) {
            timeAnimator.cancel();
            timeAnimator = null;
        }
    }

    /**
     * Maps each animated value back onto both axes; it reuses one output array for every frame it
     * reports.
     */
    class FlingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private float lastValue = 0f;

        private float[] outValues = new float[3];

        private boolean xAxis;

        private float ratio;

        private int sign;

        FlingUpdateListener(boolean xAxis, float ratio, int sign) {
            this.xAxis = xAxis;
            this.ratio = ratio;
            this.sign = sign;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (listener == null) {
                return;
            }
            Object valObj = animation.getAnimatedValue();
            if (!(valObj instanceof Float)) {
                return;
            }
            float val = (float) valObj;
            final double thresh = 0.2;
            // A frame that moved less than 0.2 from the last reported value is skipped; because
            // lastValue starts at 0, a fling whose start value is below 0.2 reports nothing.
            if (Math.abs(lastValue - val) < thresh) {
                return;
            }
            lastValue = val;
            float xValue = xAxis ? val : (ratio * val);
            float yValue = xAxis ? (val * ratio) : val;
            outValues[0] = (xValue * sign);
            outValues[1] = (yValue * sign);
            outValues[2] = 0;
            listener.notifyPostureChanged(outValues, PostureManager.MODE_TOUCH);
        }
    }
}
