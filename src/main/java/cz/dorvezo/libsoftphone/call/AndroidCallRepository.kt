package cz.dorvezo.libsoftphone.call

import android.net.Uri
import cz.dorvezo.libsoftphone.event.CallObjectId
import cz.dorvezo.libsoftphone.telecom.CallDirection
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface AndroidCallRepository {
    /**
     * Represents all calls spawned by the application. This might be VoIP or GSM calls.
     */
    val calls: StateFlow<List<Call>>

    /**
     * Represents calls that are grouped together by voiceunit or voipmanagement.
     */
    val groups: StateFlow<List<Group>>

    /**
     * The result is nullable, so callers must handle an id that matches no call.
     */
    fun getCallById(callObjectId: CallObjectId): Call?

    interface Group {
        /**
         * Represents a voiceunit grouped call id.
         */
        val id: String

        /**
         * Groups of calls that have been grouped by voiceunit or voipmanagement
         * to a single group.
         */
        val calls: StateFlow<List<Call>>

        /**
         * Represents the effective state of the calls in this group.
         */
        val effectiveGroupState: StateFlow<cz.dorvezo.libsoftphone.data.Call.State>

        /**
         * Represents the hold state of the whole group.
         */
        val effectiveGroupHoldState: StateFlow<cz.dorvezo.libsoftphone.data.Call.HoldStates>

        // A StateFlow merges updates and skips values equal to the current one, so state
        // transitions are observed through this SharedFlow instead.
        val effectiveGroupStateChanges: SharedFlow<cz.dorvezo.libsoftphone.data.Call.State>
    }

    /**
     * Each call exposes its state both as a current value (StateFlow) and as a stream of changes
     * (SharedFlow).
     */
    interface Call {
        val callObjectId: CallObjectId
        val accountId: String
        val uri: Uri
        val direction: CallDirection
        val callState: StateFlow<cz.dorvezo.libsoftphone.data.Call.State>
        /**
         * Same split as for groups: callState holds the latest value, and callStateChanges carries
         * each transition.
         */
        val callStateChanges: SharedFlow<cz.dorvezo.libsoftphone.data.Call.State>
        val holdState: StateFlow<cz.dorvezo.libsoftphone.data.Call.HoldStates>
        val terminationInfo: StateFlow<TerminationInfo?>

        data class TerminationInfo(val locally: Boolean)
    }

}
