@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class AudioRouteContinuation(
    private val owner: EmulatedTelecomStrategy,
    continuation: ContinuationImpl?
) : ContinuationImpl(continuation) {
    var endpoint: AudioEndpoint? = null
    var result: Any? = null
    var label: Int = 0
    /**
     * Stores the result and sets the top bit of label, keeping the lower bits. It then re-enters
     * switchToInitialEndpoint with the endpoint kept in this object.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return suspend { owner.switchToInitialEndpoint(endpoint!!) }.startCoroutineUninterceptedOrReturn(this)
    }
}
