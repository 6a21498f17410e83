/*
 * Wraps one legacy preference key with a typed reader and writer over a single SharedPreferences
 * file. The string() and boolean() factories build the reader with its default and the writer.
 * Each get or set opens the store from the application context, so nothing is cached here.
 */
package cz.dorvezo.preferences

import android.content.Context
import android.content.SharedPreferences
import cz.dorvezo.startup.Embryo

/**
 * A legacy preference: a value stored under [name] in the application's shared preferences,
 * read with [get] (the default when unset) and written with [set].
 */
class PreferenceItem<T> internal constructor(
    val name: String,
    private val read: SharedPreferences.(String) -> T,
    private val write: SharedPreferences.Editor.(String, T) -> Unit,
) {
    fun get(): T = store().read(name)

    fun set(value: T) {
        // apply() makes the change visible in memory at once and writes it to disk in the
        // background, without waiting.
        store().edit().apply { write(name, value) }.apply()
    }

    companion object {
        /** The shared preferences every legacy preference lives in. */
        @JvmStatic
        fun store(): SharedPreferences = Embryo.getApplicationCtx()
            .let { it.getSharedPreferences(it.packageName + "_preferences", Context.MODE_PRIVATE) }

        internal fun string(name: String, default: String = "") =
            PreferenceItem(name, { getString(it, default) ?: default }, { key, value -> putString(key, value) })

        internal fun boolean(name: String, default: Boolean = false) =
            PreferenceItem(name, { getBoolean(it, default) }, { key, value -> putBoolean(key, value) })
    }
}
