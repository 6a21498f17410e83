/*
 * Consumes the voice unit's recorder events in order and keeps at most one drainer at a time.
 * Start, stop and permission-reload requests act only on that current drainer.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.audio.voiceunit.VoiceUnit

import kotlinx.coroutines.CoroutineScope

class RecorderControlLoop(private val voiceUnit: VoiceUnit) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        var drainer: ChannelDrainer? = null
        for (request in voiceUnit.recorderEvents) {
            when (request) {
                RecorderStartRequest.INSTANCE -> {
                    // A start while a drainer exists is ignored, so repeated starts never create a
                    // second one.
                    if (drainer != null) continue
                    AudioUiLog.log.info("Attempting to start recorder")
                    val newDrainer = ChannelDrainer(
                        manager = voiceUnit.recordAudioPermissionManager
                    )
                    drainer = newDrainer
                }

                RecorderStopRequest.INSTANCE -> {
                    // Stop and reload without a drainer are skipped. Stop completes the drainer's
                    // completable and clears it, so a later start creates a fresh drainer.
                    drainer ?: continue
                    AudioUiLog.log.info("Attempting to stop recorder")
                    drainer.completable.complete()
                    drainer = null
                }

                RecorderPermissionReloadRequest.INSTANCE -> {
                    drainer ?: continue
                    AudioUiLog.log.info("Reloading recorder permissions")
                    // The send may suspend this loop, so later requests wait until the drainer's
                    // channel accepts the signal.
                    drainer.channel.send(Unit)
                }
            }
        }
    }
}
