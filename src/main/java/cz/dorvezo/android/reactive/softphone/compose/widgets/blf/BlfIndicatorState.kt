/*
 * Pairs a contact's presence status with a translatable description.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.blf

import cz.dorvezo.libsoftphone.data.TranslationRequest

/** Presence (BLF) of a contact: its [status] and the text describing it. */
data class BlfIndicatorState(
    val status: Status,
    val text: TranslationRequest,
) {
    enum class Status { Offline, Error }
}
