/*
 * Captures a call event and endpoint list so the observer's choice of starting audio endpoint can
 * run as a suspend block, returning whatever it picks, possibly null; the scope is unused.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.Observer
import cz.dorvezo.libsoftphone.event.CallEvent
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import kotlinx.coroutines.CoroutineScope

internal class StartingEndpointFetcher(
    private val observer: Observer,
    private val event: CallEvent,
    private val endpoints: List<AudioEndpoint>,
) : suspend (CoroutineScope) -> AudioEndpoint? {
    override suspend fun invoke(scope: CoroutineScope): AudioEndpoint? {
        return observer.getStartingAudioEndpoint(event, endpoints)
    }
}
