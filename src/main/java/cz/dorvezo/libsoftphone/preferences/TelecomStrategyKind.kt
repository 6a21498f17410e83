/*
 * Serializable choice between the two telecom strategies a call can start with.
 */
package cz.dorvezo.libsoftphone.preferences

import kotlinx.serialization.Serializable

/**
 * Which telecom strategy calls start with: the system telecom framework or the compatibility path.
 */
@Serializable
enum class TelecomStrategyKind {
    System,
    Compatibility,
}
