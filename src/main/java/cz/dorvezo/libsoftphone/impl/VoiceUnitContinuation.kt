/*
 * A resumable frame for VoiceUnit.awaitModes that holds its pending mode set, its last result and
 * its label. On resume it stores the result, marks the label and re-enters awaitModes with itself
 * as the continuation, returning either the value or the suspension marker. The suppression lets
 * it extend the internal ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.audio.voiceunit.VoiceUnit
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class VoiceUnitContinuation(
    val owner: VoiceUnit,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var pendingSet: Set<*>? = null
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit marks this call as a resume; awaitModes gets its set from this frame.
        label = label or Int.MIN_VALUE
        @Suppress("UNCHECKED_CAST")
        return suspend { owner.awaitModes(pendingSet as Set<Int>) }.startCoroutineUninterceptedOrReturn(this)
    }
}
