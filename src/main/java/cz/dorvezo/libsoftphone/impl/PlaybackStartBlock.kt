/*
 * A block that adds to a CompletableBuilder one cancelable task, which waits for the audio mode a
 * stream kind needs on a voice unit.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.commons.CompletableBuilder
import cz.dorvezo.libsoftphone.audio.voiceunit.VoiceUnit

/**
 * What starting the player for [reason] takes on this side: the audio mode that stream kind
 * needs (see [AudioModeWaitJob]); stopping the player cancels the wait.
 */
internal class PlaybackStartBlock(
    private val controller: VoiceUnit,
    private val reason: StreamKind,
) : suspend (CompletableBuilder) -> Unit {
    override suspend fun invoke(builder: CompletableBuilder) {
        // The job is built inside the lambda, so nothing starts until the builder runs it.
        builder.addCancelable { AudioModeWaitJob(controller, reason).run() }
    }
}
