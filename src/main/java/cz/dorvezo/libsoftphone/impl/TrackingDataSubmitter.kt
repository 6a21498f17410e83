/*
 * Looks up the TrackingService once. It then forwards each event from the sender's channel in
 * arrival order, suspending until that channel closes.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.tracking.TrackingService

internal class TrackingDataSubmitter(
    private val services: ServiceLocator,
    private val dataSource: TrackingEventSender
) {

    suspend fun submit() {
        val tracker: TrackingService = services.getService(TrackingService::class.java) as TrackingService
        for (event in dataSource.eventChannel) {
            tracker.submit(event)
        }
    }

}
