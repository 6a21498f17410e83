/*
 * A call entry in the event history. It adds the call's object id, its direction and an account
 * hint to the common Event fields. Its remote user and recording path are read from the fields
 * that Event already holds.
 */
package cz.dorvezo.libsoftphone.event

import cz.dorvezo.ali.JNI

/**
 * A call in the event history. [direction] is 1 for an incoming call.
 */
class CallEvent @JNI constructor(
    eventId: Long,
    timestamp: Timestamp,
    accountId: String?,
    streamKey: String?,
    remoteUsers: List<RemoteUser>,
    attributes: Map<String, String>,
    val objectId: CallObjectId,
    val direction: Int,
    val accountHint: String,
) : Event(eventId, timestamp, accountId, streamKey, remoteUsers, attributes) {
    /**
     * The first remote user; null when the call has no remote users.
     */
    val remoteUser: RemoteUser? get() = getRemoteUser(0)

    /** The path of the file the engine recorded this call to; null when it recorded none. */
    val recording: String? get() = getAttribute("recording")
}
