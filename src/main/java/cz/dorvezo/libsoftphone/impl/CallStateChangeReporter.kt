package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.data.Call

/**
 * Reports the given call state together with its joined tags to a [CallStateReporter].
 */
internal class CallStateChangeReporter(
    val state: Call.State,
    val tags: List<*>,
) : (StateSnapshotBuilder) -> Unit {
    override fun invoke(reporter: StateSnapshotBuilder) {
        // joinToString separates tags with ", ", and empty tags give an empty string.
        reporter.report(state.name, tags.joinToString())
    }
}
