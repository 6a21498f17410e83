package cz.dorvezo.libsoftphone.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive

/**
 * A named configuration key whose values travel to and from native as strings.
 */
class Key<T>(val name: String, val serializer: KSerializer<T>) {
    override fun toString(): String = "Key($name)"
}

private val json = Json { ignoreUnknownKeys = true }

/**
 * Plain values (strings, numbers, booleans, enum names) are stored as their bare text, structured
 * ones as JSON. Null stays null.
 */
fun <T> Key<T>.serialize(value: T?): String? {
    if (value == null) return null
    val element = json.encodeToJsonElement(serializer, value)
    return if (element is JsonPrimitive) element.content else element.toString()
}

/**
 * Reads a stored string back; a value that doesn't parse for this key gives null.
 */
fun <T> Key<T>.deserialize(value: String): T? =
    runCatching { json.decodeFromString(serializer, value) }.getOrNull()
        ?: runCatching { json.decodeFromJsonElement(serializer, JsonPrimitive(value)) }.getOrNull()

@JvmName("deserializeAny")
fun deserialize(key: Key<*>, value: String): Any? = key.deserialize(value)
