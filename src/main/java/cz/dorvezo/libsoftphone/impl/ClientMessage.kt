package cz.dorvezo.libsoftphone.impl

import kotlinx.serialization.Serializable

/**
 * A message the SDK sends over the telemetry WebSocket, encoded with its serial name as the type.
 */
@Serializable
sealed interface ClientMessage
