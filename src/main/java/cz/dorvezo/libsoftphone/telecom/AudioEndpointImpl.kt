/*
 * Models what an audio endpoint is backed by: a platform audio device, a telecom call endpoint, a
 * legacy audio type, or a mock that carries its own id, name, type and synthetic flag.
 */
package cz.dorvezo.libsoftphone.telecom

import android.media.AudioDeviceInfo

import androidx.core.telecom.CallEndpointCompat

import cz.dorvezo.libsoftphone.impl.AudioStateListener
import cz.dorvezo.libsoftphone.impl.LegacyAudioType

internal sealed interface AudioEndpointImpl : AudioEndpoint {
    /**
     * Because BackingObject is sealed, a when over it can cover all four variants without an else
     * branch. Every variant is also an AudioStateListener.
     */
    sealed interface BackingObject : AudioStateListener {
        data class BackingMock(
            val id: String,
            val name: String?,
            val type: AudioEndpoint.Type,
            val isSynthetic: Boolean,
        ) : BackingObject

        data class BackingAudioDeviceInfo(
            val audioDeviceInfo: AudioDeviceInfo,
        ) : BackingObject

        data class BackingCallEndpointCompat(
            val callEndpointCompat: CallEndpointCompat,
        ) : BackingObject

        data class BackingLegacyType(
            val type: LegacyAudioType
        ) : BackingObject
    }
}
