/*
 * Reads the accelerometer to decide whether the device lies face down and reports settled changes
 * to a callback on the main thread. It also holds an optional proximity screen-off wake lock,
 * which disableProximityLock releases. The constructor resolves the wake lock level, the
 * release(int) method and its flag by reflection, leaving null or 0 where lookups fail.
 * registerAccelerometer has to run before readings count. onSensorChanged then classifies each
 * sample, uses the first one as a baseline and posts a delayed notifyOrientationChanged per
 * change. unregisterAccelerometer resets the state so that a pending notification does nothing.
 */
package cz.dorvezo.libsoftphone.impl;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import cz.dorvezo.ali.Log;

import java.lang.reflect.Method;
import java.util.Objects;
import java.util.function.Consumer;

/**
 * Tracks the device orientation with the accelerometer, reporting whether the device lies face down,
 * and manages the proximity screen-off wake lock.
 */
public final class ProximityOrientationSensor implements SensorEventListener {
    public static final Log log = new Log(ProximityOrientationSensor.class);

    /**
     * UNKNOWN means no sample has been classified since construction or the last register or
     * unregister call.
     */
    private static final int ORIENTATION_UNKNOWN = 1;
    private static final int ORIENTATION_FACE_DOWN = 2;
    private static final int ORIENTATION_PORTRAIT = 3;

    /**
     * Bound to the main looper, so notifyOrientationChanged and the callback run on the main
     * thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Consumer<Boolean> callback;
    public final Runnable orientationNotifier = this::notifyOrientationChanged;
    public final PowerManager.WakeLock proximityWakeLock;
    /**
     * Stays null when the release(int) lookup fails, and disableProximityLock then uses the plain
     * release().
     */
    public final Method releaseMethod;
    public final int releaseFlag;

    public final Sensor accelerometer;
    public final SensorManager sensorManager;

    public int orientation = ORIENTATION_UNKNOWN;

    /**
     * Checked first by disableProximityLock; while false, no release is attempted.
     */
    public boolean proximityLockHeld = false;
    /**
     * True while a notification is posted, so later changes inside the delay do not post again.
     */
    public boolean notifyScheduled;
    public boolean accelerometerRegistered;

    public ProximityOrientationSensor(Application context, Consumer<Boolean> callback) {
        this.callback = Objects.requireNonNull(callback);

        final var powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        assert powerManager != null;

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        assert sensorManager != null;

        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        final var proximity = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        PowerManager.WakeLock wakeLock = null;
        try {
            // The level constant is read by reflection; any failure leaves the wake lock null and
            // only logs a warning.
            final var wakeLockLevel = PowerManager.class.getDeclaredField("PROXIMITY_SCREEN_OFF_WAKE_LOCK").getInt(null);
            wakeLock = powerManager.newWakeLock(wakeLockLevel, "libSoftphone:proximity");
        } catch (Throwable ignored) {
            log.warning("Failed to obtain proximity lock");
        }
        proximityWakeLock = wakeLock;

        // The release(int) overload and its flag are looked up reflectively
        Method releaseMethod = null;
        int releaseFlag = 0;
        if (proximityWakeLock != null) {
            try {
                releaseMethod = PowerManager.WakeLock.class.getDeclaredMethod("release", Integer.TYPE);
                try {
                    // Tries RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY first and falls back to
                    // WAIT_FOR_PROXIMITY_NEGATIVE.
                    releaseFlag = PowerManager.class.getDeclaredField("RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY").getInt(null);
                } catch (Throwable ex) {
                    releaseFlag = PowerManager.class.getDeclaredField("WAIT_FOR_PROXIMITY_NEGATIVE").getInt(null);
                }
                log.info("Got parametrized lock release");
            } catch (Throwable ex) {
                log.info("Parametrized lock release unsupported: %s", ex);
            }
        }
        this.releaseMethod = releaseMethod;
        this.releaseFlag = releaseFlag;
    }

    /**
     * Releases only when both this object's flag and the lock's own isHeld say the lock is held.
     * If the flag is set but the lock is not held, it returns early and leaves the flag set.
     */
    public final void disableProximityLock() {
        if (!proximityLockHeld) {
            return;
        }
        if (proximityWakeLock == null || !proximityWakeLock.isHeld()) {
            return;
        }
        log.info("Disable proximity lock");
        proximityLockHeld = false;
        // The parameterized release is tried first; if invoking it throws, the error is logged and
        // execution falls through to the plain release().
        if (releaseMethod != null) {
            try {
                releaseMethod.invoke(proximityWakeLock, releaseFlag);
                return;
            } catch (Throwable e) {
                log.fail("Failed to invoke release method on proximity lock: %s", e);
            }
        }
        proximityWakeLock.release();
    }

    /**
     * Runs from the handler after the delay and clears the scheduled flag so the next change can
     * post again. While the accelerometer is still registered, it reports true for face down and
     * false for portrait, and callback exceptions are logged instead of reaching the main looper.
     */
    public final void notifyOrientationChanged() {
        notifyScheduled = false;
        if (accelerometerRegistered) {
            switch (orientation) {
                // Happens when unregister and register ran within the delay, because the reset
                // orientation has no new sample yet.
                case ORIENTATION_UNKNOWN -> {
                    // pass
                }
                case ORIENTATION_PORTRAIT -> {
                    try {
                        callback.accept(false);
                    } catch (Throwable e) {
                        log.fail("Failed to notify display orientation change: %s", e);
                    }
                }
                case ORIENTATION_FACE_DOWN -> {
                    try {
                        callback.accept(true);
                    } catch (Throwable e) {
                        log.fail("Failed to notify display orientation change: %s", e);
                    }
                }
            }
        }
    }

    public final void registerAccelerometer() {
        // Resetting first makes the next sample a baseline only; the registered flag is set only
        // on success, so notifications stay disabled if registration fails.
        orientation = ORIENTATION_UNKNOWN;
        log.info("Register Accelerometer");
        if (sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL)) {
            accelerometerRegistered = true;
        } else {
            log.warning("Failed to register for accelerometer");
        }
    }

    public final void unregisterAccelerometer() {
        log.info("Unregister Accelerometer");
        // Clearing the flag before unregistering turns any already posted notification into a
        // no-op.
        accelerometerRegistered = false;
        orientation = ORIENTATION_UNKNOWN;
        sensorManager.unregisterListener(this, accelerometer);
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        final var eventSource = event.sensor.toString();

        if (accelerometer != null && eventSource.equals(accelerometer.toString())) {
            final var prevOrientation = orientation;
            // Face down means gravity pulls along negative z with little x or y. For example,
            // values (0.3, -0.8, -9.7) give FACE_DOWN, while (0.3, 2.0, -9.5) and (0, 0, -9.0)
            // give PORTRAIT.
            if (Math.abs(event.values[0]) < 1.5f
                    && Math.abs(event.values[1]) < 1.5f
                    && event.values[2] < -9.2f) {
                orientation = ORIENTATION_FACE_DOWN;
            } else {
                orientation = ORIENTATION_PORTRAIT;
            }

            // The first sample after registration only sets the baseline, so no callback fires for
            // the starting pose.
            if (prevOrientation == ORIENTATION_UNKNOWN) {
                return;
            }
            // Only a real change posts the notifier, and only if none is pending. For example,
            // going from portrait to face down at 0 ms and back at 100 ms posts once, and at 200
            // ms the callback reports false.
            if (prevOrientation != orientation && !notifyScheduled && accelerometerRegistered) {
                notifyScheduled = true;
                handler.postDelayed(orientationNotifier, 200);
            }
        }
    }

    /**
     * Accuracy changes are ignored; only readings drive the orientation.
     */
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
