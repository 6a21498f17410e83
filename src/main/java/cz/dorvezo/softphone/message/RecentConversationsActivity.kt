package cz.dorvezo.softphone.message

import cz.dorvezo.activity.GuiAbstractScreen
import cz.dorvezo.android.data.routing.routes.RecentConversations
import javax.inject.Inject

/**
 * The screen of the RecentConversations route. No file says what it shows, so it has no content of its own.
 */
class RecentConversationsActivity @Inject constructor() : GuiAbstractScreen<RecentConversations>()
