/*
 * Tests a (state, type) pair: true only when the state is Active and the type equals the given
 * one.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallType
import cz.dorvezo.libsoftphone.telecom.TelecomCallState

class ActiveCallTypeMatcher(private val callType: CallType) {
  fun matches(pair: Pair<TelecomCallState, CallType>): Boolean {
    val (state, type) = pair
    return state == TelecomCallState.Active && type == callType
  }
}
