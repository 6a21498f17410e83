package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import kotlinx.coroutines.flow.FlowCollector

class HeadsetPresenceCollector(private val presenter: DisplayOrientationHandler) : FlowCollector<List<AudioEndpoint>> {
    override suspend fun emit(value: List<AudioEndpoint>) {
        // Monitoring stays on while any endpoint exists; an empty list turns it off.
        presenter.isMonitoring.value = value.isNotEmpty()
    }
}
