package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/**
 * Collection stops after the first non-null value. A flow that completes before one arrives makes
 * first() throw NoSuchElementException.
 */
internal class FirstNonNullValueLambda(
    private val owner: CallSessionController,
) {
    // Waits for the first requested endpoint that is not null.
    internal suspend fun invoke() = owner.requestedEndpointFlow.filterNotNull().first()
}
