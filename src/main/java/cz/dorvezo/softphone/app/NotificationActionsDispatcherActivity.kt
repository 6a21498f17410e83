package cz.dorvezo.softphone.app

import cz.dorvezo.activity.GuiAbstractScreen
import cz.dorvezo.android.data.routing.routes.NotificationDispatcher
import javax.inject.Inject

/**
 * The screen of the NotificationDispatcher route. No file says what it shows, so it has no content of its own.
 */
class NotificationActionsDispatcherActivity @Inject constructor() : GuiAbstractScreen<NotificationDispatcher>()
