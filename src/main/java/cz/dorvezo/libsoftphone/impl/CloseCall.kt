/*
 * Value object naming a local call to close and the disconnect cause to report; equality uses both
 * fields, so instances with the same id and cause count as the same action.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.DisconnectCause

class CloseCall(
    val localCallId: Long,
    val disconnectCause: DisconnectCause,
) : CallActionListener {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CloseCall) return false
        if (localCallId != other.localCallId) return false
        if (disconnectCause != other.disconnectCause) return false
        return true
    }

    /**
     * Combines the id and cause hashes with the usual 31 multiplier, matching the fields equals
     * compares.
     */
    override fun hashCode(): Int {
        var result = localCallId.hashCode()
        result = 31 * result + disconnectCause.hashCode()
        return result
    }

    override fun toString(): String {
        return "CloseCall(localCallId=$localCallId, disconnectCause=$disconnectCause)"
    }

}
