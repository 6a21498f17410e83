package cz.dorvezo.libsoftphone.telecom

import cz.dorvezo.ali.JNI
import cz.dorvezo.ali.SendStream
import cz.dorvezo.commons.RecursiveAutoCloseable

/**
 * Bridge for telecom: the call repository and the name of the telecom strategy in use ("None" when
 * none is).
 */
@JNI
data class TelecomJni @JNI constructor(
    @get:JNI
    val callRepository: CallRepositoryJni,
    @get:JNI
    val telecomStrategyName: SendStream<String, Unit>,
) : RecursiveAutoCloseable
