/*
 * Builds the attributes a telecom strategy needs to register a call group: display name, address,
 * direction, audio or video type, emergency flag and an optional starting audio endpoint.
 * buildCallAttributes reads the group's current call list and asks the native call repository for
 * names and video state. It calls resolveCallType before selectAudioEndpoint because the endpoint
 * choice depends on the type. The endpoint comes from the event relay first, and the local
 * tablet-speaker rule is used only when the relay returns null.
 */
package cz.dorvezo.libsoftphone.impl

import android.net.Uri
import cz.dorvezo.libsoftphone.call.AndroidCallRepository
import cz.dorvezo.libsoftphone.preferences.AndroidPreferencesRepository
import cz.dorvezo.libsoftphone.preferences.PreferenceKeys
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import cz.dorvezo.libsoftphone.telecom.CallDirection
import cz.dorvezo.libsoftphone.telecom.CallRepositoryJni
import cz.dorvezo.libsoftphone.telecom.CallType
import cz.dorvezo.libsoftphone.telecom.TelecomStrategy

internal class CallAttributesResolver(
    private val _preferencesRepository: AndroidPreferencesRepository,
    private val _deviceCharacteristicsProvider: ServiceDeviceCharacteristicsProvider,
    private val _emergencyNumberDetector: EmergencyNumberChecker,
    private val _observerController: TelecomEventRelay,
    private val _callRepositoryJni: CallRepositoryJni
) {
    companion object {}

    suspend fun buildCallAttributes(
        group: AndroidCallRepository.Group,
        endpoints: List<AudioEndpoint>
    ): TelecomStrategy.CallAttributes {
        // Calls whose name lookup returns null are dropped, so a group of three calls with one
        // unnamed call yields two names joined as "A, B".
        val displayNames = group.calls.value.mapNotNull { call ->
            _callRepositoryJni._getDisplayName.send(call.callObjectId)
        }
        // If no call has a name, or the group is empty, the fallback "Unknown" is used.
        val displayName = displayNames.joinToString(", ").ifEmpty { "Unknown" }
        // Takes the first call that has a URI, and the placeholder tel URI keeps the address
        // non-null when none does.
        val address = group.calls.value.firstNotNullOfOrNull { it.uri } ?: Uri.parse("tel:unknown")
        // One emergency call is enough to mark the whole group as emergency.
        val isEmergency = group.calls.value.any { _emergencyNumberDetector.isEmergencyCall(it) }
        val callDirection = when {
            group.calls.value.size == 1 -> {
                // A single call with no known direction is treated as outgoing.
                group.calls.value.first().direction ?: CallDirection.Outgoing
            }
            else -> {
                // groups with several calls are reported as outgoing
                CallDirection.Outgoing
            }
        }
        val callType = resolveCallType(group)
        CrpiLogHolder.log.debug("Determined details for group ${group.id}: " +
                "direction: $callDirection, call type: $callType, " +
                "display name: $displayName, address: $address, isEmergency: $isEmergency")
        val candidateEndpoint = selectAudioEndpoint(endpoints, group, callType)
        // The same three capability flags are sent for every group, whatever its call type.
        val capabilities = TelecomStrategy.CallCapabilities(true, false, false)
        return TelecomStrategy.CallAttributes(
            group.id,
            displayName,
            address,
            callDirection,
            callType,
            capabilities,
            isEmergency,
            candidateEndpoint
        )
    }

    /**
     * Returns null when neither the relay nor the local rule picks an endpoint.
     */
    private suspend fun selectAudioEndpoint(
        endpoints: List<AudioEndpoint>,
        group: AndroidCallRepository.Group,
        callType: CallType
    ): AudioEndpoint? {
        // ask the observer for a starting endpoint first
        val call = group.calls.value.firstOrNull()
        // Only the first call of the group is offered to the relay, and an empty group skips
        // straight to the local rule.
        call?.let { callVm ->
            val candidateEndpoint = _observerController.notifyCallEventWithEndpoints(callVm.callObjectId, endpoints)
            if (candidateEndpoint != null) {
                CrpiLogHolder.log.debug("Starting audio endpoint from observer: $candidateEndpoint")
                return candidateEndpoint
            }
        }

        // if no endpoint from observer then use our logic
        val startingEndpoint = when (callType) {
            // Video calls get no local choice here.
            CallType.Video -> {
                null
            }
            CallType.Audio -> {
                // Speaker is chosen only when the auto-speaker-on-tablet preference is set (a
                // missing value counts as false), the device is a tablet, and no headset,
                // Bluetooth or streaming endpoint is present. Otherwise, or when no speaker
                // endpoint exists, the result is null.
                when {
                    (_preferencesRepository.getCurrentValue(PreferenceKeys.autoSpeakerOnTablet) ?: false)
                            && _deviceCharacteristicsProvider.isTablet()  && endpoints.none {
                        it.type == AudioEndpoint.Type.Headset || it.type == AudioEndpoint.Type.Bluetooth || it.type == AudioEndpoint.Type.Streaming
                    } -> {
                        endpoints.find { it.type == AudioEndpoint.Type.Speaker }
                    }
                    else -> null
                }
            }
        }
        CrpiLogHolder.log.debug("Starting audio endpoint from default logic: $startingEndpoint")
        return startingEndpoint
    }

    /**
     * A group is Video if any call reports video for its own direction, meaning incoming video for
     * incoming calls and outgoing video for outgoing ones, while calls with no direction count as
     * audio. any stops at the first video call, so later calls are not queried.
     */
    suspend fun resolveCallType(
        group: AndroidCallRepository.Group
    ): CallType {
        return when {
            group.calls.value.any { call ->
                when (call.direction) {
                    CallDirection.Incoming -> _callRepositoryJni._hasIncomingVideo.send(call.callObjectId)
                    CallDirection.Outgoing -> _callRepositoryJni._hasOutgoingVideo.send(call.callObjectId)
                    else -> false
                }
            } -> CallType.Video
            else -> CallType.Audio
        }
    }
}
