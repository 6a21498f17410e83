package cz.dorvezo.libsoftphone.contacts

import cz.dorvezo.ali.JNI

/**
 * A contact source available in the application and its synchronisation state.
 */
@JNI
data class ContactSourceInfo @JNI constructor(
    val _type: ContactSourceType,
    val _state: ContactSourceState,
)
