/*
 * A serializable client message tagged stateRemoved that carries a topic and a list of string
 * values.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("stateRemoved")
internal data class StateRemovedEvent(
    val topic: String,
    val values: List<String>
) : ClientMessage {
    override fun toString(): String = "StateRemoved(topic=$topic, values=$values)"
}
