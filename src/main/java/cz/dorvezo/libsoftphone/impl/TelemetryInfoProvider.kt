/*
 * Launches, in the given scope, a receiver that hands each endpoint event to
 * WebSocketConnectLambda. It also builds the Register message that describes this app and this
 * install.
 */
package cz.dorvezo.libsoftphone.impl

import android.content.Context
import cz.dorvezo.ali.MutableStream
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Opens the telemetry WebSocket to each endpoint sent on [endpoints] and holds the connected client.
 */
class TelemetryInfoProvider(
    private val application: Context,
    val scope: CoroutineScope,
    endpoints: MutableStream<ObserverEvents>,
) {
    /** The connected client, or null while no socket is registered. */
    val installInfo = MutableStateFlow<WebSocketClient?>(null)

    init {
        scope.launch { endpoints.receive(WebSocketConnectLambda(this@TelemetryInfoProvider)) }
    }

    suspend fun buildRegisterInfo(): ClientMessage {
        // Flags 0 request only the basic package info; a null versionName becomes the text "null"
        // through toString.
        val packageInfo = application.packageManager.getPackageInfo(application.packageName, 0)
        return Register(
            packageId = application.packageName,
            version = packageInfo.versionName.toString(),
            platform = "android",
            installId = installId(),
            hostname = LocalHostNameResolver.resolve(),
        )
    }

    // Generated once and kept in the app's preferences, so it names this install across runs.
    private fun installId(): String {
        val prefs = application.getSharedPreferences("telemetry", Context.MODE_PRIVATE)
        // The first call stores a random UUID with apply, which writes asynchronously; later calls
        // read it back, even after a restart.
        return prefs.getString("installId", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("installId", it).apply() }
    }
}
