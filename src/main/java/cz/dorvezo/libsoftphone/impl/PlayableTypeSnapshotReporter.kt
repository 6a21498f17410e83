/*
 * Writes the playable's toString text into the snapshot builder's props under the type key,
 * replacing any earlier value.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.Playable

/**
 * Reports the playable as the `type` property.
 */
internal class PlayableTypeSnapshotReporter(
    private val playable: Playable,
) : (StateSnapshotBuilder) -> Unit {
    override fun invoke(builder: StateSnapshotBuilder) {
        val value = playable.toString()
        builder.props["type"] = value
    }
}
