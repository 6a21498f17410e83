/*
 * Reads named preference values from native without type checks.
 */
package cz.dorvezo.libsoftphone

/**
 * Native preference values.
 */
object Preferences {
    /**
     * A read-only key whose value is read from native; [get] throws [UnsatisfiedLinkError] when
     * native preferences are not available.
     */
    class ROKey<T>(val name: String) {
        /**
         * T is erased at runtime, so the cast checks nothing here. A value of the wrong type fails
         * with ClassCastException only where the caller uses it as T.
         */
        fun get(): T {
            @Suppress("UNCHECKED_CAST")
            return nativeGet(name) as T
        }
    }

    @JvmStatic
    private external fun nativeGet(name: String): Any?
}
