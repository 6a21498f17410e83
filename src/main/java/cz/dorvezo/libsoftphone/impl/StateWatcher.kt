/*
 * Feeds every emission of the repository's values flow to a PreferencesCollector bound to the
 * client, suspending until collection ends.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.CoroutineScope

class StateWatcher(
    private val owner: AndroidPreferencesRepositoryImpl,
    private val client: WebSocketClient,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.values.collect(PreferencesCollector(client))
    }
}
