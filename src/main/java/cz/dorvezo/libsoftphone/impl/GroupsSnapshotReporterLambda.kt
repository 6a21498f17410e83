package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.call.AndroidCallRepository

/** Adds every group to the state snapshot, keyed by the group id. */
internal class GroupsSnapshotReporterLambda(
    private val groups: List<AndroidCallRepository.Group>,
) : (StateSnapshotBuilder) -> Unit {
    override fun invoke(snapshot: StateSnapshotBuilder) {
        for (group in groups) {
            // Each group is written as its string form; an empty list adds nothing.
            snapshot.add(group.id, group.toString())
        }
    }
}
