/*
 * Turns a ServiceReadyProducer callback flow into a state flow of the service manager that starts
 * as null; getService waits for the first non-null manager and looks the requested class up in it.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.ali.sm.ServiceBase
import cz.dorvezo.ali.sm.ServiceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn

internal class ServiceLocator(
    coroutineScope: CoroutineScope
) {
    /**
     * Eager sharing starts the producer at construction, without waiting for a subscriber.
     */
    val services: StateFlow<ServiceManager?> = callbackFlow(ServiceReadyProducer()).stateIn(
        scope = coroutineScope,
        started = SharingStarted.Eagerly,
        initialValue = null
    )

    // Suspends until the service manager is available.
    suspend fun getService(serviceClass: Class<*>): ServiceBase {
        val manager = services.filterNotNull().first()

        return manager[serviceClass]
    }
}
