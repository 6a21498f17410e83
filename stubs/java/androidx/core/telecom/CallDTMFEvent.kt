package androidx.core.telecom

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * Stand-in for androidx.core.telecom's DTMF event and CallControlScope.dtmfEvents, which the
 * served core-telecom (1.1.0-alpha06) does not have. Only the members DtmfEventCollector and
 * DtmfForwarder use.
 */
sealed interface CallDTMFEvent {
    data class PlayDigit(val digit: Char) : CallDTMFEvent

    data object Stop : CallDTMFEvent
}

/**
 * Neither the served library's CallControlScope nor the platform call it wraps (CallControlCallback /
 * CallEventCallback, or its own Connection) hands DTMF tones to the app, so this flow emits nothing.
 */
val CallControlScope.dtmfEvents: Flow<CallDTMFEvent>
    get() = emptyFlow()
