/*
 * Exposes the library's debug flag to Java and Kotlin as a static call.
 */
package cz.dorvezo.libsoftphone.internal.util

import cz.dorvezo.libsoftphone.SDK

object AssertUtil {
    /**
     * Debug-only checks run when the library is a debug build.
     */
    @JvmStatic
    fun isDebug(): Boolean = SDK.debug
}
