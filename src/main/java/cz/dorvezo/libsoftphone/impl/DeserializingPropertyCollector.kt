package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.account.Account
import cz.dorvezo.libsoftphone.config.Key
import cz.dorvezo.libsoftphone.config.deserialize

import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] that looks up the basic property named by [key] in a property map
 * and deserializes its value to type [T] before passing it downstream.
 */
class DeserializingPropertyCollector<T : Any>(
    private val downstream: FlowCollector<Account.Prop?>,
    private val key: Key<T>,
) : FlowCollector<Map<String, Account.BasicProp>> {
    override suspend fun emit(properties: Map<String, Account.BasicProp>) {
        val prop = properties[key.name]
        // Emits null both when the key is absent and when deserialization yields null, so
        // downstream cannot tell a missing property from an unparsable one.
        downstream.emit(
            if (prop == null) null
            else deserialize<T>(key, prop.value)?.let { AccountPropImpl(prop.key, it, prop.source, prop.priority) }
        )
    }
}
