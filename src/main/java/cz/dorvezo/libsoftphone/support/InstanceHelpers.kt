/*
 * Gives Java and other callers outside coroutines access to audio routing without suspending. It
 * offers the mute state, a flow telling whether compatibility routing is in use, endpoint reloads
 * and selection, and a routing test that delivers its result to a Consumer.
 */
package cz.dorvezo.libsoftphone.support

import cz.dorvezo.commons.Disposable
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import cz.dorvezo.libsoftphone.telecom.AudioRoutingTestResult
import java.util.function.Consumer
import kotlinx.coroutines.flow.StateFlow

/**
 * Audio routing helpers for callers outside coroutines.
 */
interface InstanceHelpers {
    val isDeviceMuted: Boolean

    val isUsingCompatibilityAudioRouting: StateFlow<Boolean>

    fun reloadAudioEndpoints()

    fun reloadAudioRecorderPermissions()

    fun setCallAudioEndpoint(audioEndpoint: AudioEndpoint)

    fun switchReportedCallsToCompatibilityAudioRouting()

    /**
     * Runs the system audio routing test; disposing the result cancels it.
     */
    fun testSystemAudioRoutingOnCurrentDevice(onResult: Consumer<AudioRoutingTestResult?>): Disposable
}
