/*
 * Drives the application's startup as a sequence of stages. Each stage runs its observer callbacks
 * and service calls, then records itself in the shared StartupLifecycle. tryLifecycleUpgrade runs
 * every missing stage in enum order, and the observers come from a registrar the manifest names,
 * created on first use. Failures inside a stage are logged by report and never stop the sequence.
 */
package cz.dorvezo.startup

import android.app.Application
import android.content.ComponentName
import android.content.pm.PackageManager
import android.util.Log
import cz.dorvezo.startup.StartupLifecycle.State

/**
 * Runs the startup stages in the order of [StartupLifecycle.State]:
 * - Created: the observers' onBeforeCreated, then the application services are created and started;
 * - PersistentServicesStarted: the services' onInitServicesStarted, then the observers'
 *   onAfterPersistentServicesStarted;
 * - SDKStarted: the SDK is started;
 * - Ready: the services' onRuntimeServicesStarted, then the observers' onSDKReady.
 * A stage whose work fails reports it and the stages after it still run.
 */
class StartupHandler internal constructor(private val application: Application) {

    val lifecycle = StartupLifecycle()

    internal val services = ApplicationServices(application)

    private val observers: ObserverRegistrar.ObserverBundle by lazy {
        ObserverRegistrar.ObserverBundle().also { bundle -> createRegistrar()?.registerStartupObserver(bundle) }
    }

    /**
     * Runs every stage after the current one up to [target], on behalf of [requester].
     * Returns false when the lifecycle already is at or past [target].
     */
    fun tryLifecycleUpgrade(target: State, requester: ComponentName): Boolean {
        // Example: at Created, a target of Created or Initial runs nothing and returns false.
        if (lifecycle.state >= target) return false
        Log.i(TAG, "Upgrading startup from ${lifecycle.state} to $target for ${requester.flattenToShortString()}")
        // The filter builds its list before any stage runs, so the current state is read once;
        // from Initial to Ready this runs Created, PersistentServicesStarted, SDKStarted and Ready
        // in that order.
        State.entries.filter { it > lifecycle.state && it <= target }.forEach { runStage(it) }
        return true
    }

    private fun runStage(stage: State) {
        when (stage) {
            State.Initial -> Unit
            State.Created -> {
                // The first use of observers here loads the registrar. Each observer is wrapped on
                // its own, so one that throws does not skip the rest, and all of them run before
                // the services are created.
                observers.forEach { report(stage) { it.onBeforeCreated(application) } }
                report(stage) { services.create() }
            }
            State.PersistentServicesStarted -> {
                report(stage) { services.initServicesStarted() }
                observers.forEach { report(stage) { it.onAfterPersistentServicesStarted(application) } }
            }
            State.SDKStarted -> {
                val starter = ApplicationServices.sdkStarter
                // A missing starter only logs a warning; the state still advances to SDKStarted.
                if (starter == null) Log.w(TAG, "SDKStarted: no SDK in the build, the SDK is not started")
                else report(stage) { starter(application) }
            }
            State.Ready -> {
                report(stage) { services.runtimeServicesStarted() }
                observers.forEach { report(stage) { it.onSDKReady(application) } }
            }
        }
        // Reached even when the work above failed, because report swallows every Exception; moveTo
        // rejects any stage that is not above the current one.
        lifecycle.moveTo(stage)
        Log.i(TAG, "Reached $stage")
    }

    /**
     * Only Exception is caught; an Error escapes to the caller and the stage is not recorded.
     */
    private inline fun report(stage: State, block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            Log.e(TAG, "$stage: ${e.javaClass.simpleName}: ${e.message}", e)
        }
    }

    /** The registrar the manifest names in the application's meta-data, if any. */
    private fun createRegistrar(): ObserverRegistrar? {
        val name = application.packageManager
            .getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString(ObserverRegistrar.META_DATA_NAME)
        if (name == null) {
            Log.w(TAG, "No ${ObserverRegistrar.META_DATA_NAME} in the manifest")
            return null
        }
        // Any failure, such as an unknown class, no no-argument constructor or a class that is not
        // an ObserverRegistrar, is logged and yields null, which leaves the bundle empty.
        return runCatching { Class.forName(name).getDeclaredConstructor().newInstance() as ObserverRegistrar }
            .onFailure { Log.e(TAG, "Registrar $name cannot be created: $it") }
            .getOrNull()
    }

    internal fun stop() = services.stop()

    companion object {
        const val TAG = "Startup"
    }
}
