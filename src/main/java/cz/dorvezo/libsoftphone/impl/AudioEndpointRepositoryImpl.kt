/*
 * Keeps two state flows, the available endpoint list and the current endpoint, which start as an
 * empty list and null. Events received in the given scope overwrite them, and readers get
 * read-only views. Construction also launches a watcher that is given this repository. Each update
 * from a client launches a reporter in that client's scope, and the reporter is given both the
 * repository and the client.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.ali.Log
import cz.dorvezo.ali.MutableStream
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import cz.dorvezo.libsoftphone.telecom.AudioEndpointRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Mirrors the endpoints the reported calls' telecom strategy announces on events (the current
 * endpoint and the available list) into state flows.
 */
class AudioEndpointRepositoryImpl(coroutineScope: CoroutineScope, events: MutableStream<Any>) : AudioEndpointRepository,
    UpdateListener {
    companion object {
        val log: Log = AudioLog.log
    }

    /**
     * Public and mutable, so code outside this class can write it as well as the event handler
     * below.
     */
    val availableEndpointsMutable = MutableStateFlow(emptyList<AudioEndpoint>())
    val currentEndpointMutable = MutableStateFlow<AudioEndpoint?>(null)

    override val availableAudioEndpoints: StateFlow<List<AudioEndpoint>> = availableEndpointsMutable.asStateFlow()
    override val currentAudioEndpoint: StateFlow<AudioEndpoint?> = currentEndpointMutable.asStateFlow()

    init {
        coroutineScope.launch(block = AudioEndpointWatcher(this))

        // Events of any other type are ignored, and each matching event replaces the stored value.
        events.receiveIn(coroutineScope) { setting ->
            when (setting) {
                is AudioEndpointEvent -> {
                    currentEndpointMutable.value = setting.endpoint
                }
                is AvailableAudioEndpointsChanged -> {
                    availableEndpointsMutable.value = setting.availableAudioEndpoints
                }
            }
        }
    }

    /**
     * Runs the update in the receiver's coroutine scope.
     */
    override fun WebSocketClient.onUpdate() {
        // Each update starts another collecting coroutine, and nothing here cancels earlier ones.
        launch { AudioEndpointsReporter(this@AudioEndpointRepositoryImpl, this@onUpdate).collect() }
    }
}
