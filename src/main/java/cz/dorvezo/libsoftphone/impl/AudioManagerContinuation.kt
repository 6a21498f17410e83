@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package cz.dorvezo.libsoftphone.impl

import android.app.Application
import android.media.AudioManager
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class AudioManagerContinuation(
    private val owner: AudioDeviceChangeListener,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {
    var application: Application? = null
    var audioManager: AudioManager? = null
    var result: Any? = null
    var label: Int = 0

    // Stores the resume value and flags the label so the owner's state machine continues
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks a resume, and awaitDeviceChanges gets its arguments from this frame.
        label = label or Int.MIN_VALUE
        return suspend { owner.awaitDeviceChanges(application!!, audioManager!!) }
            .startCoroutineUninterceptedOrReturn(this)
    }
}
