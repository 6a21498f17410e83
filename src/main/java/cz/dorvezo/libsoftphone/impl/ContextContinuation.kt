package cz.dorvezo.libsoftphone.impl

import android.app.Application

class ContextContinuation(
    private val outer: CallStateMonitor,
    private val application: Application,
) {
    /**
     * Passes the application it was built with to start and returns its result unchanged.
     */
    suspend fun resume() = outer.start(application)
}
