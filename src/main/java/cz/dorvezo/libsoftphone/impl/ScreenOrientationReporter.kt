/*
 * Writes both flags into a state snapshot builder as strings, so true is stored as "true".
 */
package cz.dorvezo.libsoftphone.impl

internal class ScreenOrientationReporter(
    private val screenOrientation: Boolean,
    private val cheekRejection: Boolean,
) : (StateSnapshotBuilder) -> Unit {
    override operator fun invoke(builder: StateSnapshotBuilder) {
        builder["screenOrientation"] = screenOrientation.toString()
        builder["cheekRejection"] = cheekRejection.toString()
    }
}
