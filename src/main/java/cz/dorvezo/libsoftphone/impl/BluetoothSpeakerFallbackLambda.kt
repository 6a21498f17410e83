/*
 * Works around the telecom layer moving audio to the speaker after a Bluetooth endpoint it no
 * longer lists goes away. After a one-second wait it picks a default endpoint from the owner's
 * filter and endpoint list, cancels the owner's job, switches to that endpoint and reports a
 * failed switch.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.observer.TelecomError
import cz.dorvezo.libsoftphone.observer.TelecomErrorSeverity
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import cz.dorvezo.libsoftphone.telecom.CallControlResult
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

internal class BluetoothSpeakerFallbackLambda(
    private val owner: CallSessionController,
) {

    suspend fun handle(change: KeyValuePair<AudioEndpoint?, AudioEndpoint?>) {
        val availableEndpoints = owner.availableEndpointsState.value.second

        val previousEndpoint: AudioEndpoint = change.first ?: return

        // Only a Bluetooth previous endpoint that is missing from the available list qualifies; a
        // headset that is still listed is left alone.
        if (previousEndpoint.type != AudioEndpoint.Type.Bluetooth || availableEndpoints.contains(previousEndpoint)) {
            return
        }

        // The new endpoint must also be the speaker; a null new endpoint returns here too.
        if (change.second?.type != AudioEndpoint.Type.Speaker) {
            return
        }

        // The endpoint list used below is the one read on entry, not read again after this delay.
        delay(1.seconds)

        val fallback: AudioEndpoint? = selectDefaultEndpoint(
            owner.audioEndpointFilter,
            availableEndpoints
        )
        if (fallback == null) {
            return
        }

        val job = owner.job
        job.cancel()
        TelecomSccsLogHolder.log.warning(
            "Bug in telecom, current bluetooth endpoint %s was unknown and switched to speaker, switching to %s",
            change,
            fallback
        )

        // A null result is ignored; only an Error result is reported, as a Warning-level
        // TelecomBugAutofixFailed under the call's group id.
        val result: CallControlResult? = owner.switchAudioEndpoint(fallback, (2).seconds)
        if (result != null) {
            if (result is CallControlResult.Error) {
                owner.trackingEventReporter.reportError(
                    TelecomError(
                        CallControlResult.Error.TelecomBugAutofixFailed,
                        TelecomErrorSeverity.Warning,
                        owner.callAttributes.groupId
                    )
                )
            }
        }
    }
}
