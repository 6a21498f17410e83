/*
 * Looks up optional string resources by name at run time, so builds can supply or omit them.
 */
package cz.dorvezo.util

import android.content.Context

/** Reads values a whitelabel build puts into the app's resources. */
object WhitelabelUtil {
    /** The string resource called [name], or [defaultValue] when this build has none or it is empty. */
    @JvmStatic
    fun getResValue(context: Context, name: String, defaultValue: String?): String? {
        val id = context.resources.getIdentifier(name, "string", context.packageName)
        // getIdentifier gives 0 for a name with no string resource in this package.
        if (id == 0) return defaultValue
        return context.getString(id).ifEmpty { defaultValue }
    }
}
