package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.internal.SystemPropertiesUtil
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class SystemPropertyChangeProducer {
    private fun notifyChanged(scope: ProducerScope<Unit>) {
        // trySend never suspends inside the callback, and its result is ignored.
        scope.trySend(Unit)
    }

    suspend fun produce(scope: ProducerScope<Unit>) {
        SystemPropertiesUtil.addChangeCallback { notifyChanged(scope) }

        // Suspends until the channel is closed, so the callback keeps sending until then.
        scope.awaitClose {}
    }
}
