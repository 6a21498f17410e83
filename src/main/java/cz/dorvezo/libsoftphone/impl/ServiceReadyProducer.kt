/*
 * Turns the SDK's services-ready callback into a channel producer that offers each reported
 * service manager to the channel and disposes of the registration when the channel closes.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.ali.sm.ServiceManager
import cz.dorvezo.libsoftphone.support.SDKServices
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class ServiceReadyProducer : suspend (ProducerScope<ServiceManager>) -> Unit {
    companion object {
        private fun offerManager(scope: ProducerScope<ServiceManager>, manager: ServiceManager) {
            // trySend never suspends, and a manager the channel cannot accept is dropped because
            // the result is ignored.
            scope.trySend(manager)
        }
    }

    override suspend fun invoke(scope: ProducerScope<ServiceManager>) {
        val disposable = SDKServices.notifyServicesReady { offerManager(scope, it) }
        // Stays suspended until the channel closes, then runs DisposeAction on the registration
        // handle.
        scope.awaitClose(DisposeAction(disposable))
    }
}
