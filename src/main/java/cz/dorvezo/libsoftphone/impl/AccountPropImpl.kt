/*
 * Holds one account property as an immutable value of key, value, source and priority. Equality,
 * hashing and text all use every one of the four fields, so two props are equal only when each
 * field matches, including a null value on both sides.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.account.Account

internal class AccountPropImpl(
    override val key: String,
    override val value: Any?,
    override val source: String,
    override val priority: Int,
) : Account.Prop {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountPropImpl) return false

        if (key != other.key) return false
        if (value != other.value) return false
        if (source != other.source) return false
        return priority == other.priority
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        // A null value contributes 0 here, which stays consistent with equals treating two null
        // values as equal.
        result = 31 * result + (value?.hashCode() ?: 0)
        result = 31 * result + source.hashCode()
        result = 31 * result + priority.hashCode()
        return result
    }

    override fun toString(): String {
        return "PropImpl(key=$key, value=$value, source=$source, priority=$priority)"
    }
}
