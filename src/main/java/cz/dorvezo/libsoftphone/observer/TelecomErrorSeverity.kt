/*
 * Serializable rating of how serious a telecom error reported to the observer is.
 */
package cz.dorvezo.libsoftphone.observer

import kotlinx.serialization.Serializable

@Serializable
enum class TelecomErrorSeverity {
    Warning,
    Error,
}
