package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.mapNotNull

class CollectLatestLambda2(private val controller: CallSessionController) {
    suspend operator fun invoke() {
        // Null and false are dropped, so only true requests SCO; a newer true cancels an
        // unfinished request.
        controller.currentEndpointState.mapNotNull { requestedBluetoothSco ->
            requestedBluetoothSco?.takeIf { it }
        }.collectLatest { if (it) controller.requestBluetoothSCO() }
    }
}
