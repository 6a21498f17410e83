package cz.dorvezo.libsoftphone.impl

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The "stateRemoved" serial name is what gets serialized, not the class name.
 */
@Serializable
@SerialName("stateRemoved")
internal data class StateRemovedEvent(
    val topic: String,
    val values: List<String>,
)
