/*
 * Decides whether a priority call passes do-not-disturb, using the conference call now in
 * IncomingRinging.
 */
package cz.dorvezo.libsoftphone.impl

import android.content.Context

import cz.dorvezo.libsoftphone.InstanceExt
import cz.dorvezo.libsoftphone.data.Call
import cz.dorvezo.libsoftphone.event.CallEvent

internal class IncomingRingingChecker(
    private val owner: AndroidDndUtil,
    private val context: Context) {
    suspend fun check(): Boolean {
        // When no call is in IncomingRinging, the event is null and is passed on as null.
        val event: CallEvent? = InstanceExt.Calls.Conferences.filterCallByState(Call.State.IncomingRinging).orElse(null)
        return AndroidDndUtil.isPriorityCallAllowed(owner, context, event)
    }
}
