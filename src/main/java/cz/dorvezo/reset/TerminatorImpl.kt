package cz.dorvezo.reset

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import cz.dorvezo.ali.Log
import cz.dorvezo.android.data.routing.routes.ApplicationTask
import cz.dorvezo.commons.Disposable
import cz.dorvezo.libsoftphone.Instance
import cz.dorvezo.libsoftphone.internal.process.PrivilegedManager
import cz.dorvezo.libsoftphone.internal.process.ProcessImportance
import cz.dorvezo.libsoftphone.internal.service.ElevationStateManager
import cz.dorvezo.startup.ApplicationServices
import cz.dorvezo.startup.Embryo
import com.jakewharton.processphoenix.ProcessPhoenix
import kotlin.system.exitProcess
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

internal open class TerminatorImpl : ApplicationServices.ServiceImpl(), Terminator {

    companion object {

        private val LOG = Log(TerminatorImpl::class.java)

    }

    private val processDeathListeners = mutableListOf<Terminator.BeforeProcessDeathListener>()
    private var terminationHandle: Disposable = Disposable.disposed()

    override fun killProcess() {
        LOG.info("Killing process")
        prepareForProcessTermination()
        finishAllAppTasks()
        // Never returns; listeners and services are handled first because nothing runs after this.
        exitProcess(0)
    }

    override fun restartProcess() {
        LOG.info("Restarting process")

        prepareForProcessTermination()

        lifecycleScope.launch {
            restartProcess(20.seconds)
        }
    }

    /**
     * Launch a new instance of the application and terminate the current process.
     * If anything goes wrong, exit.
     *
     * @param timeOut A maximum time to wait for the termination
     */
    protected open suspend fun restartProcess(
        timeOut: Duration = 20.seconds,
        intent: Intent? = null
    ) {
        // We still want to do the normal process termination no matter what (exit the app even if there is an error)
        try {
            // coroutineScope lets the early return skip straight to the fallback kill below.
            coroutineScope {
                // Triggering rebirth launches an activity, which this process has to be allowed to do.
                if (!ProcessImportance.getCurrent().canLaunchActivities()) return@coroutineScope
                withTimeout(timeOut) {
                    finishAllAppTasks()
                    ProcessPhoenix.triggerRebirth(this@TerminatorImpl,
                        intent ?: ApplicationTask.Main.createIntent(this@TerminatorImpl))
                    // Suspends until the timeout cancels it; a successful rebirth ends the process
                    // before then, so reaching the fallback means the restart did not take effect.
                    awaitCancellation()
                }
            }
        } catch (ex: Throwable) {
            LOG.error("Restart attempt failed: %s", ex)
        }
        // Reached on every path that leaves this process alive: activities not allowed, timeout,
        // or any thrown error.
        LOG.error("Failed to restart process, falling back to killing it")
        finishAllAppTasks()
        exitProcess(0)
    }

    override fun clearApplicationUserData() {
        LOG.info("Clearing application user data")
        triggerBeforeProcessDeathListeners()

        finishAllAppTasks()
        ContextCompat.getSystemService(this, ActivityManager::class.java)?.clearApplicationUserData()
    }

    override fun startDeathLoop(
        timeout: Duration,
        onObituaryWritten: () -> Unit,
    ) {
        LOG.info("Starting death loop, timeout=$timeout")
        // The timeout is passed in whole milliseconds, e.g. 1.5 seconds becomes 1500.
        terminationHandle = Instance.State.requestTermination(
            timeout.inWholeMilliseconds) {
            onObituaryWritten()
        }
    }

    override fun addBeforeProcessDeathListener(listener: Terminator.BeforeProcessDeathListener): Disposable {
        processDeathListeners.add(listener)
        // Once the listeners have been triggered, the list is already cleared and this removal
        // does nothing.
        return Disposable.fromRunnable { processDeathListeners.remove(listener) }
    }

    private fun triggerBeforeProcessDeathListeners() {
        LOG.info("Triggering ${processDeathListeners.size} before-process-death listeners")
        runCatching {
            // The list is copied and cleared before calling, so each listener runs at most once
            // even if another termination path triggers again, and a listener disposing itself
            // does not alter the list being iterated.
            val listeners = processDeathListeners.toList()
            processDeathListeners.clear()
            // One failing listener is logged and keeps none of the others from running.
            listeners.forEach { listener ->
                runCatching { listener.onBeforeProcessDeath() }
                    .onFailure { LOG.error("Before-process-death listener failed: %s", it) }
            }
        }
    }

    /**
     * Each step has its own runCatching so one failure never skips the steps after it.
     */
    protected fun prepareForProcessTermination() {
        LOG.info("Preparing for process termination")
        runCatching {
            // Reset the state, to start anew on the next life
            // of the process
            Embryo.startupHandler.lifecycle.resetState()
        }
        triggerBeforeProcessDeathListeners()

        runCatching { ElevationStateManager.getInstance().forceStop() }
        runCatching { PrivilegedManager.getInstance().stopAll() }
    }

    /**
     * Finish and remove all tasks of the application.
     */
    override fun finishAllAppTasks() {
        LOG.info("Finishing all app tasks")
        runCatching {
            (getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.appTasks?.forEach {
                it.finishAndRemoveTask()
            }
        }
    }
}
