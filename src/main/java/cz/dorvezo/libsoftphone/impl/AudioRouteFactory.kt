package cz.dorvezo.libsoftphone.impl

import android.app.Application
import android.media.AudioManager
import android.os.Build
import kotlinx.coroutines.CoroutineScope

/** Picks the endpoint service: communication devices from API 31 on, speakerphone/SCO before. */
internal object AudioRouteFactory {
    fun create(
        context: Application,
        coroutineScope: CoroutineScope,
        audioManager: AudioManager,
        audioEndpointFilter: WatchEndpointFilter,
    ): AudioEndpointService =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            CommunicationDeviceEndpointService(context, coroutineScope, audioManager, audioEndpointFilter)
        } else {
            AudioEndpointManager(context, coroutineScope, audioManager, audioEndpointFilter)
        }
}
