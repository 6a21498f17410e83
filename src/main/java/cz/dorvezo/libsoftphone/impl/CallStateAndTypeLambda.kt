/*
 * A suspend function object that returns its two nullable arguments unchanged as a pair, state
 * first, keeping any null as it is.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallType
import cz.dorvezo.libsoftphone.telecom.TelecomCallState

/**
 * Pairs a call state with its call type.
 */
class CallStateAndTypeLambda : suspend (TelecomCallState?, CallType?) -> Pair<TelecomCallState?, CallType?> {
    override suspend fun invoke(state: TelecomCallState?, type: CallType?): Pair<TelecomCallState?, CallType?> {
        return state to type
    }
}
