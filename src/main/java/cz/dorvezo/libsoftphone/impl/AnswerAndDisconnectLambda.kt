/*
 * Drives a call through a fixed sequence of control events: answer as audio, set inactive, set
 * active, then disconnect with a local cause. Each send result is passed to requireSuccess before
 * the next event is sent, so the four events go out strictly in this order.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallControlScope
import cz.dorvezo.libsoftphone.telecom.CallControlScope.CallControlEvent
import cz.dorvezo.libsoftphone.telecom.CallType
import cz.dorvezo.libsoftphone.telecom.DisconnectCause
import cz.dorvezo.libsoftphone.telecom.requireSuccess

class AnswerAndDisconnectLambda(
    private val scope: CallControlScope,
) {
    suspend fun run() {
        scope.callControlEvents.run {
            send(
                CallControlEvent.Answer(
                    CallType.Audio
                )
            ).requireSuccess()
            send(
                CallControlEvent.SetInactive
            ).requireSuccess()
            send(
                CallControlEvent.SetActive
            ).requireSuccess()
            send(
                CallControlEvent.Disconnect(
                    DisconnectCause.Local
                )
            ).requireSuccess()
        }
    }
}
