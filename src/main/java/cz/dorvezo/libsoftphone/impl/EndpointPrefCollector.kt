/*
 * Pipes values of the prop-mon endpoint preference into a mutable stream of observer events.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.ali.MutableStream
import cz.dorvezo.libsoftphone.preferences.AndroidPreferencesRepository
import cz.dorvezo.libsoftphone.preferences.PreferenceKeys

/**
 * Collects the prop-mon endpoint preference into [endpointStream].
 */
class EndpointPrefCollector(
    val preferencesRepository: AndroidPreferencesRepository,
    val endpointStream: MutableStream<ObserverEvents>
) {
    /**
     * Suspends until the value stream returned by getValue ends, and a TextStreamCollector
     * wrapping endpointStream handles each emission.
     */
    suspend fun collect() {
        preferencesRepository.getValue(PreferenceKeys.propMonEndpoint)
            .collect(TextStreamCollector(endpointStream))
    }
}
