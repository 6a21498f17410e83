/*
 * Serializable media kind of a call, used when answering and when changing the call type.
 */
package cz.dorvezo.libsoftphone.telecom

import kotlinx.serialization.Serializable

@Serializable
enum class CallType {
    Audio,
    Video,
}
