/*
 * count starts at 1, for the message the group is built with, and only grows through
 * incrementCount. The other fields are fixed at construction.
 */
package cz.dorvezo.softphone.message.data

import androidx.core.app.NotificationCompat
import cz.dorvezo.libsoftphone.event.StreamParty
import cz.dorvezo.libsoftphone.event.Timestamp

/**
 * The unread messages of one conversation gathered into one notification: its [style] holds the
 * lines, [count] the number of messages.
 */
class NotificationGroup(
    val style: NotificationCompat.InboxStyle,
    val timestamp: Timestamp,
    val title: String,
    val text: String,
    val streamKey: String,
    val streamParty: StreamParty,
) {
    var count: Int = 1
        private set

    fun incrementCount() {
        count++
    }
}
