package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.flow.first

internal class FirstEndpointSelector(
    private val owner: CallSessionController,
) {
    suspend operator fun invoke(): AudioEndpoint? {
        // Suspends until an emitted pair passes the check, then returns its second element, which
        // may be null.
        return owner.availableEndpointsState.first(NonEmptyCheckLambda())
            .second
    }
}
