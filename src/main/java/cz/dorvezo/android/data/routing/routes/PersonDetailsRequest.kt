package cz.dorvezo.android.data.routing.routes

import kotlinx.serialization.Serializable

/**
 * A person to show, by contact id or by number.
 */
@Serializable
data class PersonDetailsRequest(val contactId: String? = null, val number: String? = null)
