/*
 * Every field has a default, so Home() opens with nothing preset. dialPhoneNumber("123", null)
 * sets only the number and the dial action and leaves clearMissedCalls false.
 */
package cz.dorvezo.android.data.routing.routes

import kotlinx.serialization.Serializable

/**
 * The home screen, opened on [tab] (a tab tag) and optionally on a stream or a number to dial.
 */
@Serializable
data class Home(
    val tab: String? = null,
    val streamKey: String? = null,
    val clearMissedCalls: Boolean = false,
    val phoneNumber: String? = null,
    val dialAction: String? = null,
) : Routes {
    companion object {
        fun dialPhoneNumber(number: String, dialAction: String?): Home =
            Home(phoneNumber = number, dialAction = dialAction)
    }
}
