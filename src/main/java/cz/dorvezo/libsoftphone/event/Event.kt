/*
 * The common form of an event-history entry. Remote users and attributes stay private and are read
 * by index or by name, and out-of-range or unknown lookups return null instead of throwing.
 */
package cz.dorvezo.libsoftphone.event

/**
 * An entry of the event history (a call or a message), as the engine reports it.
 */
open class Event(
    val eventId: Long,
    private val timestamp: Timestamp,
    val accountId: String?,
    val streamKey: String?,
    private val remoteUsers: List<RemoteUser>,
    private val attributes: Map<String, String>,
) {
    /**
     * Lets callers loop over remote users by index with getRemoteUser.
     */
    val remoteUserCount: Int get() = remoteUsers.size

    fun getTimestamp(): Timestamp = timestamp

    /**
     * getOrNull gives null for a negative or too-large index; with one remote user, index 1 gives
     * null.
     */
    fun getRemoteUser(index: Int): RemoteUser? = remoteUsers.getOrNull(index)

    /**
     * Returns null when the engine gave no attribute of that name.
     */
    fun getAttribute(name: String): String? = attributes[name]

    /**
     * The stream this event belongs to; null when it has none or the engine knows no such stream.
     */
    fun getStream(): EventStream? = streamKey?.let { EventStream.load(it) }
}
