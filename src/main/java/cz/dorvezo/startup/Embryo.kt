/*
 * Android application class that stores itself for the static accessors, builds the StartupHandler
 * and drives it straight to the Ready stage in onCreate, then stops the services in onTerminate.
 * The accessors work only after onCreate has assigned instance and startupHandler.
 */
package cz.dorvezo.startup

import android.app.Application
import android.content.ComponentName
import android.content.Context

/**
 * The application base: keeps the application for the static accessors and runs the startup
 * stages (see [StartupHandler]) from onCreate.
 */
open class Embryo : Application() {

    override fun onCreate() {
        super.onCreate()
        // Assigned before the handler runs any stage, so code called from the stages can already
        // use getApplicationCtx.
        instance = this
        startupHandler = StartupHandler(this)
        startupHandler.tryLifecycleUpgrade(StartupLifecycle.State.Ready, ComponentName(this, javaClass))
    }

    override fun onTerminate() {
        startupHandler.stop()
        super.onTerminate()
    }

    companion object {
        private lateinit var instance: Embryo

        @JvmStatic
        lateinit var startupHandler: StartupHandler
            private set

        @JvmStatic
        fun getApplicationCtx(): Context = instance.applicationContext

        /** The application service registered under [serviceClass]. */
        @JvmStatic
        fun <T> getService(serviceClass: Class<T>): T = startupHandler.services.find(serviceClass)
    }
}
