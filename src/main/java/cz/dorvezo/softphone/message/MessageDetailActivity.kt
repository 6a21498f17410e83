package cz.dorvezo.softphone.message

import cz.dorvezo.activity.GuiAbstractScreen
import cz.dorvezo.android.data.routing.routes.MessageDetails
import javax.inject.Inject

/**
 * The screen of the MessageDetails route. No file says what it shows, so it has no content of its own.
 */
class MessageDetailActivity @Inject constructor() : GuiAbstractScreen<MessageDetails>()
