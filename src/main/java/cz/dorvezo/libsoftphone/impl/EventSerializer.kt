package cz.dorvezo.libsoftphone.impl

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An event with its [topic] and [content].
 */
@Serializable
@SerialName("event")
internal data class EventMessage(
    /* Topic of the event. */
    val topic: String,
    /* Content of the event in the format of its [topic]. */
    val content: String
)
