/*
 * Copies every phone state that the app state provider emits into the call state holder, through
 * PhoneStateHolderCollector.
 */
package cz.dorvezo.libsoftphone.impl

internal class PhoneStateForwarder(
    private val source: AppStateProvider,
    private val holder: CallStateHolder
) {
    suspend fun run() {
        // Suspends while source.state is collected, handing each value to PhoneStateHolderCollector.
        source.state.collect(PhoneStateHolderCollector(holder))
    }
}
