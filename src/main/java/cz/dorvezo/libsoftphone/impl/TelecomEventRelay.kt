/*
 * Passes call and audio events to an Observer that arrives through the events stream and is held
 * in observerFlow. The notify, request and delivery methods all wait for a non-null observer
 * first. Call lookups run on _jniCoroutineContext through ConferenceCallFinder, and observer calls
 * run on the main dispatcher. runRequest records in-flight requests in activeRequests, and
 * onUpdate hands the relay to ActiveRequestsUpdater and ObserverStateUpdater.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.ali.MutableStream
import cz.dorvezo.ali.ReceiveStream
import android.net.Uri
import cz.dorvezo.libsoftphone.Observer
import cz.dorvezo.libsoftphone.event.CallEvent
import cz.dorvezo.libsoftphone.event.CallObjectId
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import okhttp3.internal.toImmutableList

internal class TelecomEventRelay(
    coroutineScope: CoroutineScope,
    private val _jniCoroutineContext: CoroutineContext,
    events: ReceiveStream<Observer, Unit>
) : UpdateListener {

    private val mainDispatcher: MainCoroutineDispatcher = Dispatchers.Main
    val observerFlow = MutableStateFlow<Observer?>(null)
    @JvmField
    val eventStream = MutableStream<AudioObserverEvent>()
    private val nextRequestId = AtomicInteger(1)
    val activeRequests = MutableStateFlow(mapOf<Int, String>())

    init {
        events.receiveIn(coroutineScope, ObserverUpdater(this))
        coroutineScope.launch(mainDispatcher) {
            // A single consumer handles the events one at a time, so observer callbacks keep the
            // order in which events were sent, and use closes the stream when the loop ends or
            // fails.
            eventStream.use {
                for (event in it) {
                    deliverAudioEvent(event)
                }
            }
        }
    }

    suspend fun notifyCallEvent(callId: CallObjectId): Uri? {
        // The observer is read once. If it is still null, the call suspends until one is set, and
        // a later replacement is not seen by this call.
        val observer = observerFlow.value ?: observerFlow.filterNotNull().first()
        // When no call event is found, the method returns null before anything reaches the
        // observer.
        val event: CallEvent = withContext(_jniCoroutineContext, ConferenceCallFinder(callId)) ?: return null

        return withContext(mainDispatcher) { RingtoneLookupLambda(observer, event).run() }
    }

    suspend fun notifyCallEventWithEndpoints(
        callId: CallObjectId,
        endpoints: List<AudioEndpoint>
    ): AudioEndpoint? {
        val observer = observerFlow.value ?: observerFlow.filterNotNull().first()
        val event: CallEvent = withContext(_jniCoroutineContext, ConferenceCallFinder(callId)) ?: return null

        return withContext(mainDispatcher, StartingEndpointFetcher(observer, event, endpoints))
    }

    suspend fun runRequest(requestName: String): Boolean {
        val observer = observerFlow.value ?: observerFlow.filterNotNull().first()
        // Ids count up from 1, so two concurrent requests both named "mic" become entries 1 and 2
        // instead of overwriting each other.
        val requestId = nextRequestId.getAndIncrement()

        activeRequests.update { it + (requestId to requestName) }

        return try {
            withContext(mainDispatcher) { PermissionRequester(observer, requestName).request() }
        } finally {
            activeRequests.update { it - requestId }
        }
    }

    override fun WebSocketClient.onUpdate() {
        // Both updaters are launched as coroutines on the client, and each gets this relay and the
        // client.
        launch(block = ActiveRequestsUpdater(this@TelecomEventRelay, this))
        launch(block = ObserverStateUpdater(this@TelecomEventRelay, this))
    }

    // Waits for an observer to be registered before delivering the event to it.
    suspend fun deliverAudioEvent(event: AudioObserverEvent) {
        val observer = observerFlow.value ?: observerFlow.filterNotNull().first()
        // For OnTelecomError, only the last entry of errorStack is delivered, and an empty stack
        // delivers nothing.
        when (event) {
            is AvailableAudioEndpointsChangedEvent -> observer.onAudioAvailableAudioEndpointsChanged(event.newEndpoints.toImmutableList())

            is AudioEndpointChangedEvent -> observer.onAudioEndpointChanged(event.endpoint)

            is OnTelecomError -> event.errorStack.lastOrNull()?.let { observer.onTelecomError(it) }
        }
    }
}
