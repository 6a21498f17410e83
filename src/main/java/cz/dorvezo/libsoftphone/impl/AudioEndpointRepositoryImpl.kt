package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.ali.MutableStream
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import cz.dorvezo.libsoftphone.telecom.AudioEndpointRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Mirrors the endpoint list from audioEndpointRepositoryApi into a state flow and forwards the
 * current endpoint and setting events to telecomJni.
 */
class AudioEndpointRepositoryImpl(coroutineScope: CoroutineScope, events: MutableStream<Any>) : AudioEndpointRepository,
    UpdateListener {
    companion object

    val availableEndpointsMutable = MutableStateFlow(emptyList<AudioEndpoint>())
    val currentEndpointMutable = MutableStateFlow<AudioEndpoint?>(null)

    override val availableAudioEndpoints: StateFlow<List<AudioEndpoint>> = availableEndpointsMutable.asStateFlow()
    override val currentAudioEndpoint: StateFlow<AudioEndpoint?> = currentEndpointMutable.asStateFlow()

    init {
        coroutineScope.launch {
            // A StateFlow replays its current value, so telecomJni is first told about null before
            // any endpoint is set.
            currentEndpointMutable.collect {
                telecomJni.notifyCurrentAudioRouteChanged(it)
            }
        }

        coroutineScope.launch {
            audioEndpointRepositoryApi.audioEndpoints.map { endpoints ->
                endpoints.map(::AudioEndpointAdapter)
            }.collect {
                // Each upstream list is wrapped in AudioEndpointAdapter; an emission equal to the
                // current list does not reach collectors.
                availableEndpointsMutable.emit(it)
            }
        }

        // Events of any other type are ignored.
        events.receiveIn(coroutineScope) { setting ->
            when (setting) {
                is AudioRecorderPermissionSet -> {
                    telecomJni.onRecorderPermissionsChanged(setting.value)
                }
                is CompatibilityAudioRoutingModeSet -> {
                    telecomJni.onIsCompatibleRoutingActiveChanged(setting.value)
                }
            }
        }
    }

    /**
     * Runs the update in the receiver's coroutine scope.
     */
    override fun Event.onUpdate() {
        launch {
            (this@onUpdate as? AudioReplacement)?.let {
                // The update is handed to serviceLevelHandler instead of running inside the
                // coroutine.
                serviceLevelHandler.post {
                    it.update(serviceLevel, null)
                }
            }
        }
    }
}
