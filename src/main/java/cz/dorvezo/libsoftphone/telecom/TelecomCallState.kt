/*
 * The possible states of a call as the telecom stack sees it, serializable so they can be stored
 * or sent. Disconnected is the only state that carries data, so two Disconnected values are equal
 * only when their causes are equal.
 */
package cz.dorvezo.libsoftphone.telecom

import kotlinx.serialization.Serializable

/**
 * The state of a call as reported to the telecom stack.
 */
@Serializable
sealed interface TelecomCallState {
    @Serializable
    data object Ringing : TelecomCallState

    @Serializable
    data object RingingSilenced : TelecomCallState

    @Serializable
    data object Active : TelecomCallState

    @Serializable
    data object Inactive : TelecomCallState

    @Serializable
    data object WaitingToConnect : TelecomCallState

    @Serializable
    data class Disconnected(val cause: DisconnectCause) : TelecomCallState

    /**
     * True while the call is Active; a held (Inactive) call is not active.
     */
    fun isActive(): Boolean = this == Active
}
