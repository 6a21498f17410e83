/*
 * Publishes each observer it is invoked with as the owner's current observer flow value, replacing
 * the previous one.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.Observer

internal class ObserverUpdater(private val owner: TelecomEventRelay) : suspend (Observer) -> Unit {
    override suspend operator fun invoke(observer: Observer) {
        owner.observerFlow.value = observer
    }
}
