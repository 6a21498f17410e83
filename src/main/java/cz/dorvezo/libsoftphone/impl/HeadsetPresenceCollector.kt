package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.call.AndroidCallRepository
import kotlinx.coroutines.flow.FlowCollector

class HeadsetPresenceCollector(private val presenter: DisplayOrientationHandler) : FlowCollector<List<AndroidCallRepository.Call>> {
    override suspend fun emit(value: List<AndroidCallRepository.Call>) {
        // Monitoring stays on while any call is established; an empty list turns it off.
        presenter.isMonitoring.value = value.isNotEmpty()
    }
}
