/*
 * Because the interface is sealed, a when over it covers System, with its support level, and
 * Compat, scoped to the current call or all calls, without an else branch.
 */
package cz.dorvezo.softphone.telecom

/** How calls use Android Telecom: the system strategy with its observed support, or compatibility. */
sealed interface TelecomCompatState {
    data class System(val support: Support) : TelecomCompatState {
        enum class Support {
            Stable,
            UserPreferred,
            Poor,
            Unstable,
        }
    }

    data class Compat(val scope: Scope) : TelecomCompatState {
        enum class Scope {
            CurrentCall,
            AllCalls,
        }
    }
}
