/*
 * Carries out the library's call control events on an androidx Telecom call control scope and maps
 * the outcome back. Each event selects one scope call, except that a disconnect completes the
 * pending request's completable and a call type change is answered at once. toSdkResult translates
 * the androidx result. Cancellation is passed on, and any other throwable becomes an unknown
 * error, so the caller always gets a result unless its coroutine is cancelled.
 */
package cz.dorvezo.libsoftphone.impl

import androidx.core.telecom.CallAttributesCompat
import androidx.core.telecom.CallControlResult
import androidx.core.telecom.CallControlScope
import androidx.core.telecom.CallException
import cz.dorvezo.libsoftphone.telecom.CallType
import cz.dorvezo.libsoftphone.telecom.CallControlScope.CallControlEvent
import java.util.concurrent.CancellationException
import cz.dorvezo.libsoftphone.telecom.CallControlResult as SdkCallControlResult

internal class SystemCallControlEventHandler(
    private val owner: AndroidTelecomStrategy,
    private val scope: CallControlScope,
    private val pending: AddCallRequest,
) {
    /**
     * Suspends for as long as the chosen scope call takes; for RequestEndpointChange the event's
     * endpoint is first converted to its androidx form.
     */
    suspend operator fun invoke(event: CallControlEvent): SdkCallControlResult {
        try {
            val result = when (event) {
                is CallControlEvent.RequestEndpointChange ->
                    scope.requestEndpointChange(AudioEndpointConverter.toCallEndpointCompat(event.endpoint))

                is CallControlEvent.Answer -> {
                    // Exhaustive over CallType; a new CallType value will not compile until it is
                    // mapped here.
                    val type = when(event.callType) {
                        // Audio and video calls map to the matching androidx call type constant,
                        // which is passed to answer.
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

            // Every branch yields an androidx result, and it is converted here in one place.
            return result.toSdkResult()
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the calling coroutine does not turn into an error result
            // in the catch below.
            throw e
        } catch (e: Throwable) {
            AndroidTelecomStrategy.log.error("Telecom threw when it said it wouldn't, returning error result. Original exception: %s", e)
            // Any other failure, including one thrown while converting the endpoint, is reported
            // as Error.Unknown and does not propagate.
            return SdkCallControlResult.Error.Unknown
        }
    }

    // Maps the androidx error codes onto the library's own result
    private fun CallControlResult.toSdkResult(): SdkCallControlResult = when (this) {
        is CallControlResult.Success -> SdkCallControlResult.Success
        is CallControlResult.Error -> when (errorCode) {
            // Any error code not listed here falls back to Error.Unknown.
            CallException.ERROR_CANNOT_HOLD_CURRENT_ACTIVE_CALL -> SdkCallControlResult.Error.CannotHoldCurrentActiveCall
            // Each listed androidx error code maps to the library error with the same meaning; for
            // example, ERROR_OPERATION_TIMED_OUT becomes Error.OperationTimedOut.
            CallException.ERROR_CALL_IS_NOT_BEING_TRACKED -> SdkCallControlResult.Error.CallIsNotBeingTracked
            CallException.ERROR_CALL_CANNOT_BE_SET_TO_ACTIVE -> SdkCallControlResult.Error.CallCannotBeSetToActive
            CallException.ERROR_CALL_NOT_PERMITTED_AT_PRESENT_TIME -> SdkCallControlResult.Error.CallNotPermittedAtPresentTime
            CallException.ERROR_OPERATION_TIMED_OUT -> SdkCallControlResult.Error.OperationTimedOut
            CallException.ERROR_CALL_DOES_NOT_SUPPORT_HOLD -> SdkCallControlResult.Error.CallDoesNotSupportHold
            CallException.ERROR_BLUETOOTH_DEVICE_IS_NULL -> SdkCallControlResult.Error.BluetoothDeviceIsNull
            else -> SdkCallControlResult.Error.Unknown
        }
    }
}
