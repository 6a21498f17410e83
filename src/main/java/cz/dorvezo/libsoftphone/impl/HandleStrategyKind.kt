/*
 * Switches the telecom strategy manager to the strategy chosen for a kind, once reported calls are
 * known.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.preferences.TelecomStrategyKind
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

internal suspend fun TelecomStrategyManager.handleStrategyKind(strategyKind: TelecomStrategyKind?) {
    // Suspends until reportedCalls emits a non-null value, so no strategy is chosen before then.
    reportedCalls.filterNotNull().first()
    val newStrategy = selectStrategy(strategyKind)
    switchTo(newStrategy)
    // The kind is recorded only after switchTo returns, so a throwing switch leaves the kind
    // unchanged.
    updateStrategyKind(strategyKind)
}
