package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.preferences.TelecomStrategyKind
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint

class TelecomStrategyLambda2(private val strategyStore: RequestQueue) {
    /**
     * Does not apply the update directly; it queues it and returns once it is enqueued.
     */
    suspend operator fun invoke(
        sensorHasProximity: Boolean,
        activeTelecomStrategyKind: TelecomStrategyKind?,
        activeTelecomStrategyBacked: TelecomStrategyKind?,
        defaultTelecomStrategyKind: TelecomStrategyKind?,
        activeCallStrategy: StrategyWithScope?,
        availableAudioEndpoints: List<AudioEndpoint>
    ) {
        // Every strategy update goes under the same "telecomStrategy" key, and the lambda runs
        // later with the queue's receiver.
        strategyStore.enqueue("telecomStrategy") {
            with(this) {
                update(
                    sensorHasProximity,
                    activeTelecomStrategyKind,
                    activeTelecomStrategyBacked,
                    defaultTelecomStrategyKind,
                    activeCallStrategy,
                    availableAudioEndpoints,
                )
            }
        }
    }
}
