package com.huawei.hms.panorama.local;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Turns the phone's rotation-vector sensor into the camera's rotation matrix, remapped for the
 * screen's rotation; in mix mode, where touches turn the camera too, into the turn in azimuth and
 * pitch since the last reading. lockY keeps the view level by dropping the pitch.
 */
public class SensorPosture implements SensorEventListener {
    private PostureManager manager;
    private SensorManager sensorManager;
    private boolean lockY;
    private final float[] rotation = new float[16];
    private final float[] remapped = new float[16];
    /** The last mix-mode reading's azimuth and pitch in degrees; null before the first. */
    private float[] last;

    /** 0 when the sensor is listened to, -1 without a manager or a rotation sensor. */
    public int init(PostureManager manager, Context context) {
        if (manager == null || context == null) {
            return -1;
        }
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor == null) {
            return -1;
        }
        this.manager = manager;
        last = null;
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        return 0;
    }

    public void release() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        manager = null;
    }

    public void setLockY(boolean lockY) {
        this.lockY = lockY;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        PostureManager m = manager;
        if (m == null || event.sensor.getType() != Sensor.TYPE_ROTATION_VECTOR) {
            return;
        }
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        m.remapCoordinates(rotation, remapped);
        if (m.getControlMode() == PostureManager.MODE_MIX) {
            float[] orientation = new float[3];
            SensorManager.getOrientation(remapped, orientation);
            float[] now = {(float) Math.toDegrees(orientation[0]), (float) Math.toDegrees(orientation[1])};
            if (last != null) {
                // the shorter way round: from 350 to 10 degrees is a turn of 20
                float yaw = ((now[0] - last[0]) % 360 + 540) % 360 - 180;
                m.notifyPostureChanged(new float[]{yaw, lockY ? 0 : now[1] - last[1], 0}, PostureManager.MODE_POSTURE);
            }
            last = now;
            return;
        }
        if (lockY) {
            float[] orientation = new float[3];
            SensorManager.getOrientation(remapped, orientation);
            android.opengl.Matrix.setRotateM(remapped, 0, (float) -Math.toDegrees(orientation[0]), 0, 0, 1);
        }
        m.notifyPostureChanged(remapped.clone(), PostureManager.MODE_POSTURE);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
