/*
 * Writes each given reported group into a state snapshot, keyed by its group's id.
 */
package cz.dorvezo.libsoftphone.impl

internal class ReportedGroupsSnapshotWriter(
    private val items: List<ReportedGroup>,
) : (StateSnapshotBuilder) -> Unit {

    /**
     * An empty list writes no entries.
     */
    override fun invoke(snapshot: StateSnapshotBuilder) {
        // One entry per group, keyed by group id, holding its toString().
        items.forEach { reportedGroup ->
            snapshot.put(reportedGroup.group.id, reportedGroup.toString())
        }
    }
}
