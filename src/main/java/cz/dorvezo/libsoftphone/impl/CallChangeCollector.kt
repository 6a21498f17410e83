/*
 * Collects the provider's install info flow into a NullableEventForwarder around the listener.
 */
package cz.dorvezo.libsoftphone.impl

internal class CallChangeCollector(
    private val repository: TelemetryInfoProvider,
    private val event: UpdateListener,
) {
    suspend fun collect() {
        repository.installInfo.collect(NullableEventForwarder(event))
    }
}
