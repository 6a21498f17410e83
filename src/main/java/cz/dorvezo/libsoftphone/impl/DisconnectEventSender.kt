/*
 * Turns an Android telecom DisconnectCause into the library's own DisconnectCause by its code. It
 * then wraps that cause in an OnDisconnect remote call-control event inside a
 * RemoteCallControlEventHolder and sends it on the given stream.
 */
package cz.dorvezo.libsoftphone.impl

import android.telecom.DisconnectCause
import cz.dorvezo.ali.MutableStream
import cz.dorvezo.libsoftphone.telecom.CallControlScope

internal class DisconnectEventSender(private val stream: MutableStream<CallControlInput>) {
    suspend operator fun invoke(cause: DisconnectCause) {
        // Only the code is read, and label, description and reason are dropped; for example, a
        // cause with code REMOTE becomes DisconnectCause.Remote.
        val disconnectCause = when (cause.code) {
            DisconnectCause.ERROR -> cz.dorvezo.libsoftphone.telecom.DisconnectCause.Error
            DisconnectCause.LOCAL -> cz.dorvezo.libsoftphone.telecom.DisconnectCause.Local
            DisconnectCause.REMOTE -> cz.dorvezo.libsoftphone.telecom.DisconnectCause.Remote
            DisconnectCause.CANCELED -> cz.dorvezo.libsoftphone.telecom.DisconnectCause.Canceled
            DisconnectCause.MISSED -> cz.dorvezo.libsoftphone.telecom.DisconnectCause.Missed
            DisconnectCause.REJECTED -> cz.dorvezo.libsoftphone.telecom.DisconnectCause.Rejected
            DisconnectCause.BUSY -> cz.dorvezo.libsoftphone.telecom.DisconnectCause.Busy
            DisconnectCause.RESTRICTED -> cz.dorvezo.libsoftphone.telecom.DisconnectCause.Restricted
            DisconnectCause.OTHER -> cz.dorvezo.libsoftphone.telecom.DisconnectCause.Other
            DisconnectCause.CONNECTION_MANAGER_NOT_SUPPORTED ->
                cz.dorvezo.libsoftphone.telecom.DisconnectCause.ConnectionManagerNotSupported
            DisconnectCause.ANSWERED_ELSEWHERE -> cz.dorvezo.libsoftphone.telecom.DisconnectCause.AnsweredElsewhere
            // Any code not matched above, including UNKNOWN, falls to Unknown.
            DisconnectCause.CALL_PULLED -> cz.dorvezo.libsoftphone.telecom.DisconnectCause.CallPulled
            else -> cz.dorvezo.libsoftphone.telecom.DisconnectCause.Unknown
        }
        val event = CallControlScope.RemoteCallControlEvent.OnDisconnect(disconnectCause)
        // The holder is what gets sent, because the stream's element type is CallControlInput.
        val holder = RemoteCallControlEventHolder(event)
        stream.send(holder)
    }
}
