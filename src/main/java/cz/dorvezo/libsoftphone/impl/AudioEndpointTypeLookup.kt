/*
 * Suspends until the owner's currentEndpointState emits a value accepted by
 * AudioEndpointTypeMatcher for this type, then returns that value's second element.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import kotlinx.coroutines.flow.first

internal class AudioEndpointTypeLookup(private val owner: CallSessionController, private val type: AudioEndpoint.Type) : suspend () -> AudioEndpoint? {
	override suspend fun invoke() =
		owner.currentEndpointState.first(AudioEndpointTypeMatcher(type)).second
}
