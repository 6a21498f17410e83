/*
 * Converts StateSnapshot to and from a two-element structure: a topic string and a
 * string-to-string map. The descriptor fixes the element names and indices. serialize writes both
 * elements in index order. deserialize reads them either sequentially or by index, and records
 * which elements arrived in a bit mask. That mask goes to the StateSnapshot constructor along with
 * the values. The map's serializer is taken from StateSnapshot.childSerializers at index 1.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // library-internal descriptor, exception and enum serializer

@file:OptIn(InternalSerializationApi::class)

package cz.dorvezo.libsoftphone.impl

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object StateSnapshotSerializer : GeneratedSerializer<StateSnapshot> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "stateSnapshot",
            this,
            2,
        ).apply {
            // Both elements are declared non-optional, so the format is expected to supply each
            // one.
            addElement("topic", false)
            addElement("values", false)
        }

    /**
     * Index 0 uses the plain String serializer, and index 1 reads the lazy map serializer's value.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        StateSnapshot.childSerializers.let { arrayOf<KSerializer<*>>(String.serializer(), it[1].value as KSerializer<*>) }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): StateSnapshot {
        val composite = decoder.beginStructure(descriptor)
        val objectSerializers = StateSnapshot.childSerializers

        var conTop: String? = null
        var conBot: Map<String, String>? = null
        // Bit mask of the elements that were read
        var seen: Int
        // A sequential decoder delivers both elements in order, so the mask is set to 3 (bits 0
        // and 1) without counting.
        if (composite.decodeSequentially()) {
            conTop = composite.decodeStringElement(descriptor, 0)
            conBot = composite.decodeSerializableElement(
                descriptor,
                1,
                objectSerializers[1].value as DeserializationStrategy<Map<String, String>>,
                null,
            )
            seen = 3
        } else {
            var cond = true
            seen = 0
            // Elements arrive in any order until DECODE_DONE, and each one sets its bit. For
            // example, reading only the topic leaves seen = 1 and conBot null. An unknown index
            // throws UnknownFieldException.
            while (cond) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> cond = false
                    0 -> {
                        conTop = composite.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        conBot =
                            composite.decodeSerializableElement(
                                descriptor,
                                1,
                                objectSerializers[1].value as DeserializationStrategy<Map<String, String>>,
                                conBot,
                            )
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // Any value whose bit is unset reaches the constructor as null.
        return StateSnapshot(seen, conTop, conBot)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(
        encoder: Encoder,
        value: StateSnapshot,
    ) {
        val objectSerializers = StateSnapshot.childSerializers
        // endStructure runs on the encoder that beginStructure returned, after both elements are
        // written.
        encoder.beginStructure(descriptor).apply {
            encodeStringElement(descriptor, 0, value.topic)
            encodeSerializableElement(
                descriptor,
                1,
                objectSerializers[1].value as SerializationStrategy<Map<String, String>>,
                value.values
            )
        }.endStructure(descriptor)
    }
}
