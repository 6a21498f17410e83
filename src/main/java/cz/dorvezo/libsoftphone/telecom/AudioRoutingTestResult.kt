/*
 * Closed set of routing test outcomes: a singleton Success, or a Failure carrying a serializable
 * reason.
 */
package cz.dorvezo.libsoftphone.telecom

import kotlinx.serialization.Serializable

/**
 * The result of testing the system audio routing on this device.
 */
sealed interface AudioRoutingTestResult {
    data object Success : AudioRoutingTestResult

    data class Failure(val reason: FailureReason) : AudioRoutingTestResult

    @Serializable
    enum class FailureReason {
        SystemStrategyNotAvailable,
        UnknownError,
    }
}
