package cz.dorvezo.libsoftphone.impl

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Message reporting changes in the states.
 */
@Serializable
@SerialName("stateChanged")
internal data class StatesChanged(
    val topic: String,
    val values: Map<String, String>
) : ClientMessage {
    /**
     * Topic defaults to "reportedCalls"; the serial name stays "stateChanged".
     */
    constructor(values: Map<String, String>) : this("reportedCalls", values)
}
