/*
 * Counts conversations once, at construction, as the distinct stream keys in the list. An empty
 * list gives zero.
 */
package cz.dorvezo.softphone.message.data

import cz.dorvezo.libsoftphone.event.MessageEvent

/** The unread messages, oldest first, and the conversations they are in. */
class UnreadMessagesInfo(val unreadMessageList: List<MessageEvent>) {
    val conversationCount: Int = unreadMessageList.map { it.streamKey }.distinct().size

    val isOnlyOneConversationUnread: Boolean get() = conversationCount == 1
}
