/*
 * Connects the native auto-answer playback-device signal to route handling as soon as the binder
 * is built: in init, get_updatePlaybackDeviceForAutoAnswer is received in the given scope by a
 * PagingRouteSender that gets this binder, the audio endpoint repository and the call manager
 * event stream.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.ali.MutableStream
import cz.dorvezo.libsoftphone.account.AndroidAccountRepository
import cz.dorvezo.libsoftphone.audio.rtp.RtpJni
import cz.dorvezo.libsoftphone.call.AndroidCallRepository
import cz.dorvezo.libsoftphone.telecom.AudioEndpointRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Handles updating of the audio route on AUTO_ANSWER.
 */
internal class AutoAnswerBinder(
    coroutineScope: CoroutineScope,
    _callRepository: AndroidCallRepository,
    _accountRepository: AndroidAccountRepository,
    audioEndpointRepository: AudioEndpointRepository,
    callManagerEvents: MutableStream<Any>,
    rtpJni: RtpJni
) {
    /**
     * PagingRouteSender receives the binder itself as this, and these two public properties are
     * what the binder exposes to it.
     */
    val callRepository: AndroidCallRepository = _callRepository
    val accountRepository: AndroidAccountRepository = _accountRepository

    init {

        // The subscription starts during construction, in the caller's coroutineScope.
        rtpJni
            .get_updatePlaybackDeviceForAutoAnswer()
            .receiveIn(
                coroutineScope,
                PagingRouteSender(this, audioEndpointRepository, callManagerEvents)
            )
    }
}
