/*
 * Turns the voice unit's sequence of player events into at most one tracked player at a time. A
 * StartEvent with a new reason first completes any current player. It then starts a player with
 * buildCompletable in the voice unit's scope running a PlaybackStartBlock. A NoOpTelemetry event
 * completes the current player and resets the tracked reason. All state lives in two local
 * variables, and observe returns only when the event sequence ends.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.commons.Completable
import cz.dorvezo.commons.buildCompletable
import cz.dorvezo.libsoftphone.audio.voiceunit.VoiceUnit

class PlayerStateObserver(private val voiceUnit: VoiceUnit) {
    suspend fun observe() {
        var currentPlayer: Completable? = null
        var playerStreamKind: StreamKind? = null
        for (event in voiceUnit.playerEvents) {
            when (event) {
                is StartEvent -> {
                    // A repeated StartEvent with the same reason is ignored; while reason A is
                    // playing, another A changes nothing, but B completes A's player and starts
                    // one for B.
                    if (playerStreamKind != event.reason) {
                        currentPlayer?.let {
                            VoiceUnit.log.info("Stopping player for reason change (%s -> %s)", playerStreamKind, event.reason)
                            it.complete()
                        }

                        VoiceUnit.log.info("Attempting to start player (%s)", event.reason)
                        val playbackController = voiceUnit
                        // The Completable is kept so that a later reason change or stop event can
                        // end this player by completing it.
                        currentPlayer = buildCompletable(
                            playbackController.scope,
                            PlaybackStartBlock(playbackController, event.reason)
                        )
                        playerStreamKind = event.reason
                    }
                }
                is NoOpTelemetry -> {
                    // A stop event (NoOpTelemetry) with no player does nothing. Clearing playerStreamKind lets the
                    // next StartEvent start a player even for the same reason.
                    currentPlayer?.let {
                        VoiceUnit.log.info("Attempting to stop player")
                        it.complete()
                        playerStreamKind = null
                        currentPlayer = null
                    }
                }
            }
        }
    }
}
