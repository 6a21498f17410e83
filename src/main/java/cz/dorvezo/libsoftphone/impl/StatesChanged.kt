/*
 * Client message serialized under the type name stateChanged, carrying a topic and a
 * string-to-string map of values.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.serialization.SerialName
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer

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
     * Defaults the topic to reportedCalls.
     */
    constructor(values: Map<String, String>) : this("reportedCalls", values)

    /**
     * Passes each field through readIn with the same seen value, 3, and the descriptor of
     * StateChangedSerializer.
     */
    constructor(seen: Int, topic: String?, values: Map<String, String>?) : this(
        topic.readIn(seen, 3, StateChangedSerializer.descriptor),
        values.readIn(seen, 3, StateChangedSerializer.descriptor),
    )

    companion object {
        // Element serializers by index, as StateChangedSerializer reads them.
        val childSerializers: Array<Lazy<KSerializer<*>>> =
            arrayOf(lazy { String.serializer() }, lazy(StringMapSerializerFactory))
    }
}
