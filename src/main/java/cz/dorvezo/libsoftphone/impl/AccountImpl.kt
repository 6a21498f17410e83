/*
 * Keeps an account's properties in a mutable state flow keyed by key name, and offers both a
 * one-shot deserialized lookup of one property and a flow view of it.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.account.Account
import cz.dorvezo.libsoftphone.config.Key
import cz.dorvezo.libsoftphone.config.deserialize
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

data class AccountImpl(
    override val id: String,
    override val props: MutableStateFlow<Map<String, Account.BasicProp>>,
    override val enabled: MutableStateFlow<Boolean>,
) : Account {
    override fun getCurrentProp(key: Key<*>): Account.Prop? =
        props.value[key.name]?.let { prop ->
            val value = key.deserialize(prop.value) ?: return null
            AccountPropImpl(prop.key, value, prop.source, prop.priority)
        }

    override fun getProp(key: Key<*>): Flow<Account.Prop?> = KeyedFlow(props, key) as Flow<Account.Prop?>
}
