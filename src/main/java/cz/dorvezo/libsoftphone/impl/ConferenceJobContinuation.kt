@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package cz.dorvezo.libsoftphone.impl

import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.Job

internal class ConferenceJobContinuation(
    private val owner: AudioEndpointManager,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {
    var firstJob: Job? = null
    var secondJob: Job? = null
    var result: Any? = null
    var label: Int = 0

    // Stores the resume value and flags the label so the owner's state machine continues
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit marks this frame as resuming; waitForBluetoothSco itself starts
        // again, with this frame as its completion.
        label = label or Int.MIN_VALUE
        return owner::waitForBluetoothSco.startCoroutineUninterceptedOrReturn(this)
    }
}
