package cz.dorvezo.forms

/**
 * A form item whose changes are reported under a key of its own.
 */
interface KeyChangingItem {
    fun getKey(): Any
}
