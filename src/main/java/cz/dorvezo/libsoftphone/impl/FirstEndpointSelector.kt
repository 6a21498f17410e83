package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import kotlinx.coroutines.flow.first

internal class FirstEndpointSelector(
    private val owner: CallSessionController,
) {
    suspend operator fun invoke(): List<AudioEndpoint> {
        // Suspends until an emitted pair passes the check, then returns its second element.
        return owner.availableEndpointsState.first(NonEmptyCheckLambda()::invoke)
            .second
    }
}
