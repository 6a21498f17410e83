/*
 * Converts the library's telecom types to Android and androidx core-telecom types. The disconnect
 * extension maps a cause one to one and sends it. If that throws any exception, it retries once
 * with a narrowed cause, and a failure of the retry is not caught. The call attributes conversion
 * maps direction and type and packs the capability flags. selectDefaultEndpoint picks by type
 * priority and returns null when no headset, non-watch Bluetooth device or receiver is listed.
 */
package cz.dorvezo.libsoftphone.impl

import android.telecom.DisconnectCause as AndroidCauses

import androidx.core.telecom.CallAttributesCompat
import androidx.core.telecom.CallControlResult
import androidx.core.telecom.CallControlScope

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import cz.dorvezo.libsoftphone.telecom.CallDirection
import cz.dorvezo.libsoftphone.telecom.CallType
import cz.dorvezo.libsoftphone.telecom.DisconnectCause
import cz.dorvezo.libsoftphone.telecom.TelecomStrategy

/**
 * [CallControlScope.disconnect] may throw if it receives a cause that isn't allowed in the current call state.
 * In that case the disconnect is retried, keeping LOCAL, REMOTE, MISSED and REJECTED and using REMOTE for any other cause.
 */
internal suspend fun CallControlScope.disconnect(cause: DisconnectCause): CallControlResult {
    // Every DisconnectCause value maps to the Android code of the same meaning; the when has no
    // else branch, so each new value must be added here.
    val androidCause = when (cause) {
        DisconnectCause.Error -> AndroidCauses(AndroidCauses.ERROR)
        DisconnectCause.Local -> AndroidCauses(AndroidCauses.LOCAL)
        DisconnectCause.Remote -> AndroidCauses(AndroidCauses.REMOTE)
        DisconnectCause.Canceled -> AndroidCauses(AndroidCauses.CANCELED)
        DisconnectCause.Missed -> AndroidCauses(AndroidCauses.MISSED)
        DisconnectCause.Rejected -> AndroidCauses(AndroidCauses.REJECTED)
        DisconnectCause.Busy -> AndroidCauses(AndroidCauses.BUSY)
        DisconnectCause.Restricted -> AndroidCauses(AndroidCauses.RESTRICTED)
        DisconnectCause.Other -> AndroidCauses(AndroidCauses.OTHER)
        DisconnectCause.ConnectionManagerNotSupported -> AndroidCauses(AndroidCauses.CONNECTION_MANAGER_NOT_SUPPORTED)
        DisconnectCause.AnsweredElsewhere -> AndroidCauses(AndroidCauses.ANSWERED_ELSEWHERE)
        DisconnectCause.CallPulled -> AndroidCauses(AndroidCauses.CALL_PULLED)
        DisconnectCause.Unknown -> AndroidCauses(AndroidCauses.UNKNOWN)
    }

    try {
        return disconnect(androidCause)
    } catch (ignored: Exception) {
        // Try again with a different cause
    }

    // Example: Busy fails, so the retry sends REMOTE; Missed fails, so the retry sends MISSED
    // again unchanged.
    val alternative = when (androidCause.code) {
        AndroidCauses.LOCAL,
        AndroidCauses.REMOTE,
        AndroidCauses.MISSED,
        AndroidCauses.REJECTED -> androidCause.code
        else -> AndroidCauses.REMOTE
    }
    // Any exception from this second attempt propagates to the caller.
    return disconnect(AndroidCauses(alternative))
}

internal fun TelecomStrategy.CallAttributes.toCallAttributesCompat(): CallAttributesCompat =
    CallAttributesCompat(
        displayName = displayName,
        address = address,
        direction = when (direction) {
            CallDirection.Incoming -> CallAttributesCompat.DIRECTION_INCOMING
            CallDirection.Outgoing -> CallAttributesCompat.DIRECTION_OUTGOING
        },
        callType = when (callType) {
            CallType.Audio -> CallAttributesCompat.CALL_TYPE_AUDIO_CALL
            CallType.Video -> CallAttributesCompat.CALL_TYPE_VIDEO_CALL
        },
        callCapabilities = with(callCapabilities) {
            // Each true capability ORs in its flag; with none set the value stays 0.
            var flags = 0
            if (supportsSetInactive) flags = flags or CallAttributesCompat.SUPPORTS_SET_INACTIVE
            if (supportsStream) flags = flags or CallAttributesCompat.SUPPORTS_STREAM
            if (supportsTransfer) flags = flags or CallAttributesCompat.SUPPORTS_TRANSFER
            flags
        }
    )

/**
 * Within the winning type the first matching endpoint in list order is chosen, and endpoints of
 * any other type are never returned.
 */
internal fun selectDefaultEndpoint(
    watchEndpointFilter: WatchEndpointFilter,
    endpoints: List<AudioEndpoint>
): AudioEndpoint? {
    // Prefer a wired headset, then a Bluetooth device that is not a watch, then the receiver.
    return endpoints.firstOrNull { it.type == AudioEndpoint.Type.Headset }
        ?: endpoints.firstOrNull { it.type == AudioEndpoint.Type.Bluetooth && !watchEndpointFilter.isWatch(it) }
        ?: endpoints.firstOrNull { it.type == AudioEndpoint.Type.Receiver }
}
