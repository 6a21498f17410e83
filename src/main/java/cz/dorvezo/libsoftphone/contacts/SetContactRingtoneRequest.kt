package cz.dorvezo.libsoftphone.contacts

import cz.dorvezo.ali.JNI

/**
 * Sets the ringtone (a URI string, or null for the default one) of a contact of a source.
 */
@JNI
data class SetContactRingtoneRequest @JNI constructor(
    @get:JNI
    val contactId: String,
    @get:JNI
    val sourceType: ContactSourceType,
    @get:JNI
    val ringtone: String?,
)
