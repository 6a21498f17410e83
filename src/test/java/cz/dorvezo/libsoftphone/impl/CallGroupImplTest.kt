/*
 * Builds `CallImpl` members with a chosen state and local hold state, wraps them in a
 * `CallGroupImpl`, and checks how the group combines them. The group's effective state and hold
 * state change only when `updateEffectiveGroupState` and `updateEffectiveGroupHoldState` are
 * called. Each case shows which member wins.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application
import android.net.Uri
import cz.dorvezo.libsoftphone.data.Call
import cz.dorvezo.libsoftphone.event.CallObjectId
import cz.dorvezo.libsoftphone.telecom.CallDirection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CallGroupImplTest {
    private val scope = CoroutineScope(Job())

    /**
     * Only the call state and the local hold state vary; the remote side is always `None`.
     */
    private fun call(state: Call.State, local: Call.HoldState = Call.HoldState.None) = CallImpl(
        scope, CallObjectId.createRandom(), CallDirection.Incoming, "a1", Uri.parse("tel:1"),
        MutableStateFlow(state), MutableSharedFlow(), MutableStateFlow(null),
        MutableStateFlow(Call.HoldStates.createFrom(local, Call.HoldState.None)),
    )

    /**
     * The group starts at `Unknown` with no hold on either side, so any other value read later
     * comes from the update calls.
     */
    private fun group(vararg calls: CallImpl) = CallGroupImpl(
        scope, "g1", MutableStateFlow(calls.toList()), MutableStateFlow(Call.State.Unknown),
        MutableSharedFlow(replay = 1),
        MutableStateFlow(Call.HoldStates.createFrom(Call.HoldState.None, Call.HoldState.None)),
    )

    @Test
    fun effectiveStatesFollowThePriorityRules() = runBlocking {
        // `Established` outranks `Ringing`, and the group's local hold comes from the held
        // established call.
        val ringingAndEstablished = group(call(Call.State.Ringing), call(Call.State.Established, Call.HoldState.Held))
        ringingAndEstablished.updateEffectiveGroupState()
        ringingAndEstablished.updateEffectiveGroupHoldState()
        assertEquals(Call.State.Established, ringingAndEstablished.effectiveGroupState.value)
        assertEquals(Call.HoldState.Held, ringingAndEstablished.effectiveGroupHoldState.value.local)

        // When every member has ended, the group takes `Busy` here rather than `Terminated`.
        val allEnded = group(call(Call.State.Busy), call(Call.State.Terminated))
        allEnded.updateEffectiveGroupState()
        assertEquals(Call.State.Busy, allEnded.effectiveGroupState.value)

        val empty = group()
        // With no members, the update leaves the starting `Unknown`.
        empty.updateEffectiveGroupState()
        assertEquals(Call.State.Unknown, empty.effectiveGroupState.value)
    }
}
