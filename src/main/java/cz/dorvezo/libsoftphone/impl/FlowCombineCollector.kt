/*
 * Combines the owner's monitoring and display-down flows and hands each pair to SensorStateLambda
 * for the host.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

class FlowCombineCollector(
    private val owner: DisplayOrientationHandler,
    private val host: WebSocketClient) {
    suspend fun run() {
        owner.isMonitoring.combine(owner.isDisplayDown, SensorStateLambda(host)).collect()
    }
}
