/*
 * Serializable closed hierarchy of call control outcomes: one Success object and a sealed family
 * of singleton errors. requireSuccess turns any error into a CallException that carries that
 * error. Suspending call paths can then rely on exceptions instead of checking each result.
 */
package cz.dorvezo.libsoftphone.telecom

import kotlinx.serialization.Serializable

/**
 * The outcome of a [CallControlScope.CallControlEvent]. The errors below Unknown mirror the
 * androidx.core.telecom error codes.
 */
@Serializable
sealed interface CallControlResult {
    @Serializable
    data object Success : CallControlResult

    @Serializable
    sealed interface Error : CallControlResult {
        @Serializable
        data object Unknown : Error

        @Serializable
        data object TelecomBugAutofixFailed : Error

        @Serializable
        data object FailedToSetAudioRoute : Error

        @Serializable
        data object CannotHoldCurrentActiveCall : Error

        @Serializable
        data object CallIsNotBeingTracked : Error

        @Serializable
        data object CallCannotBeSetToActive : Error

        @Serializable
        data object CallNotPermittedAtPresentTime : Error

        @Serializable
        data object OperationTimedOut : Error

        @Serializable
        data object CallDoesNotSupportHold : Error

        @Serializable
        data object BluetoothDeviceIsNull : Error
    }
}

/**
 * Throws [CallException] when the result is an error.
 */
fun CallControlResult.requireSuccess() {
    // Success returns normally; every Error subtype throws.
    if (this is CallControlResult.Error) throw CallException(this)
}
