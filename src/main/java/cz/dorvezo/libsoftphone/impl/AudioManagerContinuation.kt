@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package cz.dorvezo.libsoftphone.impl

import android.media.AudioManager
import kotlin.coroutines.jvm.internal.ContinuationImpl

class AudioManagerContinuation(
    private val owner: AudioDeviceChangeListener,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {
    var audioManager: AudioManager? = null
    var result: Any? = null
    var label: Int = 0

    // Stores the resume value and flags the label so the owner's state machine continues
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks a resume, and awaitDeviceChanges reads its state from this frame, not
        // from the null arguments.
        label = label or Int.MIN_VALUE
        return owner.awaitDeviceChanges(null, null, this)
    }
}
