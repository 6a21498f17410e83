/*
 * Forwards every call type value from the owner's flow to CallTypeLogger.
 */
package cz.dorvezo.libsoftphone.impl

internal class StateFlowCollector(private val owner: CallSessionController) {
    suspend fun collect() {
        owner.callTypeFlow.collect(CallTypeLogger)
    }
}
