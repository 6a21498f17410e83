/*
 * Converts loosely typed values to Boolean or String without throwing. Numbers count as true
 * unless they truncate to 0, so 0.5 is false.
 */
package cz.dorvezo.util

/** Lenient conversions of loosely typed values, such as stream attributes. */
object Types {
    /** Booleans as they are; "true"/"yes"/"1" and "false"/"no"/"0" in any case; else [default]. */
    @JvmStatic
    fun toBool(value: Any?, default: Boolean): Boolean = when (value) {
        is Boolean -> value
        is Number -> value.toInt() != 0
        is String -> when (value.trim().lowercase()) {
            "true", "yes", "1" -> true
            "false", "no", "0" -> false
            else -> default
        }
        else -> default
    }

    /**
     * Null stays null rather than becoming the text "null".
     */
    @JvmStatic
    fun toString(value: Any?): String? = value?.toString()
}
