/*
 * Exposes the application's contact sources as a StateFlow, so readers always have the latest
 * list. Ringtone changes and synchronisation are suspending requests, and a sync answers with one
 * of three results.
 */
package cz.dorvezo.libsoftphone.contacts

import android.net.Uri
import kotlinx.coroutines.flow.StateFlow

/**
 * The application's contact sources, their ringtones and synchronisation.
 */
interface ContactsRegistry {
    val availableContactSources: StateFlow<List<ContactSourceInfo>>

    suspend fun setContactRingtone(contactId: String, sourceType: ContactSourceType, ringtone: Uri?)

    suspend fun syncContactSource(sourceType: ContactSourceType): SyncResult

    enum class SyncResult {
        Success,
        Error,
        Missing,
    }
}
