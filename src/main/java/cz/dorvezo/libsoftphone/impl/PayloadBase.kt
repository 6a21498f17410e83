package cz.dorvezo.libsoftphone.impl

import kotlinx.serialization.Serializable

/**
 * A tracking event; its serial name becomes the event name.
 */
@Serializable
sealed interface PayloadBase
