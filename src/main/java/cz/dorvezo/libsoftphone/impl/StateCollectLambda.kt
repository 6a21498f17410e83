/*
 * Starts or stops ringer playback by passing each emitted playable flag to playRinging.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.flow.collectLatest

/**
 * Collects the latest value of [RingerPlayableResolver.playableState].
 */
internal class StateCollectLambda(private val owner: RingerPlayableResolver) {
    suspend operator fun invoke() {
        // If the flag changes while playRinging is still running, collectLatest cancels that run
        // and starts one with the new value.
        owner.playableState.collectLatest { shouldPlayRinger ->
            playRinging(shouldPlayRinger)
        }
    }
}
