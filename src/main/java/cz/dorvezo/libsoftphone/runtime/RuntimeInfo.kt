package cz.dorvezo.libsoftphone.runtime

import cz.dorvezo.ali.JNI

/**
 * Runtime information as native reports it.
 */
@JNI
data class RuntimeInfo @JNI constructor(
    val _version: String,
    val _build: String,
    val _platform: String,
)
