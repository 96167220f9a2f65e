/*
 * Listens to the accelerometer between start and stop. Every event overwrites the reading that
 * getposes hands out. Only events at least UPDATE_INTERVAL ms after the last compared one are
 * checked for a shake. A shake is a change of the x, y, z vector longer than SHAKE_THRESHOLD, and
 * it is reported to the single registered listener.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

// Listens to the accelerometer: keeps its latest reading and tells when the phone is shaken.
public class ShakeDetector implements SensorEventListener {
    // Change of acceleration (m/s²) between two compared readings that counts as a shake.
    private static final float SHAKE_THRESHOLD = 15f;
    // Least time (ms) between two compared readings.
    private static final long UPDATE_INTERVAL = 100;

    public interface OnShakeListener {
        void onShake();
    }

    private SensorManager mSensorManager;
    private OnShakeListener mListener;
    /**
     * getposes returns this same array, so a caller holding it sees it change with each event.
     */
    private float[] mPoses = new float[3];
    private float[] mLastPoses = new float[3];
    private long mLastUpdate = 0;

    public ShakeDetector(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void registerOnShakeListener(OnShakeListener listener) {
        mListener = listener;
    }

    public void start() {
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // On a device without an accelerometer nothing is registered, and no readings or shakes
        // ever arrive.
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        mSensorManager.unregisterListener(this);
    }

    public float[] getposes() {
        return mPoses;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        System.arraycopy(event.values, 0, mPoses, 0, 3);
        // Event timestamps are in nanoseconds; dividing by 1,000,000 gives ms to compare with
        // UPDATE_INTERVAL.
        long now = event.timestamp / 1000000;
        if (now - mLastUpdate < UPDATE_INTERVAL) {
            return;
        }
        mLastUpdate = now;
        float dx = mPoses[0] - mLastPoses[0];
        float dy = mPoses[1] - mLastPoses[1];
        float dz = mPoses[2] - mLastPoses[2];
        System.arraycopy(mPoses, 0, mLastPoses, 0, 3);
        // Suppose the last compared reading was (0.5, 0.25, 9.75) and the new one is (20, 0,
        // 9.75); the length is about 19.5, over 15, so it is a shake. From (20, 0, 9.75) to (21,
        // 0, 9.75) the length is 1.0, so it is not.
        if (Math.sqrt(dx * dx + dy * dy + dz * dz) > SHAKE_THRESHOLD && mListener != null) {
            mListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
