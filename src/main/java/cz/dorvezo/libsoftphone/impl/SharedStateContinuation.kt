package cz.dorvezo.libsoftphone.impl

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SharedStateContinuation(
    private val owner: HeadsetDisconnectFixCollector,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var result: Any? = null
    var label: Int = 0
    /**
     * Stores the result and sets the top bit of label. It then re-enters onEndpointsChanged with
     * null and this object as the continuation.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.onEndpointsChanged(null, this)
    }
}
