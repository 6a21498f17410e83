package cz.dorvezo.libsoftphone.internal.contacts

import android.net.Uri
import android.provider.ContactsContract

object ContactsUtil {
    /** The address book's lookup URI of the contact with this lookup key. */
    @JvmStatic
    fun getLookupUri(id: String): String = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, id).toString()
}
