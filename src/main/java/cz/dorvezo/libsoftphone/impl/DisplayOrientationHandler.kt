/*
 * Watches the phone's orientation while monitoring is on, and when the display turns face down it
 * ignores incoming ringing calls and, if the speakerOnDisplayDown preference is true, asks for a
 * switch from receiver to speaker. Sensor readings reach isDisplayDown only while isMonitoring is
 * true, and a collector on isDisplayDown does the handling. A separate collector on isMonitoring
 * registers the accelerometer only when monitoring is on and the preference is true, and
 * unregisters it otherwise. All four coroutines run in the given scope and stop when it is
 * cancelled.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application
import cz.dorvezo.ali.Log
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
    val _reportedCallRegistry: ReportedCallStore,
    private val _callControlEvents: SendStream<CallRepositoryJni.CallControlEvent, Unit>,
    private val _callManagerEvents: MutableStream<Any>,
) : AudioRoutingRequest, UpdateListener {

    val proximityOrientationSensor = ProximityOrientationSensor(context, ::onSensorChanged)
    val isMonitoring = MutableStateFlow(false)
    val isDisplayDown = MutableStateFlow(false)

    init {
        _coroutineScope.launch {
            EstablishedCallsCollector(this@DisplayOrientationHandler).collect()
        }
        _coroutineScope.launch {
            // collectLatest cancels any emit still running for the previous monitoring value when
            // a new one arrives.
            isMonitoring
                .collectLatest { CheekRejectionCollector(this@DisplayOrientationHandler).emit(it) }
        }
        _coroutineScope.launch {
            // isDisplayDown is a StateFlow, so repeated equal readings collapse: down, down, down
            // triggers handling once, and the display must report up before another down acts
            // again. The initial false is also collected and returns early.
            isDisplayDown.collect { value ->
                handleDisplayOrientation(value)
            }
        }
        _coroutineScope.launch {
            isMonitoring
                .collect { micActive ->
                    if (micActive && _preferencesRepository.getCurrentValue(PreferenceKeys.speakerOnDisplayDown) == true)
                        proximityOrientationSensor.registerAccelerometer()
                    else
                        proximityOrientationSensor.unregisterAccelerometer()
                    log.debug("Display orientation sensor active: " + micActive)
                }
        }
    }

    private fun onSensorChanged(isDown: Boolean) {
        // Readings taken while not monitoring are dropped, and isDisplayDown keeps whatever value
        // it last had.
        if (isMonitoring.value)
            _coroutineScope.launch {
                isDisplayDown.emit(isDown)
            }
    }

    suspend fun handleDisplayOrientation(isDown: Boolean) {
        log.debug("Display orientation changed, isDown = " + isDown)
        if (!isDown)
            return

        // Ignore call if it is ringing (incoming)
        _reportedCallRegistry.reportedCalls.value.forEach {
            // Only incoming calls still in the IncomingRinging or IncomingTrying state are
            // ignored. Calls in any other state are left alone.
            if (it.callState.value == Call.State.IncomingRinging || it.callState.value == Call.State.IncomingTrying)
                _callControlEvents.send(CallRepositoryJni.CallControlEvent.IgnoreCall(it.callObjectId))
        }

        // Switch to speakerphone
        if (_preferencesRepository.getCurrentValue(PreferenceKeys.speakerOnDisplayDown) == true)
            // This runs after the ignore loop, so it fires even when there were no ringing calls
            // to ignore.
            _callManagerEvents.send(SwitchReceiverToSpeaker.INSTANCE)
    }

    override fun WebSocketClient.onUpdate() {
        launch { FlowCombineCollector(this@DisplayOrientationHandler, this@onUpdate).run() }
    }

    companion object {
        val log: Log = TelecomCsciLogHolder.log
        val activeCallStates = listOf(Call.State.Trying, Call.State.Ringing, Call.State.Established)
    }
}
