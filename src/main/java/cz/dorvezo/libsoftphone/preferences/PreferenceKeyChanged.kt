package cz.dorvezo.libsoftphone.preferences

import cz.dorvezo.ali.JNI

/**
 * A key whose value native changed, with its new serialized value.
 */
@JNI
data class PreferenceKeyChanged @JNI constructor(
    val _key: String,
    val _value: String,
)
