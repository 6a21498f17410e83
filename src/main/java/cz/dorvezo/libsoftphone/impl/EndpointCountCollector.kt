/*
 * Turns a flow of endpoint counts into availability callbacks. The last reported state lives in a
 * shared reference, so repeated states are not reported again.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class EndpointCountCollector(
    private val state: Ref.ObjectRef<ReportedAvailability>,
    private val onUnavailable: suspend () -> Unit,
    private val onAvailable: suspend () -> Unit,
) : FlowCollector<Int> {
    // Reports availability only when it changes from the last reported state.
    private suspend fun handleEndpointCount(endpointCount: Int) {
        EndpointLog.log.debug("Recording endpoint count changed to $endpointCount")
        // More than one endpoint counts as unavailable. With counts 2, 3, 1, the 3 triggers
        // nothing because unavailable was already recorded, and the 1 then calls onAvailable. The
        // state is written before each callback runs.
        if (endpointCount > 1 && state.element != ReportedAvailability.ReportedUnavailable) {
            state.element = ReportedAvailability.ReportedUnavailable
            onUnavailable()
        }
        if (endpointCount <= 1 && state.element != ReportedAvailability.ReportedAvailable) {
            state.element = ReportedAvailability.ReportedAvailable
            onAvailable()
        }
    }

    override suspend fun emit(value: Int) {
        this.handleEndpointCount(value)
    }
}
