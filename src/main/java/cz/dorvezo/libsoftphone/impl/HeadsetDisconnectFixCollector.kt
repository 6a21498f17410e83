/*
 * Reacts to a call's available audio endpoints, which arrive through emit as pairs of the previous
 * and current lists. It acts only when an endpoint of headset type has been removed. It then works
 * on the shared state of the call session controller: it reads its filter and endpoint states,
 * cancels its job, switches through its retry helper and reports the outcome to its tracking
 * reporter.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.observer.TelecomError
import cz.dorvezo.libsoftphone.observer.TelecomErrorSeverity
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import cz.dorvezo.libsoftphone.telecom.CallControlResult
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.FlowCollector

internal class HeadsetDisconnectFixCollector(
    private val controller: CallSessionController,
) : FlowCollector<KeyValuePair<List<AudioEndpoint>?, List<AudioEndpoint>>> {
    /**
     * When a headset disappears from the available endpoints, waits briefly for the speaker route
     * and then switches the call to the default endpoint.
     */
    suspend fun onEndpointsChanged(change: KeyValuePair<List<AudioEndpoint>?, List<AudioEndpoint>>) {
        // A null previous list, as on the first change, gives nothing to compare, so nothing
        // happens.
        val previous = change.first ?: return
        // Removed endpoints are those in the old list but not in the new one, compared by
        // equality; for example, old [Headset, Speaker] and new [Speaker] give [Headset].
        val removed = previous.filter {
            it !in change.second
        }
        if (removed.isEmpty()) {
            return
        }
        if (removed.none { it.type == AudioEndpoint.Type.Headset }) {
            return
        }
        // Checked before any waiting, so no wait starts when the new list offers nothing to
        // choose.
        if (selectDefaultEndpoint(controller.audioEndpointFilter, change.second) == null) {
            return
        }

        val currentType = controller.currentEndpointState.value.second?.type
        val speaker = AudioEndpoint.Type.Speaker
        if (currentType != speaker) {
            val timeout = 2.seconds
            // Returns without switching if the speaker route doesn't appear within two seconds.
            controller.awaitEndpointType(speaker, timeout) ?: return
        }

        // Chosen again from the latest available list, because the list may have changed during
        // the wait.
        val endpoint = selectDefaultEndpoint(
            controller.audioEndpointFilter,
            controller.availableEndpointsState.value.second,
        ) ?: return

        controller.job.cancel()
        CallSessionController.log.warning("Bug in telecom, switching to $endpoint after headset/receiver disconnect")
        val result = controller.switchAudioEndpointWithRetry(
            target = endpoint,
            timeout = 2.seconds,
            retries = 2,
        )
        // A null result is reported neither as fixed nor as failed.
        if (result != null) {
            if (result is CallControlResult.Success) {
                controller.trackingEventReporter.reportBugAutofixed(TelecomBugKind.BluetoothAfterHeadsetDisconnected)
            }
            if (result is CallControlResult.Error) {
                controller.trackingEventReporter.reportError(
                    TelecomError(
                        CallControlResult.Error.TelecomBugAutofixFailed,
                        TelecomErrorSeverity.Warning,
                        controller.callAttributes.groupId,
                    ),
                )
            }
        }
    }

    override suspend fun emit(value: KeyValuePair<List<AudioEndpoint>?, List<AudioEndpoint>>) {
        onEndpointsChanged(value)
    }
}
