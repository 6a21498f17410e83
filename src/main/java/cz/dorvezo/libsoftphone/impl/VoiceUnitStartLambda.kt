package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.commons.CompletableDeferrableScope
import cz.dorvezo.libsoftphone.audio.voiceunit.RecorderStartCoroutine
import cz.dorvezo.libsoftphone.audio.voiceunit.VoiceUnit

internal class VoiceUnitStartLambda(
    private val voiceUnit: VoiceUnit,
) : suspend (CompletableDeferrableScope) -> Unit {

    /**
     * The caller's completable scope goes straight to the voice unit's recorder start.
     */
    override suspend fun invoke(scope: CompletableDeferrableScope) {
        RecorderStartCoroutine(voiceUnit.recordAudioPermissionManager).start(
            scope
        )
    }
}
