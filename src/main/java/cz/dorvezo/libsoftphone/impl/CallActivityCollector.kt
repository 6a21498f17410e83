/*
 * Forwards each call-activity change to the controller's audio controls.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.audio.rtp.CallActivityChanged
import cz.dorvezo.libsoftphone.telecom.TelecomCallController
import kotlinx.coroutines.flow.FlowCollector

/**
 * Tells native each change of the reported calls' activity.
 */
internal class CallActivityCollector(private val controller: TelecomCallController) : FlowCollector<CallActivityChanged> {
    override suspend fun emit(value: CallActivityChanged) {
        // Each value is passed on unchanged and in the order it was received.
        controller.audioControls._callActivityChanged.send(value)
    }
}
