/*
 * For the first incoming call, switches audio to the speaker for ringing when the endpoints form a
 * speaker/receiver pair, then runs the call block. A failed switch is only logged and reported as
 * a warning, so the block still runs if the scope stays active.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.observer.TelecomError
import cz.dorvezo.libsoftphone.observer.TelecomErrorSeverity
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import cz.dorvezo.libsoftphone.telecom.CallControlResult
import cz.dorvezo.libsoftphone.telecom.CallDirection
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlin.time.Duration.Companion.seconds

internal class SpeakerForRingingJob(
    private val owner: AddCallRequest,
    private val host: AndroidTelecomStrategy,
    private val callScope: SessionCallControlScope
) {
    suspend fun execute() {
        // Outgoing calls, and any call that arrives while others are active, go straight to the
        // block.
        if (owner.callAttributes.direction == CallDirection.Incoming && host.activeCalls.isEmpty()) {
            AndroidTelecomStrategy.log.debug("First incoming call, applying speaker workaround if needed")

            // Suspends until at least one endpoint is reported.
            val availableEndpoints = callScope.availableAudioEndpoints.first {
                    audio -> audio.isNotEmpty()
            }

            if (SpeakerReceiverPairs.isSpeakerReceiverPair(availableEndpoints)) {
                AndroidTelecomStrategy.log.debug("Switching to speaker for ringing")
                val speaker = availableEndpoints.first { it.type == AudioEndpoint.Type.Speaker }
                // Gives the switch up to two seconds.
                val result = callScope.session.switchAudioEndpoint(
                    target = speaker,
                    timeout = 2.seconds
                )
                // The error is tagged with the call's group id.
                if (result is CallControlResult.Error) {
                    AndroidTelecomStrategy.log.warning("Failed to switch to speaker for ringing")
                    host.telemetryReporter.reportError(
                        TelecomError(
                            CallControlResult.Error.FailedToSetAudioRoute,
                            TelecomErrorSeverity.Warning,
                            owner.callAttributes.groupId
                        )
                    )
                }
            }
        }
        // Skips the block if the scope was cancelled while waiting or switching.
        if (callScope.isActive) {
            owner.block(callScope)
        }
    }
}
