/*
 * Serializable PayloadBase data holding a strategy kind string and a restored call count.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("TelecomActiveStrategy")
internal data class TelecomActiveStrategy(
    val strategyKind: String,
    val restoredCallCount: Int,
) : PayloadBase
