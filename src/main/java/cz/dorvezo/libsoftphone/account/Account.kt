/*
 * Describes an account as native reports it. Native gives serialized BasicProp entries keyed by
 * property name. Typed reads go through a config Key, which yields a Prop holding the deserialized
 * value.
 */
package cz.dorvezo.libsoftphone.account

import cz.dorvezo.ali.JNI
import cz.dorvezo.libsoftphone.config.Key
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * An account with its properties, keyed by property name.
 */
interface Account {
    val id: String
    /**
     * Values here are still strings; getCurrentProp and getProp give them deserialized.
     */
    val props: StateFlow<Map<String, BasicProp>>
    val enabled: StateFlow<Boolean>

    /**
     * Returns a one-time read of the current value, while getProp gives a Flow that emits again as
     * the property changes.
     */
    fun getCurrentProp(key: Key<*>): Prop?

    fun getProp(key: Key<*>): Flow<Prop?>

    /**
     * A property value, deserialized for its key, with where it came from and its priority.
     */
    interface Prop {
        val key: String
        val value: Any?
        val source: String
        val priority: Int
    }

    /**
     * A property as native reports it, with its value still serialized.
     */
    @JNI
    data class BasicProp @JNI constructor(
        val key: String,
        val value: String,
        val source: String,
        val priority: Int,
    )
}
