package cz.dorvezo.libsoftphone.impl

import android.net.Uri
import cz.dorvezo.libsoftphone.contacts.ContactSourceType
import cz.dorvezo.libsoftphone.contacts.ContactsJni
import cz.dorvezo.libsoftphone.contacts.ContactsRegistry
import cz.dorvezo.libsoftphone.contacts.SetContactRingtoneRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

internal class ContactsRegistryImpl(
    coroutineScope: CoroutineScope,
    private val contactsJni: ContactsJni,
) : ContactsRegistry {
    internal val contactSources = MutableStateFlow(listOf<ContactSource>())

    init {
        // Receiving starts at construction in the given scope, so contactSources is fed from the
        // JNI source list while that scope is active.
        contactsJni._availableContactSources.receiveIn(coroutineScope, EndpointListUpdater(this))
    }

    override val availableContactSources: StateFlow<List<ContactSource>>
        get() = contactSources

    override suspend fun setContactRingtone(
        contactId: String,
        sourceType: ContactSourceType,
        ringtone: Uri?,
    ) {
        contactsJni._setContactRingtone.send(
            SetContactRingtoneRequest(
                contactId,
                sourceType,
                ringtone?.toString()
            )
        )
    }

    /**
     * Sends the sync signal first, then suspends until ContactSourceUpdater yields a non-null
     * value for this source type, and returns that first non-null value.
     */
    override suspend fun syncContactSource(sourceType: ContactSourceType) = run {
        contactsJni._syncSignal.send(sourceType)
        ContactSourceUpdater(contactSources, sourceType).filter {
            it != null
        }.first()
    }

}
