/*
 * Continuation for LongPropertyFlowCollector.emit. On resumption it keeps the result, marks the
 * label, and calls emit again with itself so emit can carry on from the saved label. The
 * file-level suppression lets it extend the library-internal ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package cz.dorvezo.libsoftphone.impl

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class LongPropertyEmitContinuation(
    private val owner: LongPropertyFlowCollector,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var result: Any? = null
    var label: Int = 0
    /**
     * Stores the result and sets the top bit of label. It then re-enters emit with null and this
     * object as the continuation.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Example: a label of 1 becomes 1 or MIN_VALUE, which is negative while its low bits still
        // hold 1.
        label = label or Int.MIN_VALUE
        // emit's compiled form takes the value and this continuation.
        @Suppress("UNCHECKED_CAST")
        return (owner::emit as (Unit?, Continuation<Any?>) -> Any?)(null, this)
    }
}
