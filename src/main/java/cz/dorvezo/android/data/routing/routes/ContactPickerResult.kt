/*
 * Serializable picked contact, with a required number and an optional name.
 */
package cz.dorvezo.android.data.routing.routes

import kotlinx.serialization.Serializable

@Serializable
data class ContactPickerResult(val name: String?, val number: String)
