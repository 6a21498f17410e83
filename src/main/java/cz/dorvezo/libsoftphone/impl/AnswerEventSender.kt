/*
 * Converts a numeric answer mode into an answer event with a call type and sends it on a
 * call-control stream.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.ali.MutableStream
import cz.dorvezo.libsoftphone.telecom.CallControlScope
import cz.dorvezo.libsoftphone.telecom.CallType

internal class AnswerEventSender(
    private val stream: MutableStream<CallControlInput>,
) {
    suspend fun send(answerMode: Int) {
        // Only 2 selects video; 1 and any other value fall back to audio.
        val callType = when (answerMode) {
            1 -> CallType.Audio
            2 -> CallType.Video
            else -> CallType.Audio
        }

        stream.send(
            RemoteCallControlEventHolder(
                CallControlScope.RemoteCallControlEvent.OnAnswer(callType)
            )
        )
    }
}
