package cz.dorvezo.libsoftphone.impl

class TelecomStrategyInitializer(private val settings: WebSocketClient) {

    suspend fun initialize() {
        // Stores CurrentStrategyReportWriter under the "telecomStrategy" key of the watched
        // settings.
        settings.publish("telecomStrategy", CurrentStrategyReportWriter)
    }

}
