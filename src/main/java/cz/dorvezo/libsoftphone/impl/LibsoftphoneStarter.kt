/*
 * Wraps the library's internal startup as a suspending callable, passing the stored application
 * and JNI bridge.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application
import cz.dorvezo.libsoftphone.jni.LibsoftphoneJni

internal class LibsoftphoneStarter(
    private val application: Application,
    private val jni: LibsoftphoneJni,
) {
    suspend operator fun invoke() {
        LibsoftphoneStartup.startInternal(application = application, libsoftphoneJni = jni)
    }
}
