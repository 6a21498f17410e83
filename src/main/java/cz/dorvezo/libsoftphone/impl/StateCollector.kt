/*
 * Collects the owner's errors until cancelled, handing each one to a ListSendCollector bound to
 * the same owner.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.CoroutineScope

internal class StateCollector(private val owner: TelecomErrorReporter) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        owner.errors.collect(
            ListSendCollector(owner)
        )
    }
}
