/*
 * Ends the app's process or wipes its data, and tells registered listeners just before.
 * startDeathLoop hands the ending to the native engine and calls back once its obituary is
 * written.
 */
package cz.dorvezo.reset

import cz.dorvezo.commons.Disposable
import cz.dorvezo.startup.ApplicationServices
import kotlin.time.Duration

/**
 * Ends the application's process: killing it, restarting it, wiping the app's data, or letting
 * the native engine end it.
 */
interface Terminator : ApplicationServices.Service {
    fun killProcess()

    fun restartProcess()

    fun clearApplicationUserData()

    /** Asks the engine to write its obituary and end the process within [timeout]. */
    fun startDeathLoop(timeout: Duration, onObituaryWritten: () -> Unit)

    fun addBeforeProcessDeathListener(listener: BeforeProcessDeathListener): Disposable

    fun finishAllAppTasks()

    /** Called once, before the process ends or its data is wiped. */
    fun interface BeforeProcessDeathListener {
        fun onBeforeProcessDeath()
    }
}
