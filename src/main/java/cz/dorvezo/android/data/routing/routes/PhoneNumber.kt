/*
 * Serializable value holding a phone number, its prefixed form and country code.
 */
package cz.dorvezo.android.data.routing.routes

import kotlinx.serialization.Serializable

@Serializable
data class PhoneNumber(
    val number: String,
    val numberWithPrefix: String,
    val countryIso2: String
)
