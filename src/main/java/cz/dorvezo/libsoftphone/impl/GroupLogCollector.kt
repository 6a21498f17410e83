/*
 * Logs each emitted list of reported groups at debug level as one comma-separated line.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.TelecomCallController
import kotlinx.coroutines.flow.FlowCollector

/** Debug helper to log the reported groups */
internal object GroupLogCollector : FlowCollector<List<ReportedGroup>> {

    override suspend fun emit(value: List<ReportedGroup>) {
        // An empty list logs an empty group string.
        val reportedGroups = value.joinToString(", ", transform = CallWrapperIdMapper)
        TelecomCallController.log.debug("Currently reported groups: $reportedGroups")
    }
}
