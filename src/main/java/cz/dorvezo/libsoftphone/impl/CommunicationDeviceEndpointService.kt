/*
 * Routes call audio by setting AudioManager's communication device. Device sets from the sink
 * observer land in _deviceSinks, which is deduplicated and filtered into availableAudioEndpoints.
 * Values written to currentAudioEndpoint are applied to AudioManager by a collector, and a
 * selection that disappears from the sinks is reset to null. The four coroutines started in init
 * run for the lifetime of the given scope.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application
import android.media.AudioDeviceInfo
import android.media.AudioManager
import cz.dorvezo.commons.audio.AudioDeviceSinkObserver
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class CommunicationDeviceEndpointService(
    context: Application,
    coroutineScope: CoroutineScope,
    private val _audioManager: AudioManager,
    val _audioEndpointFilter: WatchEndpointFilter,
) :
    AudioEndpointService {
    /**
     * Built on the same AudioManager; used by reloadAudioEndpoints and by the sink flow in init.
     */
    val deviceSinkObserver = AudioDeviceSinkObserver(_audioManager)
    val audioManager: AudioManager get() = _audioManager

    /** The platform devices known from the device events, see [AudioDeviceEventLambda]. */
    val devices = MutableStateFlow<Set<AudioDeviceInfo>>(emptySet())

    /**
     * Null means the system's default communication device.
     */
    private val _selectedAudioEndpoint = MutableStateFlow<AudioEndpoint?>(null)
    /**
     * The raw sink set, before same-device merging and filtering.
     */
    private val _deviceSinks: MutableStateFlow<Set<AudioEndpoint>> = MutableStateFlow(emptySet())

    /**
     * Exposed mutable so callers select an endpoint by writing to it; the collector in init
     * performs the switch.
     */
    override val currentAudioEndpoint: MutableStateFlow<AudioEndpoint?> get() = _selectedAudioEndpoint


    /**
     * The filter reads the selection only when the sink set changes; a new selection alone does
     * not re-run it.
     */
    override val availableAudioEndpoints: StateFlow<List<AudioEndpoint>> = _deviceSinks.map { endpoints ->
        endpoints
            .filterSamePhysicalDevice(
                currentAudioEndpoint.value,
                endpointFilter = _audioEndpointFilter
            )
    }.stateIn(coroutineScope, SharingStarted.Eagerly, emptyList())

    /**
     * Delegates to the sink observer.
     */
    override fun reloadAudioEndpoints() = deviceSinkObserver.reloadAudioEndpoints()

    /**
     * Called by the init collector for every selection value it sees.
     */
    override suspend fun switchAudioEndpoint(endpoint: AudioEndpoint?) {
        if (endpoint == null) {
            log.info("Switching to default communication device")
            // Null drops any chosen device so the system falls back to its default.
            _audioManager.clearCommunicationDevice()
            return
        }
        log.info("Switching to communication device: %s", endpoint)
        // Converts back to the platform device through AudioEndpointConverter.
        val device = endpoint.nativeEndpoint
        _audioManager.setCommunicationDevice(device)
    }

    init {
        // One listener is shared by the sink flow and the device change collector below.
        val deviceChangeCallback = AudioDeviceChangeListener()
        // Each emitted set replaces _deviceSinks, which re-runs the availableAudioEndpoints
        // mapping.
        coroutineScope.launch {
            deviceSinkObserver.observeDeviceSinks(context, deviceChangeCallback).collect {
                _deviceSinks.value = it
            }
        }
        coroutineScope.launch {
            // Runs AudioDeviceChangeCollector over the same listener, with this service.
            AudioDeviceChangeCollector(deviceChangeCallback, this@CommunicationDeviceEndpointService).collect()
        }
        coroutineScope.launch {
            // Every selection, including the initial null, is applied; StateFlow conflation may
            // skip intermediate values.
            currentAudioEndpoint.collect { endpoint -> switchAudioEndpoint(endpoint) }
        }
        coroutineScope.launch {
            // Collecting a StateFlow never ends on its own, so this check runs for every sink
            // change until the scope is cancelled.
            _deviceSinks.collect { sinks ->
                val selected = _selectedAudioEndpoint.value
                // A selection that vanished from the sinks resets to null, which the collector
                // above turns into clearing the communication device.
                if (selected != null && selected !in sinks) {
                    _selectedAudioEndpoint.value = null
                }
            }
        }
    }

    companion object {
        /**
         * Logs with the shared audio log.
         */
        val log = AudioLog.log
    }
}
