package cz.dorvezo.stubs

import cz.dorvezo.libsoftphone.tracking.TrackingService
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for the crash-reporting and analytics service (Firebase), which can't be had: it keeps
 * each event, exception and custom key it is handed, as the service would record them.
 */
object CrashReportingStandIn {
    val events: MutableList<TrackingService.Data> = CopyOnWriteArrayList()
    val exceptions: MutableList<Throwable> = CopyOnWriteArrayList()
    val customKeys: MutableMap<String, String> = ConcurrentHashMap()
}
