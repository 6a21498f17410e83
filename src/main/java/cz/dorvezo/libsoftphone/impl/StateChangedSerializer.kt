/*
 * Serializes StatesChanged by hand, in the same shape as plugin-generated code, as a two-element
 * structure: a string topic at index 0 and a string-to-string map at index 1. Decoding keeps a bit
 * mask of which elements arrived and passes it to the constructor along with the fields, which may
 * be null. Encoding writes both elements.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // library-internal descriptor, exception and enum serializer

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

@OptIn(InternalSerializationApi::class)
internal object StateChangedSerializer : GeneratedSerializer<StatesChanged> {
    /**
     * The order of these elements fixes indices 0 and 1, which every decode and encode call below
     * uses.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("stateChanged", this, 2).apply {
        addElement("topic", false)
        addElement("values", false)
    }
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = StatesChanged.childSerializers
        // Index 0 is the plain String serializer, and index 1 reuses the map serializer from
        // StatesChanged.childSerializers.
        return arrayOf(String.serializer(), serializers[1].value as KSerializer<*>)
    }
    override fun deserialize(decoder: Decoder): StatesChanged {
        val serialDescriptor = descriptor
        val beginStructure = decoder.beginStructure(serialDescriptor)
        val serializers = StatesChanged.childSerializers
        var topic: String? = null
        var values: Map<String, String>? = null
        // Bit mask of the elements that were read.
        var seen: Int
        // If the format guarantees declaration order, both elements are read directly and the mask
        // becomes 3, with bits 1 and 2 both set.
        if (beginStructure.decodeSequentially()) {
            topic = beginStructure.decodeStringElement(serialDescriptor, 0)
            values = beginStructure.decodeSerializableElement(serialDescriptor, 1, serializers[1].value as DeserializationStrategy<Map<String, String>>, null)
            seen = 3
        } else {
            seen = 0
            var reading = true
            while (reading) {
                // Otherwise the decoder reports element indices until DECODE_DONE, and any index
                // other than 0 or 1 throws UnknownFieldException.
                val decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor)
                when (decodeElementIndex) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        topic = beginStructure.decodeStringElement(serialDescriptor, 0)
                        // For input that holds only a topic, the mask ends at 1 and values stays
                        // null.
                        seen = seen or 1
                    }
                    1 -> {
                        // The map read earlier is passed in as the old value, so a repeated values
                        // element is decoded together with it.
                        values = beginStructure.decodeSerializableElement(serialDescriptor, 1, serializers[1].value as DeserializationStrategy<Map<String, String>>, values)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        beginStructure.endStructure(serialDescriptor)
        return StatesChanged(seen, topic, values)
    }
    override fun serialize(encoder: Encoder, value: StatesChanged) {
        val serialDescriptor = descriptor
        val beginStructure = encoder.beginStructure(serialDescriptor)
        val serializers = StatesChanged.childSerializers
        // Both elements are written every time, whatever the mask held when decoding.
        beginStructure.encodeStringElement(serialDescriptor, 0, value.topic)
        beginStructure.encodeSerializableElement(serialDescriptor, 1, serializers[1].value as SerializationStrategy<Map<String, String>>, value.values)
        beginStructure.endStructure(serialDescriptor)
    }
}
