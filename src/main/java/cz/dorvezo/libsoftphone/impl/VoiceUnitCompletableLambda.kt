/*
 * Fills a completable builder with one step: starting a RecorderStartCoroutine bound to the owning
 * RecordAudioPermissionManager.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.commons.CompletableBuilder
import cz.dorvezo.libsoftphone.audio.voiceunit.RecorderStartCoroutine

internal class VoiceUnitCompletableLambda(private val owner: RecordAudioPermissionManager) : (CompletableBuilder) -> Unit {
    override fun invoke(builder: CompletableBuilder) {
        builder.addCompletable(RecorderStartCoroutine(owner)::start)
    }
}
