/*
 * Reads the device's contacts through the Android contacts provider. Every lookup goes through the
 * private query helper. It runs one content-resolver query, maps each cursor row with a given
 * function, and returns an empty list when the cursor is null or the contacts permission is
 * missing. Contacts come from the contacts table through contactColumns and contact(). Phone
 * numbers come separately from the phone data table, so a Contact built here always has a null
 * number.
 */
package cz.dorvezo.android.reactive.softphone.repository

import android.content.Context
import android.provider.ContactsContract
import cz.dorvezo.android.reactive.softphone.screen.home.contacts.search.data.ContactNumberItem
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** The contacts the contact screens list. */
interface ContactsRepository {
    /** One contact as the lists show it. */
    data class Contact(val id: String, val name: String, val number: String?)

    /** The contacts under one initial: [title] over the list positions in [range]. */
    data class ContactSection(val title: String, val range: IntRange)

    /** The contacts whose name contains [term], by name; with [withPhoneNumbersOnly] only those having a number. */
    fun searchContacts(term: String, withPhoneNumbersOnly: Boolean): List<Contact>

    /** The contact of [contactId]; null when the address book has none. */
    fun getContact(contactId: String): Contact?

    fun getNumbers(contactId: String): List<ContactNumberItem>
}

/** The device's address book; without the contacts permission it lists nothing. */
@Singleton
class ContactsRepositoryImpl @Inject constructor(@ApplicationContext private val context: Context) : ContactsRepository {

    override fun searchContacts(term: String, withPhoneNumbersOnly: Boolean): List<ContactsRepository.Contact> {
        val name = ContactsContract.Contacts.DISPLAY_NAME_PRIMARY
        // The term is wrapped in % as a bound argument, so it matches anywhere in the name. The
        // phone-number condition is appended only when requested.
        val selection = "$name LIKE ?" + if (withPhoneNumbersOnly) " AND ${ContactsContract.Contacts.HAS_PHONE_NUMBER} = 1" else ""
        return query(ContactsContract.Contacts.CONTENT_URI, contactColumns, selection, arrayOf("%$term%"), "$name ASC", ::contact)
    }

    override fun getContact(contactId: String): ContactsRepository.Contact? =
        query(ContactsContract.Contacts.CONTENT_URI, contactColumns, "${ContactsContract.Contacts._ID} = ?", arrayOf(contactId), null, ::contact)
            .firstOrNull()

    override fun getNumbers(contactId: String): List<ContactNumberItem> {
        val phone = ContactsContract.CommonDataKinds.Phone.NUMBER
        return query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(phone, ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.LABEL),
            "${ContactsContract.CommonDataKinds.Phone.CONTACT_ID} = ?",
            arrayOf(contactId),
            null,
        ) {
            // Columns are read by projection position: 0 is the number, 1 the type and 2 the
            // label. getTypeLabel turns the type into a readable label and uses the stored label
            // for custom types.
            val label = ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.resources, it.getInt(1), it.getString(2))
            ContactNumberItem(it.getString(0).orEmpty(), label.toString())
        }
    }

    /**
     * Column order matters: contact() reads the id from column 0 and the name from column 1.
     */
    private val contactColumns = arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME_PRIMARY)

    private fun contact(cursor: android.database.Cursor) = ContactsRepository.Contact(cursor.getString(0), cursor.getString(1).orEmpty(), null)

    private fun <T> query(
        uri: android.net.Uri,
        projection: Array<String>,
        selection: String,
        args: Array<String>,
        order: String?,
        row: (android.database.Cursor) -> T,
    ): List<T> = try {
        // Rows are mapped until moveToNext returns false, keeping the provider's order, and use
        // closes the cursor afterwards even if mapping throws.
        context.contentResolver.query(uri, projection, selection, args, order)?.use { cursor ->
            generateSequence { if (cursor.moveToNext()) row(cursor) else null }.toList()
        }.orEmpty()
    } catch (_: SecurityException) {
        emptyList()
    }
}
