/*
 * Reads and writes TopicRemovedEvent as a structure named topicRemoved with a single required
 * string element, topic, at index 0. The descriptor, the child serializers and both directions all
 * agree on that one index. On reading, the serializer records which elements it read in a bit
 * mask. It passes that mask, with a topic that may still be null, to TopicRemovedEvent's
 * constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // library-internal descriptor, exception and enum serializer

package cz.dorvezo.libsoftphone.impl

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object TopicRemovedSerializer : GeneratedSerializer<TopicRemovedEvent> {
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer()
        )
    }

    override fun deserialize(decoder: Decoder): TopicRemovedEvent {
        val descriptor = this.descriptor
        var topic: String?
        // Bit mask of the fields that were read
        var seen = 1
        val compositeDecoder = decoder.beginStructure(
            descriptor = descriptor
        )
        // Sequential decoders deliver elements in descriptor order without indices, so the single
        // element is read directly and kept counted as seen.
        if (compositeDecoder.decodeSequentially()) {
            topic = compositeDecoder.decodeStringElement(
                descriptor = descriptor,
                index = 0
            )
        } else {
            topic = null
            // In indexed mode nothing is assumed yet, so an input with no topic leaves the mask at
            // 0 and the topic null.
            seen = 0
            var shouldContinue = true
            while (shouldContinue) {
                val elementIndex = compositeDecoder.decodeElementIndex(
                    descriptor = descriptor
                )
                // -1 is the decoder's end-of-structure marker, which ends the loop.
                if (elementIndex != -1) {
                    // Any index other than 0 is rejected instead of skipped; for example, index 1
                    // throws UnknownFieldException(1).
                    if (elementIndex != 0) {
                        throw UnknownFieldException(
                            elementIndex
                        )
                    }
                    topic = compositeDecoder.decodeStringElement(
                        descriptor = descriptor,
                        index = 0
                    )
                    // Bit 0 marks the topic as read. A repeated topic overwrites the earlier value
                    // and leaves the mask at 1.
                    seen = 1
                    continue
                }
                shouldContinue = false
            }
        }
        compositeDecoder.endStructure(
            descriptor = descriptor
        )
        return TopicRemovedEvent(
            seen,
            topic
        )
    }

    override fun serialize(encoder: Encoder, value: TopicRemovedEvent) {
        val descriptor = this.descriptor
        val compositeEncoder = encoder.beginStructure(
            descriptor = descriptor
        )
        // The topic is always written, since the element is declared required.
        compositeEncoder.encodeStringElement(
            descriptor = descriptor,
            index = 0,
            value = value.topic
        )
        compositeEncoder.endStructure(
            descriptor = descriptor
        )
    }

    /**
     * The third argument is the element count and matches the single addElement call below.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "topicRemoved",
            this,
            1
        ).apply {
            // Passing false declares topic as required rather than optional.
            addElement(
                "topic",
                false
            )
        }
}
