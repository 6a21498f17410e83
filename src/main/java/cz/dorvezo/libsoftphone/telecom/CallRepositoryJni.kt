/*
 * Data bridge between Kotlin and the native call engine, passed as a JNI object whose getters
 * native calls. Native pushes call and group changes and video mode changes into receive streams.
 * Kotlin pushes call control and DTMF requests into send streams. Kotlin asks for a call's display
 * name and video flags by CallObjectId through send streams that answer with a value. Every
 * request names a single call, so work for a whole group is sent as one message per call.
 */
package cz.dorvezo.libsoftphone.telecom

import cz.dorvezo.ali.JNI
import cz.dorvezo.ali.ReceiveStream
import cz.dorvezo.ali.SendStream
import cz.dorvezo.commons.RecursiveAutoCloseable
import cz.dorvezo.libsoftphone.data.Call
import cz.dorvezo.libsoftphone.event.CallObjectId
import cz.dorvezo.libsoftphone.event.GroupObjectId

/**
 * Bridge for calls: native reports call and group changes; Kotlin sends call control and DTMF
 * requests and asks for call details.
 *
 * @param onVideoModeChanged native reports whether a call now sends or receives video
 */
@JNI
data class CallRepositoryJni @JNI constructor(
    @get:JNI
    val callChangeEvents: ReceiveStream<CallChangeEvent, Unit>,
    @get:JNI
    val callControlEvents: SendStream<CallControlEvent, Unit>,
    @get:JNI
    val dtmfControlEvents: SendStream<DtmfControlEvent, Unit>,
    @get:JNI
    val _getDisplayName: SendStream<CallObjectId, String?>,
    @get:JNI
    val _hasIncomingVideo: SendStream<CallObjectId, Boolean>,
    @get:JNI
    val _hasOutgoingVideo: SendStream<CallObjectId, Boolean>,
    private val onVideoModeChanged: ReceiveStream<VideoModeChanged, Unit>,
) : RecursiveAutoCloseable {
    /**
     * The property is private, so this explicit getter is the only way native reaches it.
     */
    @JNI fun get_onVideoModeChanged() = onVideoModeChanged

    /**
     * Both flags are private, so native reads them through the get_ functions below.
     */
    @JNI
    data class VideoModeChanged @JNI constructor(
        private val incoming: Boolean,
        private val outgoing: Boolean,
    ) {
        @JNI fun get_incoming() = incoming
        @JNI fun get_outgoing() = outgoing
    }

    /**
     * CallAdded does not say which group a call belongs to; membership arrives separately through
     * GroupGotNewCall and GroupLostCall.
     */
    @JNI
    sealed class CallChangeEvent {
        /**
         * _uri is nullable, so a call can be added without an address.
         */
        @JNI
        data class CallAdded @JNI constructor(
            val _callObjectId: CallObjectId,
            val _direction: CallDirection,
            val _account: String,
            val _uri: String?,
        ) : CallChangeEvent()

        @JNI
        data class CallRemoved @JNI constructor(val _callObjectId: CallObjectId) : CallChangeEvent()

        @JNI
        data class CallStateChanged @JNI constructor(
            val _callObjectId: CallObjectId,
            val _state: Call.State,
        ) : CallChangeEvent()

        @JNI
        data class CallEnded @JNI constructor(
            val _callObjectId: CallObjectId,
            val _locally: Boolean,
        ) : CallChangeEvent()

        @JNI
        data class CallHoldStateChanged @JNI constructor(
            val _callObjectId: CallObjectId,
            val _holdStates: Call.HoldStates,
        ) : CallChangeEvent()

        @JNI
        data class GroupCreated @JNI constructor(val _groupId: GroupObjectId) : CallChangeEvent()

        @JNI
        data class GroupRemoved @JNI constructor(val _groupId: GroupObjectId) : CallChangeEvent()

        @JNI
        data class GroupGotNewCall @JNI constructor(
            val _groupId: GroupObjectId,
            val _callObjectId: CallObjectId,
        ) : CallChangeEvent()

        @JNI
        data class GroupLostCall @JNI constructor(
            val _groupId: GroupObjectId,
            val _callObjectId: CallObjectId,
        ) : CallChangeEvent()

        /**
         * Carries no id, so it applies to every call and group at once instead of to one.
         */
        @JNI
        data object EverythingGone : CallChangeEvent()
    }

    @JNI
    sealed class CallControlEvent {
        /**
         * RemoteCallControlEventHandler sends this for each call of a group when Telecom asks to
         * silence it.
         */
        @JNI
        data class IgnoreCall @JNI constructor(val _callObjectId: CallObjectId) : CallControlEvent()

        /** Telecom answered the call (see RemoteCallControlEventHandler). */
        @JNI
        data class AnswerCall @JNI constructor(
            val _callObjectId: CallObjectId,
            val _callType: CallType,
        ) : CallControlEvent()

        /** Telecom disconnected the call. */
        @JNI
        data class HangupCall @JNI constructor(val _callObjectId: CallObjectId) : CallControlEvent()
    }

    /**
     * DTMF names one call; RemoteCallControlEventHandler addresses the first call of the group.
     */
    @JNI
    sealed class DtmfControlEvent {
        /**
         * _digit is the Char from Telecom's PlayDigit event, passed on unchanged.
         */
        @JNI
        data class PlayDigit @JNI constructor(
            val _callObjectId: CallObjectId,
            val _digit: Char,
        ) : DtmfControlEvent()

        @JNI
        data class Stop @JNI constructor(val _callObjectId: CallObjectId) : DtmfControlEvent()
    }
}
