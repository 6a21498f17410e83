/*
 * Answers contact questions about a call's remote party by looking up its number in the phone's
 * contacts, and builds contact lookup URIs. Both checks share one lookup of the starred flag.
 */
package cz.dorvezo.libsoftphone.internal.contacts

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.PhoneLookup
import androidx.core.content.ContextCompat
import cz.dorvezo.ali.AndroidUtil
import cz.dorvezo.libsoftphone.event.CallEvent

object ContactsUtil {
    /** The address book's lookup URI of the contact with this lookup key. */
    @JvmStatic
    fun getLookupUri(id: String): String = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, id).toString()

    /** Whether a call's remote user is a contact, looked up by the number in its URI. */
    @JvmStatic
    fun isInContacts(event: CallEvent?): Boolean = lookupStarred(event) != null

    /** Whether a call's remote user is a starred contact. */
    @JvmStatic
    fun isFavouriteContact(event: CallEvent?): Boolean = lookupStarred(event) == true

    /** The starred flag of the first contact with the caller's number; null when none matches or contacts can't be read. */
    private fun lookupStarred(event: CallEvent?): Boolean? {
        val uri = event?.remoteUser?.transportUri ?: return null
        // Example: "sip:123@host;user=phone" gives "123"; a URI without ':' keeps its whole text
        // up to the first '@' and ';'.
        val number = uri.substringAfter(':').substringBefore('@').substringBefore(';')
        // An empty number or a missing app context means no contact is found.
        if (number.isEmpty() || !AndroidUtil.hasContext()) return null
        val context = AndroidUtil.getContext()
        // Without READ_CONTACTS the result is null, so both checks answer false.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) return null
        val lookup = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
        // use closes the cursor; a null cursor falls through to the final null.
        context.contentResolver.query(lookup, arrayOf(PhoneLookup.STARRED), null, null, null)?.use { cursor ->
            return if (cursor.moveToFirst()) cursor.getInt(0) != 0 else null
        }
        return null
    }
}
