/*
 * Global registry that builds a ServiceManager from the library's built-in service plus blocks the
 * application registers, and passes every new manager to ready listeners. init stores the
 * Application. Until init runs, rebuild does nothing, so blocks registered earlier take effect
 * only when init runs. Every init or registerServices call replays all registrations on a fresh
 * Builder and creates every service again, so a new manager replaces the old one.
 */
package cz.dorvezo.libsoftphone.support

import android.app.Application
import cz.dorvezo.ali.sm.ServiceBase
import cz.dorvezo.ali.sm.ServiceManager
import cz.dorvezo.commons.Disposable
import cz.dorvezo.libsoftphone.internal.service.device.DeviceCharacteristicsService

/**
 * The services of the library and of the application, built once the library is initialised.
 * Every time the set changes, a new [ServiceManager] is handed to the ready listeners.
 */
object SDKServices {
    class Builder internal constructor() {
        /**
         * Keyed by service class in insertion order. Registering a class again replaces its
         * factory but keeps its first position.
         */
        internal val factories = LinkedHashMap<Class<*>, () -> ServiceBase>()

        fun <T : ServiceBase> register(serviceClass: Class<T>, factory: () -> T) {
            factories[serviceClass] = factory
        }
    }

    private val registrations = mutableListOf<(Builder) -> Unit>()
    private val readyListeners = mutableListOf<(ServiceManager) -> Unit>()
    private var application: Application? = null
    private var manager: ServiceManager? = null

    @JvmStatic
    fun init(application: Application) {
        synchronized(this) { this.application = application }
        rebuild()
    }

    @JvmStatic
    fun registerServices(block: (Builder) -> Unit) {
        synchronized(this) { registrations += block }
        rebuild()
    }

    /**
     * Calls [listener] with the current manager, if there is one, and with every later one.
     */
    @JvmStatic
    fun notifyServicesReady(listener: (ServiceManager) -> Unit): Disposable {
        val current = synchronized(this) {
            readyListeners += listener
            manager
        }
        // The listener runs outside the lock; with no manager built yet, it is first called on the
        // next rebuild.
        current?.let(listener)
        // Disposing only removes the listener; a manager it already received stays with the
        // caller.
        return Disposable { synchronized(this) { readyListeners -= listener } }
    }

    private fun rebuild() {
        val (built, listeners) = synchronized(this) {
            // This return leaves rebuild entirely, so nothing is built or announced before init.
            val app = application ?: return
            val builder = Builder()
            // Registered before the application's blocks, so a block that registers
            // DeviceCharacteristicsService replaces the built-in one.
            builder.register(DeviceCharacteristicsService::class.java) { DeviceCharacteristicsService(app) }
            registrations.forEach { it(builder) }
            // All factories run eagerly while the lock is held, so a factory must not block on
            // another thread that needs SDKServices.
            val services = builder.factories.mapValues { (_, factory) -> factory() }
            ServiceManager(services).also { manager = it } to readyListeners.toList()
        }
        // Listeners run on a snapshot outside the lock, so a listener can add or dispose listeners
        // without disturbing this loop.
        listeners.forEach { it(built) }
    }
}
