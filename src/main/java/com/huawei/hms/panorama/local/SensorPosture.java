package com.huawei.hms.panorama.local;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Turns the phone's rotation-vector sensor into the camera's rotation matrix, remapped for the
 * screen's rotation; lockY keeps the view level by dropping the pitch.
 */
public class SensorPosture implements SensorEventListener {
    private PostureManager manager;
    private SensorManager sensorManager;
    private boolean lockY;
    private final float[] rotation = new float[16];
    private final float[] remapped = new float[16];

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
