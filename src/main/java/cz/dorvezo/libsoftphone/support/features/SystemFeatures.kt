/*
 * Reads the telephony and telecom system services only after a PackageManager feature check. When
 * the device lacks the feature it returns null, so callers must handle the service being absent
 * instead of relying on getSystemService alone.
 */
package cz.dorvezo.libsoftphone.support.features

import android.content.Context
import android.content.pm.PackageManager
import android.telecom.TelecomManager
import android.telephony.TelephonyManager

/**
 * System services that exist only on devices with the matching feature.
 */
object SystemFeatures {
    /**
     * Null on devices without telephony.
     */
    @JvmStatic
    fun getTelephonyManager(context: Context): TelephonyManager? =
        if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            context.getSystemService(TelephonyManager::class.java)
        } else {
            // Without the telephony feature the service is never requested.
            null
        }

    /**
     * Null on devices without the telecom framework.
     */
    @JvmStatic
    fun getTelecomManager(context: Context): TelecomManager? =
        if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELECOM)) {
            context.getSystemService(TelecomManager::class.java)
        } else {
            null
        }
}
