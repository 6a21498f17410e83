/*
 * Queues a "callSensors" message on the WebSocket client each time this suspend callback is
 * invoked with two flags.
 */
package cz.dorvezo.libsoftphone.impl

internal class SensorStateLambda(
    private val host: WebSocketClient,
) : suspend (Boolean, Boolean) -> Unit {
    override suspend fun invoke(gateEnabled: Boolean, initialState: Boolean) {
        // Both flags go to the reporter in the same order they arrive.
        host.enqueue(
            type = "callSensors",
            reporter = ScreenOrientationReporter(gateEnabled, initialState),
        )
    }
}
