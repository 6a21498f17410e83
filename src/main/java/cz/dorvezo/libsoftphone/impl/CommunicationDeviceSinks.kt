/*
 * Converts between AudioEndpoint and the platform's AudioDeviceInfo. It turns device change events
 * into sets of available communication devices and merges endpoints that share a type and name.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application
import android.media.AudioDeviceInfo
import android.media.AudioManager
import androidx.core.content.ContextCompat
import cz.dorvezo.commons.audio.AudioDeviceSinkObserver
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch

/** The platform device behind an endpoint built from an [AudioDeviceInfo]. */
internal val AudioEndpoint.nativeEndpoint: AudioDeviceInfo
    get() = AudioEndpointConverter.toAudioDeviceInfo(this)

/**
 * Emits the devices a call can be routed to (the available communication devices) after each
 * device change, while the device observer and the communication-device listener run.
 */
internal fun AudioDeviceSinkObserver.observeDeviceSinks(
    context: Application,
    listener: AudioDeviceChangeListener,
): Flow<Set<AudioEndpoint>> = channelFlow {
    // Throws if AudioManager is unavailable, failing the flow at collection start.
    val audioManager = ContextCompat.getSystemService(context, AudioManager::class.java)!!
    // Both launches run inside the channelFlow, so they are cancelled when collection stops.
    launch { listener.awaitDeviceChanges(context, audioManager) }
    launch { register() }
    // The event's content is not read; each event triggers a full re-read of the available
    // devices.
    for (event in eventsChannel) {
        // toSet drops equal endpoints, so a device listed twice appears once.
        send(audioManager.availableCommunicationDevices.map { AudioEndpointConverter.fromAudioDeviceInfo(it) }.toSet())
    }
}

/**
 * Keeps one endpoint per physical device (same type and name, e.g. the SCO and A2DP sides of one
 * headset), preferring [current], then drops the watch's own endpoints.
 */
internal fun Collection<AudioEndpoint>.filterSamePhysicalDevice(
    current: AudioEndpoint?,
    endpointFilter: WatchEndpointFilter,
): List<AudioEndpoint> {
    // Example: two Bluetooth endpoints both named "Headset", with the second one current, keep the
    // second; when neither is current, the first in iteration order is kept.
    val kept = groupBy { it.type to it.name }.values.map { same -> same.firstOrNull { it == current } ?: same.first() }
    // sorted uses AudioEndpoint's natural order, so the result does not depend on the input set's
    // order.
    return endpointFilter.filterOwnEndpoints(kept.sorted())
}
