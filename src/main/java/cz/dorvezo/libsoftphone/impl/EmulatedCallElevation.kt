/*
 * Asks the owner's elevation state manager for elevation, with the emulated call's id as
 * requester.
 */
package cz.dorvezo.libsoftphone.impl

internal class EmulatedCallElevation(private val owner: EmulatedTelecomStrategy, private val id: Long) {
	suspend operator fun invoke() {
		owner.elevationStateManager.requestElevation(requester = "Emulated call $id")
	}
}
