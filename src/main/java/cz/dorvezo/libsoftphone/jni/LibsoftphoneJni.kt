package cz.dorvezo.libsoftphone.jni

import cz.dorvezo.ali.JNI
import cz.dorvezo.commons.RecursiveAutoCloseable
import cz.dorvezo.libsoftphone.account.AccountJni
import cz.dorvezo.libsoftphone.audio.AudioJni
import cz.dorvezo.libsoftphone.contacts.ContactsJni
import cz.dorvezo.libsoftphone.observer.ObserverJni
import cz.dorvezo.libsoftphone.preferences.PreferencesJni
import cz.dorvezo.libsoftphone.runtime.RuntimeJni
import cz.dorvezo.libsoftphone.telecom.TelecomJni

/**
 * Root of the bridge tree handed to native by [LibsoftphoneJniBridge.transferToNative]. Closing it
 * closes every node and stream below it.
 */
@JNI
internal data class LibsoftphoneJni @JNI constructor(
    @get:JNI
    val preferences: PreferencesJni,
    @get:JNI
    val observer: ObserverJni,
    @get:JNI
    val account: AccountJni,
    @get:JNI
    val audio: AudioJni,
    @get:JNI
    val telecom: TelecomJni,
    @get:JNI
    val runtime: RuntimeJni,
    @get:JNI
    val contacts: ContactsJni,
) : RecursiveAutoCloseable
