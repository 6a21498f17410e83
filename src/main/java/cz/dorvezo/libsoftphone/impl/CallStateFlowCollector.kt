package cz.dorvezo.libsoftphone.impl

/** Collects the controller's state flow into a [HeadsetDisconnectFixCollector]. */ internal class CallStateFlowCollector(
    private val owner: CallSessionController,
) {

    suspend fun collect() {
        // Each new set of available endpoints is handed to the headset collector.
        owner.availableEndpointsState.collect(HeadsetDisconnectFixCollector(owner))
    }
}
