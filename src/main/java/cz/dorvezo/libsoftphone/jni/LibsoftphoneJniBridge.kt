/*
 * Hands a registered LibsoftphoneJni to native code once: transferToNative returns it and clears
 * the slot, and throws if nothing is registered.
 */
package cz.dorvezo.libsoftphone.jni

import cz.dorvezo.ali.JNI

import kotlin.jvm.JvmStatic

internal object LibsoftphoneJniBridge {
    var registered: LibsoftphoneJni? = null

    @JNI
    @JvmStatic
    private fun transferToNative(): LibsoftphoneJni {
        val registeredJni = registered ?: throw IllegalStateException("LibsoftphoneJni is not registered, cannot transfer to native")
        registered = null
        return registeredJni
    }
}
