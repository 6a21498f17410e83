/*
 * Finds a call across all conferences by its engine state. The sequence is lazy, so conferences
 * are listed once and calls are fetched and checked one at a time until the first match. When
 * nothing matches, the result is an empty Optional rather than null.
 */
package cz.dorvezo.libsoftphone

import cz.dorvezo.libsoftphone.data.Call
import cz.dorvezo.libsoftphone.event.CallEvent
import java.util.Optional

/**
 * Queries built on [Instance].
 */
object InstanceExt {
    object Calls {
        object Conferences {
            /**
             * The first call, over all conferences in listing order, that is in [state].
             */
            @JvmStatic
            fun filterCallByState(state: Call.State): Optional<CallEvent> =
                Optional.ofNullable(
                    Instance.Calls.Conferences.list().asSequence()
                        .flatMap { Instance.Calls.Conferences.getCalls(it).asSequence() }
                        .firstOrNull { Instance.Calls.getState(it) == state }
                )
        }
    }
}
