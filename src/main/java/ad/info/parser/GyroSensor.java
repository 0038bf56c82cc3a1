package ad.info.parser;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import app.util.AppUtils;

/**
 * Follows the device's rotation with the gyroscope. orientation holds the angles about x, y and z
 * in radians, summed from the rates since listening began. The current and last fields are
 * degrees that ReportHelper.reportGyroSensor keeps between two reports.
 */
public class GyroSensor implements SensorEventListener {

    /**
     * Event timestamps are in nanoseconds: 5,000,000 ns times NS2S gives 0.005 s.
     */
    private static final float NS2S = 1.0F / 1000000000.0F;

    /**
     * Enum singleton: the sensor listener is registered once, when INSTANCE is first used.
     */
    public enum GyroHolder {
        INSTANCE;

        public GyroSensor sensor;

        GyroHolder() {
            // Constructing a GyroSensor registers it as a listener, so use
            // GyroHolder.INSTANCE.sensor rather than making new ones.
            sensor = new GyroSensor();
        }
    }

    /** Null where the device has no gyroscope; then nothing is registered. */
    public Sensor gyroscope;
    public float[] orientation = new float[3];
    public float currentX;
    public float currentY;
    public float currentZ;
    public float lastX;
    public float lastY;
    public float lastZ;

    private long lastTimestamp;

    public GyroSensor() {
        Context context = AppUtils.getAppContext();
        // Without an app context no sensor manager is asked, and gyroscope stays null.
        SensorManager manager = context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (manager != null) {
            gyroscope = manager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            if (gyroscope != null) {
                manager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
        Log.i("GyroSensorMgr", "gyroscope " + (gyroscope == null ? "absent" : "registered"));
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // An event whose sensor is null is still taken as a gyroscope reading.
        if (event.sensor != null && event.sensor.getType() != Sensor.TYPE_GYROSCOPE) {
            return;
        }
        // The first event only gives the starting time; each later one adds rate * elapsed time.
        if (lastTimestamp != 0) {
            // Rate times elapsed seconds: 0.5 rad/s over 0.2 s adds 0.1 rad.
            float dt = (event.timestamp - lastTimestamp) * NS2S;
            orientation[0] += event.values[0] * dt;
            orientation[1] += event.values[1] * dt;
            orientation[2] += event.values[2] * dt;
        }
        lastTimestamp = event.timestamp;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
