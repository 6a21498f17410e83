/*
 * Reconciles per-account coroutine jobs with each emitted account list. The list is published to
 * the client, each unseen id gets a job running AccountPropsCoroutine, and jobs whose id is no
 * longer listed are cancelled and removed from the caller's shared map.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.account.Account
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class AccountSyncCollector(
    private val client: WebSocketClient,
    private val jobs: MutableMap<String, Job>,
    private val scope: CoroutineScope,
) : FlowCollector<List<Account>> {
    override suspend fun emit(value: List<Account>) {
        syncAccounts(value)
    }

    private suspend fun syncAccounts(newAccs: List<Account>) {
        client.publish("accounts", AccountStateReporter(newAccs))

        // Start a job for every account that has none yet
        newAccs.forEach { acc ->
            if (acc.id !in jobs) {
                // The job is launched in the caller's scope, so cancelling that scope also ends
                // the job.
                val job = scope.launch {
                    AccountPropsCoroutine(acc, client)(this)
                }
                jobs[acc.id] = job
            }
        }

        // Cancel the jobs of accounts that are gone
        jobs.keys.toSet().forEach { id ->
            if (newAccs.isNotEmpty() && newAccs.any { it.id == id }) {
                // Keep
            } else {
                // An empty list reaches this branch for every id, so every job is cancelled.
                jobs[id]?.cancel()
                jobs.remove(id)
            }
        }
    }
}
