/*
 * Checks two flags derived from the call model: which call states count as ending a call, and when
 * a pair of local and remote hold states counts as held.
 */
package cz.dorvezo.libsoftphone.data

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CallTest {
    @Test
    fun onlyStatesThatEndACallAreTerminal() {
        // `entries` lists the states in declaration order and `filter` keeps that order, so the
        // expected list must follow the enum's order. Reordering the enum fails this assertion
        // even when the set of terminal states is unchanged.
        val terminal = Call.State.entries.filter { it.isTerminal }
        assertEquals(
            listOf(
                Call.State.IncomingRejected, Call.State.IncomingMissed, Call.State.IncomingForwarded,
                Call.State.IncomingAnsweredElsewhere, Call.State.Busy, Call.State.Error,
                Call.State.Unauthorized, Call.State.Terminated, Call.State.RedirectedToAlternativeService,
            ),
            terminal,
        )
        // The property and the function form of `isTerminal` must pick exactly the same states.
        assertEquals(terminal, Call.State.entries.filter { it.isTerminal() })
    }

    @Test
    fun heldOnEitherSideIsHeld() {
        // The first argument is the local side, so here only the remote side is `Held`, and that
        // alone makes the pair held.
        assertTrue(Call.HoldStates.createFrom(Call.HoldState.Active, Call.HoldState.Held).isLocallyOrRemotelyHeld())
        // Neither `Active` nor `None` counts as held, so this pair is not held.
        assertFalse(Call.HoldStates.createFrom(Call.HoldState.Active, Call.HoldState.None).isLocallyOrRemotelyHeld())
    }
}
