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
        val callback = Runnable { notifyChanged(scope) }
        SystemPropertiesUtil.addChangeCallback(callback)

        // Suspends until the channel is closed, so the callback keeps sending until then; it is
        // removed once the channel closes.
        scope.awaitClose { SystemPropertiesUtil.removeChangeCallback(callback) }
    }
}
