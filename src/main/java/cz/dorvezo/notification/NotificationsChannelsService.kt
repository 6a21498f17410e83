/*
 * Creates the app's notification channels and can recreate the messaging ones.
 */
package cz.dorvezo.notification

import cz.dorvezo.startup.ApplicationServices

/** Creates the app's notification channels. */
interface NotificationsChannelsService : ApplicationServices.Service {
    fun registerNotificationChannels()

    /** Creates the messaging channels anew, so they take up changed settings. */
    fun updateMessagingNotificationChannels()
}
