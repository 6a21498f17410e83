/*
 * Builds the emulated control scope for one call and starts its helper coroutines inside that
 * scope. These helpers cover elevation, control events, GSM state watching, state-driven
 * collection and initial audio endpoint choice. The call is added to callRegistry.emulatedCalls
 * before the endpoint selector starts. After a 100 ms wait, onCallReady receives the scope, but
 * only if it has not been cancelled by then.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallControlScope
import cz.dorvezo.libsoftphone.telecom.TelecomStrategy
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class CallSetupCoroutine(
    private val callId: Long,
    private val callRegistry: EmulatedTelecomStrategy,
    private val callAttributes: TelecomStrategy.CallAttributes,
    private val onCallReady: (CallControlScope) -> Unit,
    private val result: CompletableDeferred<Unit>,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The call scope inherits the caller's coroutine context, so cancelling the caller's scope
     * also stops every helper launched on emulatedCall.
     */
    override suspend operator fun invoke(scope: CoroutineScope) {
        val coroutineContext = scope.coroutineContext
        val endpointManager = callRegistry.endpointManager
        val audioStateFlows = AudioStateFlows(endpointManager)
        val state = callAttributes.initialTelecomCallState
        val callTypeFlow = MutableStateFlow(callAttributes.callType)

        val emulatedCall = EmulatedCallControlScope(
            callId,
            audioStateFlows,
            coroutineContext,
            state,
            callTypeFlow,
        )

        emulatedCall.launch { EmulatedCallElevation(callRegistry, callId)() }

        // Control events from the call's stream are collected inside the call scope and dispatched
        // to the handler, which also gets the result deferred and the registry.
        emulatedCall.callControlEventStream.receiveIn(
            emulatedCall,
            EmulatedCallControlEventHandler(emulatedCall, result, callRegistry)::handle,
        )

        emulatedCall.launch { GsmCallStateWatcher(callRegistry, emulatedCall)(this) }

        emulatedCall.launch {
            RepeatOnStateCollector(callId, emulatedCall, callRegistry)()
        }

        // The list is replaced rather than mutated, so collectors of the state flow see a new
        // value that includes this call.
        val previousCalls = callRegistry.emulatedCalls.value
        val plus = previousCalls + emulatedCall
        callRegistry.emulatedCalls.value = plus

        emulatedCall.launch { InitialAudioEndpointSelector(callAttributes, emulatedCall, callRegistry).selectAndSwitch() }

        delay(100.milliseconds)

        // If the scope was cancelled during the wait, onCallReady is never called for this call.
        if (emulatedCall.isActive) onCallReady(emulatedCall)
    }
}
