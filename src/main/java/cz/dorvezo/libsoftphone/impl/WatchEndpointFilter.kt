/*
 * Decides whether a Bluetooth audio endpoint is a watch by keywords in its name, and removes
 * Bluetooth endpoints named after this phone itself. The device name and model are read once at
 * construction; empty values become null and then never match.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application
import android.os.Build
import android.provider.Settings
import cz.dorvezo.commons.nullIfEmpty
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import java.util.Locale

internal class WatchEndpointFilter(
    context: Application
) {
    companion object {
        private val watchKeywords = setOf(
            "watch",
            "wearable",
            "smartwatch",
            "smartband",
            "fitness tracker",
            "ticwatch",
            "suunto",
            "fossil",
            "skagen",
            "montblanc",
            "tag heuer",
            "garmin",
            "fenix",
            "forerunner",
            "epix",
            "instinct",
            "venu",
            "amazfit",
            "bip",
            "t-rex",
            "fitbit"
        )
    }

    private val deviceName: String? = Settings.Global
        .getString(context.contentResolver, Settings.Global.DEVICE_NAME)
        .nullIfEmpty()

    private val deviceModel = Build.MODEL.nullIfEmpty()

    fun isWatch(endpoint: AudioEndpoint): Boolean {
        if (endpoint.type != AudioEndpoint.Type.Bluetooth) return false
        // Unnamed endpoints are never watches; matching is a case-insensitive substring test, so
        // "Fitbit Versa" matches through "fitbit".
        val name = endpoint.name?.lowercase(Locale.ROOT) ?: return false
        return watchKeywords.any { name.contains(it) }
    }

    fun filterOwnEndpoints(endpoints: List<AudioEndpoint>): List<AudioEndpoint> {
        val count = endpoints.count { it.type == AudioEndpoint.Type.Bluetooth }
        // With zero or one Bluetooth endpoint nothing is removed, so a sole endpoint named like
        // this phone stays.
        if (count <= 1) return endpoints

        // Non-Bluetooth endpoints always stay, even when their name equals the device name or
        // model.
        return endpoints.filterNot { endpoint ->
            endpoint.type == AudioEndpoint.Type.Bluetooth &&
                ((deviceName != null && endpoint.name == deviceName) ||
                    (deviceModel != null && endpoint.name == deviceModel))
        }
    }
}
