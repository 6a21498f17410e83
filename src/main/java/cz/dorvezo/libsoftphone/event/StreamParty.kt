package cz.dorvezo.libsoftphone.event

import cz.dorvezo.ali.JNI
import cz.dorvezo.libsoftphone.contacts.ContactSourceType

/**
 * A participant of an event stream: a transport URI, a display name and, when the engine matched
 * one, the contact it belongs to.
 */
class StreamParty @JNI @JvmOverloads internal constructor(
    private val transportUri: String,
    displayName: String? = null,
    @JvmField internal val contactId: ContactId? = null,
) {
    @JvmField
    val displayName: String = displayName ?: transportUri

    fun getCurrentTransportUri(): String = transportUri

    /**
     * Lets the engine match this party against the contacts of [accountId].
     */
    external fun match(accountId: String?): StreamParty?

    internal class ContactId @JNI constructor(
        @JvmField val source: ContactSourceType,
        @JvmField val id: String,
    )
}
