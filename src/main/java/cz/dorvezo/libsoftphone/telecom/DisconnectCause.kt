/*
 * Serializable call end reasons, used both by Disconnect requests and by OnDisconnect remote
 * events on a call control scope.
 */
package cz.dorvezo.libsoftphone.telecom

import kotlinx.serialization.Serializable

/**
 * Why a call ended; the constants follow the order of the android.telecom.DisconnectCause codes.
 */
@Serializable
enum class DisconnectCause {
    Unknown,
    Error,
    Local,
    Remote,
    Canceled,
    Missed,
    Rejected,
    Busy,
    Restricted,
    Other,
    ConnectionManagerNotSupported,
    AnsweredElsewhere,
    CallPulled,
}
