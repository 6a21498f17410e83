/*
 * Collects the owner's accounts flow through an AccountSyncCollector that starts with an empty job
 * map, so per-account jobs are launched in the scope passed to run.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class AccountSyncLambda(
    private val owner: AndroidAccountRepositoryImpl,
    private val client: WebSocketClient,
) {
    suspend fun run(scope: CoroutineScope) {
        owner.accounts.collect(
            collector = AccountSyncCollector(
                client = client,
                jobs = mutableMapOf<String, Job>(),
                scope = scope
            )
        )
    }
}
