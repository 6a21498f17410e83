/*
 * The three synchronisation states a ContactSourceInfo reports for its source.
 */
package cz.dorvezo.libsoftphone.contacts

import cz.dorvezo.ali.JNI

/**
 * Synchronisation state of a contact source.
 */
@JNI
enum class ContactSourceState {
    Idle,
    Syncing,
    Error,
}
