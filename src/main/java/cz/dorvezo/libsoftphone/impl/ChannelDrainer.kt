package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.commons.Completable
import cz.dorvezo.commons.buildCompletable
import kotlinx.coroutines.channels.Channel

/**
 * Runs the recorder set-up of [CompletableSetup] until [completable] completes; [drain] waits on
 * [channel] until [RecordAudioPermissionManager.hasRecordAudioPermission] returns true.
 */
internal class ChannelDrainer(
    val manager: RecordAudioPermissionManager
) {
    /**
     * Conflated, so several signals sent before the next check collapse into a single permission
     * check.
     */
    val channel = Channel<Unit>(Channel.CONFLATED)

    val completable: Completable = buildCompletable(manager.scope, CompletableSetup(manager, this))

    suspend fun drain() {
        // Completes once permission is granted, or when the channel is closed.
        for (ignored in channel) {
            if (manager.hasRecordAudioPermission()) return
        }
    }
}
