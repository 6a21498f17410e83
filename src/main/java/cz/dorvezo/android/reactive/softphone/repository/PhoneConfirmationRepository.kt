package cz.dorvezo.android.reactive.softphone.repository

import cz.dorvezo.android.data.routing.routes.PhoneNumber

/** Confirms the phone number a login was given with the code sent to it. */
interface PhoneConfirmationRepository {
    /** Whether [code] is the one sent to [phoneNumber]. */
    suspend fun confirmCode(phoneNumber: PhoneNumber, code: String): Boolean
}
