/*
 * Writes the audio routing test flag, the strategy kinds and the reported call count into the
 * snapshot builder's values under fixed keys.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.preferences.TelecomStrategyKind

internal class AudioRoutingStateReporter(
	private val runningTest: Boolean,
	private val startingStrategy: TelecomStrategyKind,
	private val overrideStrategy: TelecomStrategyKind?,
	private val idealStrategy: TelecomStrategyKind,
	private val currentStrategy: StrategyWithScope?,
	private val reportedCalls: List<StrategyAwareCallSession?>
) : (StateSnapshotBuilder) -> Unit {
	override fun invoke(builder: StateSnapshotBuilder) {
		builder.values["runningAudioRoutingTest"] = runningTest.toString()
		builder.values["startingStrategy"] = startingStrategy.toString()
		builder.values["overrideStrategy"] = overrideStrategy.toString()
		builder.values["idealStrategy"] = idealStrategy.toString()

		// A null currentStrategy is written as the string "null", as is a null overrideStrategy
		// above, so all six keys are written on every call.
		builder.values["currentStrategy"] = currentStrategy?.kind.toString()
		// Only the size is reported, and null entries still count: a list of two nulls gives "2".
		builder.values["reportedCallsCount"] = reportedCalls.size.toString()
	}
}
