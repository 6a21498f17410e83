/*
 * Collects the calls manager's available starting-call endpoints into a new EndpointListCollector
 * bound to the same owner.
 */
package cz.dorvezo.libsoftphone.impl

/**
 * Collects available starting-call endpoints.
 */
internal class StartingCallEndpointsCollector(
    private val owner: AndroidTelecomStrategy,
) {
    suspend operator fun invoke() {
        owner.callsManager.getAvailableStartingCallEndpoints().collect(EndpointListCollector(owner))
    }
}
