package cz.dorvezo.libsoftphone.impl

/**
 * Enables the given [endpoint].
 */
internal data class Enable(val endpoint: String) : ObserverEvents
