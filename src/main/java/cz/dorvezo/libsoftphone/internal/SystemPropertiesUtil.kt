/*
 * Each getter goes through getString, which calls the hidden get method by reflection; the change
 * callbacks are registered the same way.
 */
package cz.dorvezo.libsoftphone.internal

import android.annotation.SuppressLint

/**
 * Reads Android system properties (android.os.SystemProperties is not public API, so it is reached
 * by reflection). A property that is unset or unreadable gives the default.
 */
@SuppressLint("PrivateApi")
object SystemPropertiesUtil {
    /**
     * Looked up once; when it is missing, every getter returns its default and the callbacks do
     * nothing.
     */
    private val systemProperties: Class<*>? = runCatching { Class.forName("android.os.SystemProperties") }.getOrNull()

    @JvmStatic
    fun getString(name: String, default: String?): String? {
        val value = runCatching {
            systemProperties?.getMethod("get", String::class.java)?.invoke(null, name) as String?
        }.getOrNull()
        // An empty value counts as unset, so "" also yields the default.
        return if (value.isNullOrEmpty()) default else value
    }

    /**
     * A value that does not parse gives the default: "42" gives 42, and "4x" gives the default.
     */
    @JvmStatic
    fun getInt(name: String, default: Int?): Int? = getString(name, null)?.toIntOrNull() ?: default

    @JvmStatic
    fun getLong(name: String, default: Long?): Long? = getString(name, null)?.toLongOrNull() ?: default

    /**
     * Calls [callback] whenever any system property changes.
     */
    @JvmStatic
    fun addChangeCallback(callback: Runnable) {
        // Any reflection failure is swallowed, so registration silently does nothing.
        runCatching {
            systemProperties?.getMethod("addChangeCallback", Runnable::class.java)?.invoke(null, callback)
        }
    }

    /**
     * Stops calling [callback] added by [addChangeCallback].
     */
    @JvmStatic
    fun removeChangeCallback(callback: Runnable) {
        runCatching {
            systemProperties?.getMethod("removeChangeCallback", Runnable::class.java)?.invoke(null, callback)
        }
    }
}
