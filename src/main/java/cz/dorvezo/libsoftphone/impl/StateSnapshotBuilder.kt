/*
 * Every writer method and both views use the same map, so a repeated key overwrites its value but
 * keeps its first position; reportValue stores a null value as the text "null".
 */
package cz.dorvezo.libsoftphone.impl

/**
 * Collects the values of one topic, in insertion order, for a state message.
 */
class StateSnapshotBuilder {
    val values: LinkedHashMap<String, String> = LinkedHashMap()
    val props: MutableMap<String, String> get() = values
    val states: Map<String, String> get() = values

    fun put(key: String, value: String) {
        values[key] = value
    }

    operator fun set(key: String, value: String) = put(key, value)

    fun add(key: String, value: String) = put(key, value)

    fun addEntry(key: String, value: String) = put(key, value)

    fun report(key: String, value: String) = put(key, value)

    fun reportValue(key: String, value: Any?) = put(key, value.toString())
}
