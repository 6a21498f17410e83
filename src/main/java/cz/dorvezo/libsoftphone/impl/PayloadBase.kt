package cz.dorvezo.libsoftphone.impl

import kotlinx.serialization.Serializable

/**
 * A tracking event payload; its serial name becomes the "type" entry.
 */
@Serializable
internal sealed interface PayloadBase
