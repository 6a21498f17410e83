package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.preferences.TelecomStrategyKind

/**
 * Picks [override] when it is set, else [kind].
 */
internal class StrategyKindChooser {
    /**
     * Returns null only when both are null.
     */
    fun choose(kind: TelecomStrategyKind?, override: TelecomStrategyKind?): TelecomStrategyKind? =
        override ?: kind
}
