/*
 * Adapts a flow of raw Android audio device sets into a sorted endpoint list, passed through the
 * service's endpoint filter, and emits that list to the wrapped collector.
 */
package cz.dorvezo.libsoftphone.impl

import android.media.AudioDeviceInfo
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import kotlinx.coroutines.flow.FlowCollector

internal class AudioDeviceListMapper(
    private val collector: FlowCollector<List<AudioEndpoint>>,
    private val deviceMapper: CommunicationDeviceEndpointService,
) : FlowCollector<Set<AudioDeviceInfo>> {
    override suspend fun emit(value: Set<AudioDeviceInfo>) {
        val mappedValue =
            value.map { AudioEndpointConverter.fromAudioDeviceInfo(it) }.toMutableList().sorted()
        val endpoints = deviceMapper._audioEndpointFilter.filterOwnEndpoints(mappedValue)
        collector.emit(endpoints)
    }
}
