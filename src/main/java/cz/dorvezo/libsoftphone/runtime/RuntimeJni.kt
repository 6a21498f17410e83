package cz.dorvezo.libsoftphone.runtime

import cz.dorvezo.ali.JNI
import cz.dorvezo.ali.ReceiveStream
import cz.dorvezo.commons.RecursiveAutoCloseable

/**
 * Bridge between native code and Kotlin for runtime info.
 */
internal data class RuntimeJni @JNI constructor(
    @get:JNI
    val getRuntimeInfo: ReceiveStream<RuntimeInfo, Unit>,
) : RecursiveAutoCloseable
