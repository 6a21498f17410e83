/*
 * Pairs a receive stream of changed preference keys with a send stream of key edits. Both streams
 * carry ArrayList batches, and native code reaches them through JNI annotations.
 */
package cz.dorvezo.libsoftphone.preferences

import cz.dorvezo.ali.JNI
import cz.dorvezo.ali.ReceiveStream
import cz.dorvezo.ali.SendStream
import cz.dorvezo.ali.jni.Jni
import cz.dorvezo.commons.RecursiveAutoCloseable

import java.util.ArrayList

/**
 * Bridge between native code and Kotlin for preference key changes and edits.
 */
@JNI
internal data class PreferencesJni @JNI constructor(
        @get:JNI
        val preferenceKeysChanged: ReceiveStream<ArrayList<PreferenceKeyChanged>, Unit>,
        @get:JNI
        val setKeysValues: SendStream<ArrayList<PreferenceKeyEdit>, Unit>,
) : RecursiveAutoCloseable {
    /**
     * Builds both streams from the given Jni instance.
     */
    constructor(jni: Jni) : this(
            preferenceKeysChanged = jni.createReceiveStream(),
            setKeysValues = jni.createSendStream(),
    )
}
