package cz.dorvezo.libsoftphone.impl

import android.app.Application

class ApplicationInitializer(
    private val installer: AudioRouteReceiver,
    private val application: Application,
) {
    /**
     * Returns only after registerAndAwait returns for this application.
     */
    suspend fun run() {
        installer.registerAndAwait(application)
    }
}
