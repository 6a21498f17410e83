package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import cz.dorvezo.libsoftphone.telecom.CallType
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * Handles app-level audio-route housekeeping triggered by an audio routing update:
 *  - video call: if a headset is yanked, switch back to speakerphone
 *  - audio call: if a headset is yanked while remote-audio is routed to the speaker,
 *    move remote-audio back to the earpiece
 *  - when the last call ends, reset the manually-selected endpoint so the system
 *    default is used for the next call
 *  - when BT auto-switched the audio to the receiver but the user does not explicitly
 *    want it to stay there, re-apply the "auto switch to Bluetooth" logic
 */
internal class AudioRouteUpdater(
    private val manager: EmulatedTelecomStrategy,
    private val cachedConnectionsRef: Ref.ObjectRef<List<EmulatedCallControlScope>>,
    private val cachedAudioEndpointRef: Ref.ObjectRef<AudioEndpoint?>,
) : suspend (AudioEndpoint?, List<EmulatedCallControlScope>) -> Unit {
    /**
     * Runs on every routing update, before any early return, so the audio mode follows even
     * updates that end up caching only.
     */
    override suspend operator fun invoke(audioEndpoint: AudioEndpoint?, connectionList: List<EmulatedCallControlScope>) {
        manager.updateAudioMode()

        // A non-empty cached list next to an empty new one means the last call has just ended.
        // This fires once, because the cache is set to empty below.
        if (cachedConnectionsRef.element.isNotEmpty() && connectionList.isEmpty()) {
            // All calls have disconnected
            manager.cancelPendingBluetoothSwitch()
            EmulatedTelecomStrategy.log.debug("Last call disconnected, resetting audio endpoint to default")
            manager.selectedEndpoint = null
            manager.endpointManager.awaitEndpointChange(null)
        }
        // With no call or no known route there is nothing to react to. Caching a null route makes
        // the next non-null update count as the first one.
        if (connectionList.isEmpty() || audioEndpoint == null) {
            cachedAudioEndpointRef.element = audioEndpoint
            cachedConnectionsRef.element = connectionList
            return
        }
        val previousAudioRoute = cachedAudioEndpointRef.element
        // The first route seen, or an unchanged route, is not a transition, so only the cache is
        // updated.
        if (previousAudioRoute == null || previousAudioRoute == audioEndpoint) {
            cachedAudioEndpointRef.element = audioEndpoint
            cachedConnectionsRef.element = connectionList
            return
        }

        if (manager.emulatedCalls.value.any { it.callType.value == CallType.Video }) {
            // Videocall and audio route changed to receiver
            if (audioEndpoint.type == AudioEndpoint.Type.Receiver && (
                        previousAudioRoute.type == AudioEndpoint.Type.Headset ||
                                previousAudioRoute.type == AudioEndpoint.Type.Bluetooth)
            ) {
                val nextAudioRoute = manager.selectedEndpoint
                // A user who explicitly picked the receiver keeps it.
                if (nextAudioRoute?.type != AudioEndpoint.Type.Receiver) {
                    val speaker = manager.endpointManager.availableAudioEndpoints.value.firstOrNull {
                        it.type == AudioEndpoint.Type.Speaker
                    }
                    if (speaker != null) {
                        EmulatedTelecomStrategy.log.debug("Headset disconnected during video call, switching to speakerphone")
                        manager.endpointManager.awaitEndpointChange(speaker)
                    }
                }
            }
        }
        if (manager.emulatedCalls.value.all { it.callType.value == CallType.Audio }) {
            if (audioEndpoint.type == AudioEndpoint.Type.Speaker && (
                        previousAudioRoute.type == AudioEndpoint.Type.Headset ||
                                previousAudioRoute.type == AudioEndpoint.Type.Bluetooth)
            ) {
                val allEndpoints = manager.endpointManager.availableAudioEndpoints.value
                // The switch to speaker may come while another headset or Bluetooth device is
                // still present. Fall back to the receiver only when none is left.
                val noHeadsetLeft = allEndpoints.all {
                    it.type != AudioEndpoint.Type.Headset && it.type != AudioEndpoint.Type.Bluetooth
                }
                if (noHeadsetLeft) {
                    val receiver = allEndpoints.firstOrNull { it.type == AudioEndpoint.Type.Receiver }
                    if (receiver != null) {
                        EmulatedTelecomStrategy.log.debug("Headset disconnected during audio call, switching to receiver")
                        manager.endpointManager.awaitEndpointChange(receiver)
                    }
                }
            }
        }

        // A pending job marks this as an auto-switch. A null selection means the user has not
        // chosen a route.
        val scheduledSwitch = manager.bluetoothSwitchJob
        if (previousAudioRoute.type == AudioEndpoint.Type.Bluetooth &&
            audioEndpoint.type == AudioEndpoint.Type.Receiver &&
            scheduledSwitch != null &&
            manager.selectedEndpoint == null
        ) {
            // If previous route was bluetooth
            // And current route is receiver
            // And we're here because of auto-switch
            // And there is no explicit selection by user
            // Auto switch to Bluetooth again
            EmulatedTelecomStrategy.log.debug("Auto-switch to receiver from Bluetooth detected, restarting auto-switch to Bluetooth")
            // The old job is cancelled before relaunching, so only one auto-switch job is held at
            // a time.
            scheduledSwitch.cancel()
            manager.bluetoothSwitchJob = manager.scope.launch {
                BluetoothAutoSwitchLambda(previousAudioRoute, manager).start()
            }
        }

        // Cached last, so the next update compares against this route.
        cachedAudioEndpointRef.element = audioEndpoint
        cachedConnectionsRef.element = connectionList
    }
}
