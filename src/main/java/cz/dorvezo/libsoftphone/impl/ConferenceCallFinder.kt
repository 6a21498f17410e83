/*
 * Searches every conference's calls for the one whose objectId matches and returns that call
 * event, or null when nothing matches.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.Instance
import cz.dorvezo.libsoftphone.event.CallEvent
import cz.dorvezo.libsoftphone.event.CallObjectId
import kotlinx.coroutines.CoroutineScope

class ConferenceCallFinder(
    private val objectId: CallObjectId
) : suspend (CoroutineScope) -> CallEvent? {
    override suspend operator fun invoke(scope: CoroutineScope): CallEvent? {
        val conferences = Instance.Calls.Conferences.list()
        conferences.forEach { conference ->
            val calls = Instance.Calls.Conferences.getCalls(conference)
            calls.forEach { call ->
                if (call.objectId == objectId) {
                    // Returns the first match, checking conferences and then their calls in list
                    // order.
                    return call
                }
            }
        }
        return null
    }
}
