/*
 * Bundles a telecom call state and a call type into a pair, unchanged, as a reusable suspending
 * two-argument function object.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallType
import cz.dorvezo.libsoftphone.telecom.TelecomCallState

class CallStateTypePairLambda : suspend (TelecomCallState, CallType) -> Pair<TelecomCallState, CallType> {
    override suspend operator fun invoke(callState: TelecomCallState, callType: CallType): Pair<TelecomCallState, CallType> {
        return callState to callType
    }
}
