package cz.dorvezo.libsoftphone.impl

class TelecomStrategyInitializer(private val settings: ConfigWatcher) {

    suspend fun initialize() {
        // Stores CurrentStrategyReportWriter under the "telecomStrategy" key of the watched
        // settings.
        settings.set("telecomStrategy", CurrentStrategyReportWriter)
    }

}
