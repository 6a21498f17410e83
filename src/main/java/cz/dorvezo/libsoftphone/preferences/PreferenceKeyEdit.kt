package cz.dorvezo.libsoftphone.preferences

import cz.dorvezo.ali.JNI

/**
 * One edit sent to native: the key's name and its serialized value, or null to reset it to its
 * default.
 */
@JNI
data class PreferenceKeyEdit @JNI constructor(
    @get:JNI
    val name: String,
    @get:JNI
    val value: String?,
)
