package cz.dorvezo.libsoftphone.impl

import android.app.Application
import cz.dorvezo.ali.MutableStream
import cz.dorvezo.ali.SendStream
import cz.dorvezo.libsoftphone.data.Call
import cz.dorvezo.libsoftphone.preferences.AndroidPreferencesRepository
import cz.dorvezo.libsoftphone.preferences.PreferenceKeys
import cz.dorvezo.libsoftphone.telecom.AudioEndpointRepository
import cz.dorvezo.libsoftphone.telecom.CallRepositoryJni
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class DisplayOrientationHandler(
    context: Application,
    private val _coroutineScope: CoroutineScope,
    private val _preferencesRepository: AndroidPreferencesRepository,
    private val _audioEndpointRepository: AudioEndpointRepository,
    private val _reportedCallRegistry: ReportedCallStore,
    private val _callControlEvents: SendStream,
    private val _callManagerEvents: MutableStream,
) : CallFeature, UpdateListener {

    private val proximityOrientationSensor = ProximityOrientationSensor(context, ::onSensorChanged)
    private val isMonitoring = MutableStateFlow(false)
    private val isDisplayDown = MutableStateFlow(false)

    init {
        _coroutineScope.launch {
            _reportedCallRegistry
                .reportedCalls
                .collect { collectEstablishedCalls(it) }
        }
        _coroutineScope.launch {
            // collectLatest cancels the previous proximity lock work whenever monitoring toggles.
            isMonitoring
                .collectLatest { collectProximityLock(it) }
        }
        _coroutineScope.launch {
            // A state flow skips repeated equal values, so consecutive down readings are handled
            // once.
            isDisplayDown.collect { value ->
                handleDisplayOrientation(value)
            }
        }
        _coroutineScope.launch {
            isMonitoring
                .collect { micActive ->
                    if (micActive && _preferencesRepository.getCurrentValue(PreferenceKeys.speakerOnDisplayDown) == true)
                        proximityOrientationSensor.start()
                    else
                        proximityOrientationSensor.stop()
                    log.debug("Display orientation sensor active: " + micActive)
                }
        }
    }

    private fun onSensorChanged(isDown: Boolean) {
        // Readings while not monitoring are dropped; launch is needed because emit suspends and
        // this callback does not.
        if (isMonitoring.value)
            _coroutineScope.launch {
                isDisplayDown.emit(isDown)
            }
    }

    private suspend fun handleDisplayOrientation(isDown: Boolean) {
        log.debug("Display orientation changed, isDown = " + isDown)
        // Only turning the display down acts; turning it up does nothing.
        if (!isDown)
            return

        // Ignore call if it is ringing (incoming)
        _reportedCallRegistry.reportedCalls.value.forEach {
            // Every incoming call that is ringing or trying is ignored, not just the first.
            if (it.callState.value == Call.State.IncomingRinging || it.callState.value == Call.State.IncomingTrying)
                _callControlEvents.send(CallRepositoryJni.CallControlEvent.IgnoreCall(it.callObjectId))
        }

        // Switch to speakerphone
        if (_preferencesRepository.getCurrentValue(PreferenceKeys.speakerOnDisplayDown) == true)
            // The preference is checked again here, at handling time.
            _callManagerEvents.send(SwitchToSpeaker)
    }

    override fun SensorController.onUpdate() {
        launch {
            // Emits true only while some call is trying, ringing or established and the current
            // endpoint reports an active call. Call states are read only when the list of reported
            // calls emits.
            combine(
                _reportedCallRegistry
                    .reportedCalls
                    .map { calls -> calls.any { call -> call.callState.value in activeCallStates } },
                _audioEndpointRepository
                    .currentAudioEndpoint
                    .map { it.isCallActive() }
                    .distinctUntilChanged(),
                ::Pair
            ).collect { (isOrientationRelevant, isSpeakerActive) -> this@onUpdate.emit(isOrientationRelevant && isSpeakerActive) }
        }
    }

    companion object {
        private val activeCallStates = listOf(Call.State.Trying, Call.State.Ringing, Call.State.Established)
    }
}
