/*
 * Reads and writes TrackingTelecomError as a structure named TelecomError with two required
 * elements, error and then severity, each handled by its serializer from
 * TrackingTelecomError.lazySerializers. Decoding records which elements it read in a bit mask that
 * is passed to the constructor. Encoding always writes both elements in that order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // library-internal descriptor, exception and enum serializer

package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.observer.TelecomErrorSeverity
import cz.dorvezo.libsoftphone.telecom.CallControlResult
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object TelecomErrorSerializer : GeneratedSerializer<TrackingTelecomError> {
    /**
     * Indices 0 and 1 must match the order of lazySerializers and the indices used in both
     * methods; false marks each element as not optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "TelecomError",
        generatedSerializer = this,
        elementsCount = 2
    ).apply {
        addElement("error", false)
        addElement("severity", false)
    }

    /**
     * Reading value on each Lazy creates that element serializer on first use.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
        TrackingTelecomError.lazySerializers[0].value,
        TrackingTelecomError.lazySerializers[1].value
    )

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): TrackingTelecomError {
        val composite = decoder.beginStructure(descriptor)
        val serializers = TrackingTelecomError.lazySerializers
        var error: CallControlResult.Error? = null
        var severity: TelecomErrorSeverity? = null
        // Bit mask of the elements that were read
        var seen: Int

        // When the format decodes sequentially, elements arrive in declared order, so both are
        // read directly and seen becomes 3, with bits 0 and 1 both set.
        if (composite.decodeSequentially()) {
            error = composite.decodeSerializableElement(
                descriptor, 0, serializers[0].value as KSerializer<CallControlResult.Error?>, null
            )
            severity = composite.decodeSerializableElement(
                descriptor, 1, serializers[1].value as KSerializer<TelecomErrorSeverity?>, null
            )
            seen = 3
        } else {
            seen = 0
            var reading = true
            while (reading) {
                // Elements may come in any order or repeat, and a repeat passes the earlier value
                // as the old one. Any index other than 0, 1 or DECODE_DONE throws
                // UnknownFieldException.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        error = composite.decodeSerializableElement(
                            descriptor, 0, serializers[0].value as KSerializer<CallControlResult.Error?>, error
                        )
                        seen = seen or 1
                    }
                    1 -> {
                        severity = composite.decodeSerializableElement(
                            descriptor, 1, serializers[1].value as KSerializer<TelecomErrorSeverity?>, severity
                        )
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // Absent elements stay null. For example, if only severity was read, seen is 2 and error
        // is null, and the constructor receives that mask together with both values.
        return TrackingTelecomError(seen, error, severity)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: TrackingTelecomError) {
        val composite = encoder.beginStructure(descriptor)
        val serializers = TrackingTelecomError.lazySerializers
        composite.encodeSerializableElement(
            descriptor, 0, serializers[0].value as KSerializer<CallControlResult.Error?>, value.error
        )
        composite.encodeSerializableElement(
            descriptor, 1, serializers[1].value as KSerializer<TelecomErrorSeverity?>, value.severity
        )
        composite.endStructure(descriptor)
    }
}
