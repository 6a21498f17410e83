package cz.dorvezo.libsoftphone.impl

internal class ScoStateMonitor(private val owner: TelecomController) {
    suspend fun run() {
        // Runs until scoStateEvents is exhausted; each SCO state maps one-to-one onto a connection
        // state after logging.
        for (event in owner.connectionStore.scoStateEvents) when (event) {
            ScoAudioState.DISCONNECTED -> {
                with(BscLogHolder.log) { info("SCO audio disconnected") }; owner.stateFlow.value =
                CallConnectionState.Disconnected
            }

            ScoAudioState.CONNECTING -> {
                with(BscLogHolder.log) { info("SCO audio connecting") }; owner.stateFlow.value =
                CallConnectionState.Connecting
            }

            ScoAudioState.CONNECTED -> {
                with(BscLogHolder.log) { info("SCO audio connected") }; owner.stateFlow.value =
                CallConnectionState.Connected
            }
        }
    }
}
