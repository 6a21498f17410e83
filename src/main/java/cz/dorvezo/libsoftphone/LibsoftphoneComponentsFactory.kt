/*
 * Lets the application supply its own telecom strategy. The strategy is built from the Application
 * and a CoroutineScope, and the strategy's work can run in that scope.
 */
package cz.dorvezo.libsoftphone

import android.app.Application
import cz.dorvezo.libsoftphone.telecom.TelecomStrategy
import kotlinx.coroutines.CoroutineScope

/**
 * Lets the application supply its own parts; null keeps the library's own.
 */
interface LibsoftphoneComponentsFactory {
    fun createTelecomStrategy(application: Application, scope: CoroutineScope): TelecomStrategy?
}
