/*
 * Keeps a state flow of available contact sources that is fed from the stream contactsJni
 * provides, and sends ringtone and sync requests out through contactsJni's channels. A sync then
 * waits on that same state flow for its result.
 */
package cz.dorvezo.libsoftphone.impl

import android.net.Uri
import cz.dorvezo.libsoftphone.contacts.ContactSourceInfo
import cz.dorvezo.libsoftphone.contacts.ContactSourceType
import cz.dorvezo.libsoftphone.contacts.ContactsJni
import cz.dorvezo.libsoftphone.contacts.ContactsRegistry
import cz.dorvezo.libsoftphone.contacts.SetContactRingtoneRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

internal class ContactsRegistryImpl(
    coroutineScope: CoroutineScope,
    private val contactsJni: ContactsJni,
) : ContactsRegistry {
    /**
     * Starts as an empty list until the first update arrives, so sync callers may see no source of
     * their type at first.
     */
    internal val contactSources = MutableStateFlow(listOf<ContactSourceInfo>())

    init {
        // Receiving starts during construction in the given scope, with this registry handed to
        // EndpointListUpdater.
        contactsJni.get_availableContactSources().receiveIn(coroutineScope, EndpointListUpdater(this))
    }

    override val availableContactSources: StateFlow<List<ContactSourceInfo>>
        get() = contactSources

    override suspend fun setContactRingtone(
        contactId: String,
        sourceType: ContactSourceType,
        ringtone: Uri?,
    ) {
        // A null ringtone stays null, because toString is only called on a non-null Uri.
        contactsJni.get_setContactRingtone().send(
            SetContactRingtoneRequest(
                contactId,
                sourceType,
                ringtone?.toString()
            )
        )
    }

    /**
     * Sends the sync signal first, then suspends until the source of this type is missing, idle
     * or in error, and returns that as the sync result.
     */
    override suspend fun syncContactSource(sourceType: ContactSourceType): ContactsRegistry.SyncResult = run {
        contactsJni.get_syncSignal().send(sourceType)
        // first returns the first value the mapped flow emits, and the cast throws
        // ClassCastException if that value is not a SyncResult.
        MappedFlow(ContactSourceUpdater(contactSources, sourceType)).first() as ContactsRegistry.SyncResult
    }

}
