/*
 * Copies every entry of the given map into a snapshot builder.
 */
package cz.dorvezo.libsoftphone.impl

internal class MapEntryReporter(private val map: Map<String, String>) : (StateSnapshotBuilder) -> Unit {
	override fun invoke(builder: StateSnapshotBuilder) {
		for ((key, value) in map) {
			builder.put(key, value)
		}
	}
}
