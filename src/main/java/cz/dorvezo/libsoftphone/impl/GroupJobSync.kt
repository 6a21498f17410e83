/*
 * Mirrors each emitted list of call groups into groupJobs, so every group id in the latest list
 * has one TelecomGroupCoroutine job on the controller's scope and ids no longer listed have their
 * jobs cancelled.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.call.AndroidCallRepository
import cz.dorvezo.libsoftphone.telecom.TelecomCallController
import cz.dorvezo.libsoftphone.telecom.TelecomGroupCoroutine
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/** Keeps one job per call group: launches jobs for new groups and cancels the jobs of groups that are gone. */
internal class GroupJobSync(
    private val groupJobs: LinkedHashMap<kotlin.String, kotlinx.coroutines.Job>,
    private val telecomScope: TelecomCallController,
) : FlowCollector<List<AndroidCallRepository.Group>> {
    fun syncGroups(list: List<AndroidCallRepository.Group>) {
        val oldKeys = groupJobs.keys
        val newKeys = list.filter { group ->
            !oldKeys.contains(group.id)
        }
        val groupJobs2 = groupJobs.keys
        // Set subtraction builds a new set, so removing from groupJobs below does not disturb this
        // iteration. Example: keys {a, b} and list [b, c] launch c and cancel a.
        val keysToRemove = groupJobs2 - list.map { group ->
            group.id
        }.toSet()

        val iterator = newKeys.iterator()
        while(iterator.hasNext()) {
            val group = iterator.next()
            groupJobs[group.id] = telecomScope.coroutineScope.launch(
                block = TelecomGroupCoroutine(group, telecomScope)
            )
        }
        val keyIterator = keysToRemove.iterator()
        while(keyIterator.hasNext()) {
            val key = keyIterator.next()
            // Non-null because each key came from the map and the set holds it once.
            val job = groupJobs.remove(key)!!
            job.cancel()
        }

        groupJobs.keys.toSet() == list.map { group ->
            group.id
        }.toSet()
    }
    
  override suspend fun emit(value: List<AndroidCallRepository.Group>) {
        syncGroups(value)
    }
}
