package cz.dorvezo.libsoftphone.impl

class TelecomStrategyInitializer(private val client: WebSocketClient) {

    suspend fun initialize() {
        // Publishes CurrentStrategyReportWriter under the "telecomStrategy" topic of the client.
        client.publish("telecomStrategy", CurrentStrategyReportWriter)
    }

}
