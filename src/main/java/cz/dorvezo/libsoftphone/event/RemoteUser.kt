package cz.dorvezo.libsoftphone.event

import cz.dorvezo.ali.JNI

/**
 * The other party of an event, as the engine reports it.
 */
data class RemoteUser @JNI constructor(
    val transportUri: String?,
    val displayName: String?,
) {
    fun toStreamParty(): StreamParty = StreamParty(transportUri.orEmpty(), displayName)
}
