/*
 * Writes each map entry into a StateSnapshotBuilder, with the integer key turned into decimal
 * text.
 */
package cz.dorvezo.libsoftphone.impl

class StateSnapshotReporter(private val values: Map<Int, String>) : (StateSnapshotBuilder) -> Unit {
    override fun invoke(r: StateSnapshotBuilder) {
        for ((k, v) in values) {
            r.put(k.toString(), v)
        }
    }
}
