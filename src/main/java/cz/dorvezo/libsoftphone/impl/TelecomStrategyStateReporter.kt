/*
 * Turns each change of the six combined audio routing inputs into one telemetry update, wraps them
 * in AudioRoutingStateReporter and queues it on the client.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.preferences.TelecomStrategyKind

/**
 * A six-argument suspend function type, so it can be passed wherever such a block is accepted; the
 * arguments reach AudioRoutingStateReporter unchanged and in the same order.
 */
internal class TelecomStrategyStateReporter(private val client: WebSocketClient) :
    suspend (Boolean, TelecomStrategyKind, TelecomStrategyKind?, TelecomStrategyKind, StrategyWithScope?, List<StrategyAwareCallSession>) -> Unit {
    /**
     * Does not apply the update directly; it queues it and returns once it is enqueued.
     */
    override suspend operator fun invoke(
        audioRoutingTestRunning: Boolean,
        startingTelecomStrategyKind: TelecomStrategyKind,
        requestedTelecomStrategyKind: TelecomStrategyKind?,
        telecomStrategyKind: TelecomStrategyKind,
        activeCallStrategy: StrategyWithScope?,
        reportedCalls: List<StrategyAwareCallSession>
    ) {
        // Every strategy update goes under the same "telecomStrategy" key.
        client.enqueue(
            "telecomStrategy",
            AudioRoutingStateReporter(
                audioRoutingTestRunning,
                startingTelecomStrategyKind,
                requestedTelecomStrategyKind,
                telecomStrategyKind,
                activeCallStrategy,
                reportedCalls,
            ),
        )
    }
}
