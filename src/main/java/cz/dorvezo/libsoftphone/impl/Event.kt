/*
 * Serializable client message carrying a topic and content, tagged "event".
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("event")
@Serializable
data class Event(val topic: String, val content: String) : ClientMessage
