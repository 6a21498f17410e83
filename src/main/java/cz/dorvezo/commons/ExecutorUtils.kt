package cz.dorvezo.commons

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ExecutorUtils {
    /** An executor running its tasks one at a time on one thread called [name]. */
    @JvmStatic
    fun createSingleThreadExecutor(
        name: String,
        exceptionHandler: Thread.UncaughtExceptionHandler? = null,
    ): ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, name).apply {
            if (exceptionHandler != null) uncaughtExceptionHandler = exceptionHandler
        }
    }
}
