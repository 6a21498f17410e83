package cz.dorvezo.libsoftphone.impl

import kotlin.jvm.internal.Ref

internal class StateFlowCollectorLambda(
    private val owner: RingerPlayableResolver,
) {

    suspend fun run() {
        // One ref is shared with the collector, so the focus state it records persists across
        // every emission.
        val isHoldingAudioFocus = Ref.ObjectRef<Any?>()
        owner.reportedCallRegistry.reportedCalls.collect(
            RingingCallCollector(
                owner,
                isHoldingAudioFocus
            )
        )
    }
}
