package cz.dorvezo.libsoftphone.impl

/**
 * Passes every value of the map to the handler, in insertion order.
 */
internal class HandlerForEachEntryLambda(
    private val entries: LinkedHashMap<*, *>,
    private val handler: AndroidTelecomStrategy,
) {
    suspend fun run() {
        for (entry in entries.entries) {
            // Every value must be a CloseCall, or the cast throws.
            handler.disconnectCall(entry.value as CloseCall, true)
        }
    }
}
