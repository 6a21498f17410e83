package cz.dorvezo.libsoftphone.observer

import cz.dorvezo.libsoftphone.telecom.CallControlResult

/**
 * A telecom failure reported to the observer, for the call group [groupId].
 */
data class TelecomError(
    val error: CallControlResult.Error,
    val severity: TelecomErrorSeverity,
    val groupId: String?,
)
