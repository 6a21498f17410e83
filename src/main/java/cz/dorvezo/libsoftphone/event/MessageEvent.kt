package cz.dorvezo.libsoftphone.event

import cz.dorvezo.ali.JNI

/**
 * A message in the event history with the URIs of its attachments.
 */
class MessageEvent @JNI constructor(
    eventId: Long,
    timestamp: Timestamp,
    accountId: String?,
    streamKey: String?,
    remoteUsers: List<RemoteUser>,
    attributes: Map<String, String>,
    private val attachments: List<String>,
) : Event(eventId, timestamp, accountId, streamKey, remoteUsers, attributes) {
    fun getAttachmentCount(): Int = attachments.size

    fun getAttachmentAt(index: Int): String = attachments[index]
}
