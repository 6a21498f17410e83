/*
 * Asks the platform whether a call URI holds an emergency number, using the API that fits the OS
 * version.
 */
package cz.dorvezo.libsoftphone.telecom

import android.content.Context
import android.net.Uri
import android.os.Build
import android.telephony.PhoneNumberUtils
import android.telephony.TelephonyManager
import java.util.Optional

object TelecomUtil {
    /**
     * Whether the number of [uri] is an emergency number; empty when the system cannot tell.
     */
    @JvmStatic
    fun tryDetectEmergencyNumber(context: Context, uri: Uri): Optional<Boolean> {
        // For a tel: URI the number is the part after the scheme. A URI that has no such part
        // gives an empty result.
        val number = uri.schemeSpecificPart ?: return Optional.empty()
        return try {
            // Android Q and later ask TelephonyManager. Older versions use the deprecated static
            // PhoneNumberUtils check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val telephonyManager = context.getSystemService(TelephonyManager::class.java)
                    ?: return Optional.empty()
                Optional.of(telephonyManager.isEmergencyNumber(number))
            } else {
                @Suppress("DEPRECATION")
                Optional.of(PhoneNumberUtils.isEmergencyNumber(number))
            }
        } catch (e: Exception) {
            // Any exception from the check means the answer is unknown, so the result is empty
            // rather than false.
            Optional.empty()
        }
    }
}
