package cz.dorvezo.libsoftphone.event

import java.time.Instant
import java.util.Date

/**
 * A point in time of the event history, in milliseconds since the epoch.
 */
data class Timestamp(@JvmField val value: Long) : Comparable<Timestamp> {
    fun toInstant(): Instant = Instant.ofEpochMilli(value)

    fun toDate(): Date = Date(value)

    override fun compareTo(other: Timestamp): Int = value.compareTo(other.value)

    companion object {
        @JvmStatic
        fun fromMilliseconds(milliseconds: Long): Timestamp = Timestamp(milliseconds)
    }
}
