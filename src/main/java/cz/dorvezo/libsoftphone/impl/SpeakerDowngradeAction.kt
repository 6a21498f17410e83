/*
 * Suspends while it collects the owner's current endpoint. Every emitted endpoint gets a new
 * fallback handler, built from the same owner.
 */
package cz.dorvezo.libsoftphone.impl

/**
 * Hands each change of the current endpoint to [BluetoothSpeakerFallbackLambda], which undoes a
 * Bluetooth route that Telecom dropped to the speaker.
 */
internal class SpeakerDowngradeAction(
    private val owner: CallSessionController
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        owner.currentEndpointState.collect { BluetoothSpeakerFallbackLambda(owner).handle(it) }
    }
}
