/*
 * Lets one notification tap fire several intents. The NotificationDispatcher route data lists
 * them, and onCreate sends or launches each one in list order before closing the screen.
 */
package cz.dorvezo.softphone.app

import android.os.Bundle
import cz.dorvezo.activity.GuiAbstractScreen
import cz.dorvezo.android.data.routing.routes.NotificationDispatcher
import javax.inject.Inject

/**
 * The screen of the NotificationDispatcher route: hands on each of its action intents in order
 * (broadcasts sent, activities started) and closes.
 */
class NotificationActionsDispatcherActivity @Inject constructor() : GuiAbstractScreen<NotificationDispatcher>() {

    override fun onCreate(routeData: NotificationDispatcher, savedInstanceState: Bundle?) {
        super.onCreate(routeData, savedInstanceState)
        routeData.actionIntents.forEach {
            when (it) {
                is NotificationDispatcher.ActionIntent.BroadcastIntent -> sendBroadcast(it.intent)
                is NotificationDispatcher.ActionIntent.ActivityIntent -> it.intent.launch(this)
            }
        }
        // Runs after dispatching, and also when actionIntents is empty, so the screen never stays
        // open.
        finishWithoutResult()
    }
}
