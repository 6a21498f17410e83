/*
 * Writes one snapshot entry per call, keyed by its call object id as a string, with the call's
 * string form as the value.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.call.AndroidCallRepository

class CallSnapshotReporter(private val calls: List<AndroidCallRepository.Call>) : (StateSnapshotBuilder) -> Unit {
    override operator fun invoke(builder: StateSnapshotBuilder) {
        for (call in calls) {
            builder.put(call.callObjectId.toString(), call.toString())
        }
    }
}
