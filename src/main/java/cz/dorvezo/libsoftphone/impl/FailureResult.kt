/*
 * Wraps a throwable as a WebSocketEvent that prints as Failure(throwable=...).
 */
package cz.dorvezo.libsoftphone.impl

internal data class FailureResult(val throwable: Throwable) : WebSocketEvent {
    override fun toString(): String = "Failure(throwable=$throwable)"
}
