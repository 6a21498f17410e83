package cz.dorvezo.libsoftphone.impl

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Encoded under the type name "stateSnapshot"; LinkedHashMap keeps the values in insertion order.
 */
@Serializable
@SerialName("stateSnapshot")
internal data class StateSnapshot(
    val topic: String,
    val values: LinkedHashMap<String, String>
) : ClientMessage
