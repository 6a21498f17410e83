/*
 * The application service that publishes voicemail state as LiveData. Each voicemail user name
 * maps to a record with its new and old message counts and a pending-messages flag.
 */
package cz.dorvezo.softphone.voicemail

import androidx.lifecycle.LiveData
import cz.dorvezo.startup.ApplicationServices

/** The voicemail boxes of the accounts and their message counts. */
interface VoicemailService : ApplicationServices.Service {
    /** The voicemail record of each voicemail user, keyed by the user. */
    fun observeVoicemails(): LiveData<Map<String, VoicemailRecord>>

    data class VoicemailRecord(
        val userName: String,
        val newMessagesCount: Int,
        val oldMessagesCount: Int,
        val hasPendingMessages: Boolean,
    )
}
