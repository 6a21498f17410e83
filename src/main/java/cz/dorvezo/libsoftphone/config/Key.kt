/*
 * Stores typed configuration values as strings through a key's serializer, and reads them back.
 * serialize writes string-valued JSON (text, enum names) bare and everything else as JSON text.
 * deserialize reads JSON first and falls back to the bare string, so both stored forms read back.
 */
package cz.dorvezo.libsoftphone.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive

/**
 * A named configuration key whose values are stored as strings: text and enum values as
 * themselves, everything else as JSON.
 */
open class Key<T>(val name: String, val serializer: KSerializer<T>) {
    /**
     * Gives just the name, so a key's serializer never shows in logs.
     */
    override fun toString(): String = "Key($name)"
}

/**
 * Shared by both directions. Fields of a stored JSON object that the type lacks are skipped
 * instead of failing the decode.
 */
private val json = Json { ignoreUnknownKeys = true }

/**
 * The stored form of [value]; null for a null value.
 */
fun <T> Key<T>.serialize(value: T?): String? {
    // Example: the String "hi" is stored as hi without quotes, an enum as its name, the Int 3 as
    // 3, and a list of 1 and 2 as [1,2].
    if (value == null) return null
    val element = json.encodeToJsonElement(serializer, value)
    // Only string primitives are unwrapped, so numbers, booleans, objects and arrays stay in their
    // JSON text.
    return if (element is JsonPrimitive && element.isString) element.content else element.toString()
}

/**
 * The value stored as [value]; null when it does not parse as this key's type.
 */
fun <T> Key<T>.deserialize(value: String): T? =
    runCatching { json.decodeFromString(serializer, value) }
        .recoverCatching { json.decodeFromJsonElement(serializer, JsonPrimitive(value)) }
        .getOrNull()

/**
 * The extension above compiles to a static deserialize(Key, String), so this function needs a
 * different JVM name to avoid a clash. Java callers use deserializeKey.
 */
@JvmName("deserializeKey")
fun <T> deserialize(key: Key<T>, value: String): T? = key.deserialize(value)
