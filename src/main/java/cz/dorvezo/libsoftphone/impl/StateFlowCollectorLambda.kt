package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.call.AndroidCallRepository
import kotlin.jvm.internal.Ref

internal class StateFlowCollectorLambda(
    private val owner: RingerPlayableResolver,
) {

    suspend fun run() {
        // One ref is shared with the collector, so the last ringing call it records persists
        // across every emission.
        val lastRingingCall = Ref.ObjectRef<AndroidCallRepository.Call?>()
        owner.reportedCallRegistry.reportedCallStates.collect(
            RingingCallCollector(
                owner,
                lastRingingCall
            )
        )
    }
}
