package cz.dorvezo.libsoftphone.impl

import androidx.core.telecom.CallControlScope
import cz.dorvezo.ali.StreamLedger
import kotlinx.coroutines.Job

/**
 * A [CallControlScope] bound to its [scope], [ledger] and the observer of its audio endpoints.
 */
internal data class BoundSystemCallControlScope(
    val scope: CallSessionController,
    val telecomScope: CallControlScope,
    val ledger: StreamLedger,
    val audioEndpointsObserver: AvailableEndpointsStreamLauncher,
) {
    /**
     * The job of the running [audioEndpointsObserver].
     */
    var job: Job = audioEndpointsObserver()
}
