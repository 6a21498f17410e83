/*
 * Records currentStrategy as the fixed string "custom" in each snapshot's values.
 */
package cz.dorvezo.libsoftphone.impl

object CurrentStrategyReportWriter : (StateSnapshotBuilder) -> Unit {
    override fun invoke(snapshot: StateSnapshotBuilder) {
        snapshot.values["currentStrategy"] = "custom"
    }
}
