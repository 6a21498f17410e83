package cz.dorvezo.libsoftphone.impl

import androidx.core.telecom.CallAttributesCompat
import androidx.core.telecom.CallControlResult
import androidx.core.telecom.CallControlScope
import cz.dorvezo.libsoftphone.telecom.CallType
import cz.dorvezo.libsoftphone.telecom.CallControlScope.CallControlEvent
import java.util.concurrent.CancellationException
import cz.dorvezo.libsoftphone.telecom.CallControlResult as CallControlResult3

internal class CallControlEventHandler3(
    private val owner: AndroidTelecomStrategy,
    private val scope: CallControlScope,
    private val pending: AddCallRequest,
) {
    suspend operator fun invoke(event: CallControlEvent): CallControlResult3 {
        try {
            val result = when (event) {
                is CallControlEvent.RequestEndpointChange ->
                    scope.requestEndpointChange(AudioEndpointConverter.toCallEndpointCompat(event.endpoint))

                is CallControlEvent.Answer -> {
                    // Exhaustive over CallType; a new CallType value will not compile until it is
                    // mapped here.
                    val type = when(event.callType) {
                        CallType.Audio -> CallAttributesCompat.CALL_TYPE_AUDIO_CALL
                        CallType.Video -> CallAttributesCompat.CALL_TYPE_VIDEO_CALL
                    }

                    scope.answer(type)
                }

                CallControlEvent.SetActive -> scope.setActive()
                CallControlEvent.SetInactive -> scope.setInactive()
                is CallControlEvent.Disconnect -> {
                    // A disconnect is recorded on the pending request rather than sent through the
                    // scope.
                    pending.disconnectCompletable.complete(event.disconnectCause)

                    // Disconnect cannot fail - for any reason
                    CallControlResult.Success()
                }
                is CallControlEvent.CallTypeChange -> CallControlResult.Success()
            }

            return result.toCallControlResult3()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            AndroidTelecomStrategy.log.error("Telecom threw when it said it wouldn't, returning error result. Original exception: %s", e)
            return CallControlResult3.Error.Unknown
        }
    }

    // Maps the androidx error codes onto the library's own result
    private fun CallControlResult.toCallControlResult3(): CallControlResult3 = when (this) {
        is CallControlResult.Success -> CallControlResult3.Success
        is CallControlResult.Error -> when (errorCode) {
            // Any error code not listed here falls back to Error.Unknown.
            2 -> CallControlResult3.Error.CannotHoldCurrentActiveCall
            3 -> CallControlResult3.Error.CallIsNotBeingTracked
            4 -> CallControlResult3.Error.CallCannotBeSetToActive
            5 -> CallControlResult3.Error.CallNotPermittedAtPresentTime
            6 -> CallControlResult3.Error.OperationTimedOut
            7 -> CallControlResult3.Error.CallDoesNotSupportHold
            8 -> CallControlResult3.Error.BluetoothDeviceIsNull
            else -> CallControlResult3.Error.Unknown
        }
    }
}
