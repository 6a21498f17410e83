@file:JvmName("TelemetryAwareHelper")

package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.launch

/**
 * Launches telemetry processing of this listener in the telemetry scope and returns the listener.
 */
internal fun <T : UpdateListener> T.withTelemetry(telemetry: TelemetryInfoProvider): T {
    // Collection runs in the telemetry scope, so it stops when that scope is cancelled, and this
    // function returns at once.
    telemetry.scope.launch {
        CallChangeCollector(telemetry, this@withTelemetry).collect()
    }

    return this
}
