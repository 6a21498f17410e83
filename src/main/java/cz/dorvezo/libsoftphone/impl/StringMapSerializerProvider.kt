/*
 * Each call builds a fresh serializer for string-to-string maps, backed by LinkedHashMap, so
 * decoded maps keep their entries in encoded order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // library-internal LinkedHashMap and String serializers

package cz.dorvezo.libsoftphone.impl

import kotlinx.serialization.internal.LinkedHashMapSerializer
import kotlinx.serialization.internal.StringSerializer

internal object StringMapSerializerProvider :
    Function0<LinkedHashMapSerializer<String, String>> {
    override operator fun invoke(): LinkedHashMapSerializer<String, String> =
        LinkedHashMapSerializer(StringSerializer, StringSerializer)
}
