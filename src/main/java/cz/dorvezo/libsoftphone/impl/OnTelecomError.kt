package cz.dorvezo.libsoftphone.impl

/**
 * As a data class, equality compares errorStack element by element.
 */
data class OnTelecomError(
    val errorStack: List<Any>,
) : TelecomEvent
