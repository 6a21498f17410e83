/*
 * Enumerates the two legacy audio routes; Receiver has ordinal 0 and Speaker has ordinal 1.
 */
package cz.dorvezo.libsoftphone.impl

/** The two built-in routes the legacy (pre-communication-device) endpoint service switches between. */
enum class LegacyAudioType {
    Receiver,
    Speaker,
}
