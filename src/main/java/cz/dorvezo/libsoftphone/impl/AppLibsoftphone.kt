package cz.dorvezo.libsoftphone.impl

import android.app.Application
import android.content.Context
import cz.dorvezo.libsoftphone.LibsoftphoneComponentsFactory
import cz.dorvezo.libsoftphone.telecom.TelecomStrategy
import kotlinx.coroutines.CoroutineScope

/**
 * The SDK as the app's startup builds it (ApplicationServices.sdkStarter): one LibsoftphoneImpl
 * with the library's own parts, started on the engine.
 */
internal object AppLibsoftphone : LibsoftphoneComponentsFactory {
    var instance: LibsoftphoneImpl? = null

    fun start(context: Context) {
        val libsoftphone = LibsoftphoneImpl(context.applicationContext as Application, this)
        instance = libsoftphone
        libsoftphone.startLibsoftphone()
    }

    // The app supplies no telecom strategy of its own.
    override fun createTelecomStrategy(application: Application, scope: CoroutineScope): TelecomStrategy? = null
}
