package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallType

import cz.dorvezo.libsoftphone.call.AndroidCallRepository
import cz.dorvezo.libsoftphone.telecom.CallControlScope
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Represents a group that has been reported, together with its call control scope.
 */
data class ReportedGroup(
    /** The currently reported group. */
    val group: AndroidCallRepository.Group,
    /** Call control scope of the reported group. */
    val controlScope: CallControlScope,
    /**
     * Call type state flow of the reported group.
     */
    val callType: MutableStateFlow<CallType>,
) {
    /**
     * Prints only the group id, leaving the control scope and call type flow out.
     */
    override fun toString(): String = "ReportedGroup(id=${group.id})"
}
