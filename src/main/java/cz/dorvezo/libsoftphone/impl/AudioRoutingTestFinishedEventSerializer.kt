@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // library-internal descriptor, exception and enum serializer

package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioRoutingTestResult
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for AudioRoutingTestFinishedEvent under the name "TelecomSystemAudioRoutingTestFinished".
 * Element 0 is "success" and element 1 is the nullable "failReason"; both are required.
 */
@OptIn(InternalSerializationApi::class)
internal object AudioRoutingTestFinishedEventSerializer : GeneratedSerializer<AudioRoutingTestFinishedEvent> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "TelecomSystemAudioRoutingTestFinished",
        generatedSerializer = this,
        elementsCount = 2
    ).apply {
        addElement("success", false)
        addElement("failReason", false)
    }

    @Suppress("UNCHECKED_CAST")
    private val failReasonSerializer: KSerializer<AudioRoutingTestResult.FailureReason?>
        get() = (AudioRoutingTestFinishedEvent.`$childSerializers`[1].value as KSerializer<AudioRoutingTestResult.FailureReason>).nullable

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(BooleanSerializer, failReasonSerializer)

    override fun deserialize(decoder: Decoder): AudioRoutingTestFinishedEvent {
        val composite = decoder.beginStructure(descriptor)
        var success = false
        var failReason: AudioRoutingTestResult.FailureReason? = null
        // Bit mask of the elements that were read
        var seen = 0
        if (composite.decodeSequentially()) {
            success = composite.decodeBooleanElement(descriptor, 0)
            failReason = composite.decodeNullableSerializableElement(descriptor, 1, failReasonSerializer, null)
            seen = 3
        } else {
            while (true) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        success = composite.decodeBooleanElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        failReason = composite.decodeNullableSerializableElement(descriptor, 1, failReasonSerializer, failReason)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // The constructor throws when an element was missing from the input.
        return AudioRoutingTestFinishedEvent(seen, success, failReason)
    }

    override fun serialize(encoder: Encoder, value: AudioRoutingTestFinishedEvent) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeBooleanElement(descriptor, 0, value.success)
        composite.encodeNullableSerializableElement(descriptor, 1, failReasonSerializer, value.failReason)
        composite.endStructure(descriptor)
    }
}
