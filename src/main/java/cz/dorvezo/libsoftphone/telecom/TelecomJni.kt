package cz.dorvezo.libsoftphone.telecom

import cz.dorvezo.ali.JNI
import cz.dorvezo.ali.SendStream
import cz.dorvezo.commons.RecursiveAutoCloseable
import cz.dorvezo.libsoftphone.preferences.TelecomStrategyKind

/**
 * Bridge for telecom: the call repository and the name of the telecom strategy in use (null when
 * none is).
 */
@JNI
data class TelecomJni @JNI constructor(
    @get:JNI
    val callRepository: CallRepositoryJni,
    @get:JNI
    val telecomStrategyName: SendStream<TelecomStrategyKind?, Unit>,
) : RecursiveAutoCloseable
