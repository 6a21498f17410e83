/*
 * Collects non-null audio endpoint values once the flow has stayed quiet for two seconds, handing
 * each settled value to BluetoothEndpointGuard.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNotNull
import kotlin.time.Duration.Companion.seconds

internal class DebouncedFlowCollector(
    private val owner: CallSessionController
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        val flow = owner.currentAudioEndpointFlow.filterNotNull().debounce(2.seconds)
        flow.collect(BluetoothEndpointGuard(owner))
    }
}
