/*
 * Holds the suspension state of ActiveStateFilter.emit, namely the last resumed result and an
 * integer label. When resumed, it stores the result and calls emit again with a null value and
 * itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package cz.dorvezo.libsoftphone.impl

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class EmitFlowContinuation(
    val outer: ActiveStateFilter,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit while keeping the lower bits of label unchanged.
        label = label or Int.MIN_VALUE
        // emit's compiled form takes the value and this continuation.
        @Suppress("UNCHECKED_CAST")
        return (outer::emit as (List<*>?, Continuation<Any?>) -> Any?)(null, this)
    }
}
