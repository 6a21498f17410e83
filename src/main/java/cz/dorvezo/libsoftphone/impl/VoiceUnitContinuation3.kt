@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.audio.voiceunit.VoiceUnit2
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class VoiceUnitContinuation(
    val owner: VoiceUnit2,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var pendingSet: Set<*>? = null
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit marks this call as a resume, so updateSet continues from the saved
        // label. The null argument is not the input used on resume.
        label = label or Int.MIN_VALUE
        return VoiceUnit2.updateSet(owner, null, this)
    }
}
