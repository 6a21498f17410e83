/*
 * Sets up audio state tracking: it checks telecom support to pick an AppStateProvider, launches a
 * PhoneStateForwarder for it on the given scope, then starts the provider with the application.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class InitializeAudioSuspendLambda(
    private val scope: CoroutineScope,
    private val application: Application,
    private val appDependencies: CallStateHolder
) {
    suspend fun initialize() {
        val appStateProvider: AppStateProvider = TelecomCapabilityChecker.checkTelecomSupport()
        scope.launch { PhoneStateForwarder(appStateProvider, appDependencies).run() }
        appStateProvider.start(application)
    }
}
