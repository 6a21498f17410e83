package cz.dorvezo.telecom

import android.content.Intent
import android.telecom.TelecomManager
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's view of the system's phone accounts.
 */
@Singleton
class GuiPhoneAccountManager @Inject constructor() {
    /** Opens the system settings listing the calling accounts. */
    val systemPhoneAccountSettingsIntent: Intent
        get() = Intent(TelecomManager.ACTION_CHANGE_PHONE_ACCOUNTS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
