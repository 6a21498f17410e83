/*
 * Defines the serializable stateSnapshot client message: a topic plus string key/value pairs. The
 * secondary constructor builds it from fields a decoder may have left missing. It reads each field
 * through readIn with the seen value and StateSnapshotSerializer's descriptor.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.serialization.SerialName
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer

@Serializable
@SerialName("stateSnapshot")
internal data class StateSnapshot(
    val topic: String,
    val values: LinkedHashMap<String, String>
) : ClientMessage {
    constructor(seen: Int, topic: String?, values: Map<String, String>?) : this(
        topic.readIn(seen, 3, StateSnapshotSerializer.descriptor),
        LinkedHashMap(values.readIn(seen, 3, StateSnapshotSerializer.descriptor)),
    )

    companion object {
        // Element serializers by index, as StateSnapshotSerializer reads them.
        val childSerializers: Array<Lazy<KSerializer<*>>> =
            arrayOf(lazy { String.serializer() }, lazy(StringMapSerializerProvider))
    }
}
