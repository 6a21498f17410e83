/*
 * Builds a serializer for maps with string keys and string values, using one String serializer
 * instance for both sides.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

object StringMapSerializerFactory : () -> KSerializer<Map<String, String>> {
    override fun invoke(): KSerializer<Map<String, String>> {
        val serializer = String.serializer()
        return MapSerializer(serializer, serializer)
    }
}
