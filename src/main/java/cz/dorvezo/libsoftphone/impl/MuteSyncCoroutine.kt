/*
 * Collects the isMuted flow of the androidx Telecom CallControlScope into a MuteCollector built
 * around the given CallControlInput stream.
 */
package cz.dorvezo.libsoftphone.impl

import androidx.core.telecom.CallControlScope
import cz.dorvezo.ali.MutableStream
import kotlinx.coroutines.CoroutineScope

internal class MuteSyncCoroutine(
    private val scope: CallControlScope,
    private val stream: MutableStream<CallControlInput>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        scope.isMuted.collect(MuteCollector(stream))
    }
}
