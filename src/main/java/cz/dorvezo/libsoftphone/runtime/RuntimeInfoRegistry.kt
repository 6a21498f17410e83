/*
 * Holds native runtime information as a state flow, which always has a value.
 */
package cz.dorvezo.libsoftphone.runtime

import kotlinx.coroutines.flow.StateFlow

/**
 * The latest runtime information from native.
 */
interface RuntimeInfoRegistry {
    val runtimeInfo: StateFlow<RuntimeInfo>
}
