package cz.dorvezo.startup

import android.content.Context

/**
 * Observer of the startup stages. Each hook has an empty default, so an observer overrides only
 * the stages it takes part in. Every hook runs on the main thread with the application context.
 */
interface DefaultStartupLifecycleObserver {

    /** Before the application services are created. */
    fun onBeforeCreated(context: Context) {}

    /** After the application services are created and started. */
    fun onAfterPersistentServicesStarted(context: Context) {}

    /** After the SDK stage has run. */
    fun onSDKReady(context: Context) {}
}
