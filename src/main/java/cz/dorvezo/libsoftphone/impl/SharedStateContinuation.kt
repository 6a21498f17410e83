@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SharedStateContinuation(
    private val owner: HeadsetDisconnectFixCollector,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var change: KeyValuePair<List<AudioEndpoint>?, List<AudioEndpoint>>? = null
    var result: Any? = null
    var label: Int = 0
    /**
     * Stores the result and sets the top bit of label. It then re-enters onEndpointsChanged with
     * the change kept in this frame and this object as the continuation.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return suspend { owner.onEndpointsChanged(change!!) }.startCoroutineUninterceptedOrReturn(this)
    }
}
