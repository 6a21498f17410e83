/*
 * Converts between platform audio route objects and the library's AudioEndpointImpl in both
 * directions. Each from-function builds an endpoint that keeps the source object as its origin,
 * and the matching to-function unwraps that origin, so a round trip returns the same platform
 * object. Converting across kinds, such as an endpoint made from AudioDeviceInfo into
 * CallEndpointCompat, throws IllegalArgumentException.
 */
package cz.dorvezo.libsoftphone.impl

import android.media.AudioDeviceInfo
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.core.telecom.CallEndpointCompat

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import cz.dorvezo.libsoftphone.telecom.AudioEndpointImpl.BackingObject.BackingAudioDeviceInfo
import cz.dorvezo.libsoftphone.telecom.AudioEndpointImpl.BackingObject.BackingCallEndpointCompat

internal object AudioEndpointConverter {
    fun fromCallEndpointCompat(callEndpointCompat: CallEndpointCompat): AudioEndpointImpl {
        val id = callEndpointCompat.identifier.uuid.toString()
        // Only Bluetooth endpoints keep their name; every other type gets null and is told apart
        // by its type alone.
        val name = if (callEndpointCompat.type == CallEndpointCompat.TYPE_BLUETOOTH) callEndpointCompat.name.toString() else null
        // Any type code outside the five handled ones maps to Unknown rather than failing.
        val type = when (callEndpointCompat.type) {
            CallEndpointCompat.TYPE_EARPIECE -> AudioEndpoint.Type.Receiver
            CallEndpointCompat.TYPE_BLUETOOTH -> AudioEndpoint.Type.Bluetooth
            CallEndpointCompat.TYPE_WIRED_HEADSET -> AudioEndpoint.Type.Headset
            CallEndpointCompat.TYPE_SPEAKER -> AudioEndpoint.Type.Speaker
            CallEndpointCompat.TYPE_STREAMING -> AudioEndpoint.Type.Streaming
            else -> AudioEndpoint.Type.Unknown
        }
        // A Bluetooth endpoint named exactly "Bluetooth Device" is flagged as synthetic; one
        // reported with a real product name gets false.
        val isFakeBluetooth = callEndpointCompat.type == CallEndpointCompat.TYPE_BLUETOOTH &&
                callEndpointCompat.name == "Bluetooth Device"
        return AudioEndpointImpl(id, name, type, isFakeBluetooth, BackingCallEndpointCompat(callEndpointCompat))
    }

    /**
     * Returns the stored platform object itself, not a rebuilt one, so it only works for endpoints
     * made by fromCallEndpointCompat.
     */
    fun toCallEndpointCompat(endpoint: AudioEndpoint): CallEndpointCompat {
        // Other AudioEndpoint implementations carry no origin to unwrap.
        if (endpoint !is AudioEndpointImpl) {
            throw IllegalArgumentException(
                "Unsupported AudioEndpoint implementation: ${endpoint::class}"
            )
        }
        return when (val originObject = endpoint.origin) {
            is BackingCallEndpointCompat -> originObject.callEndpointCompat
            else -> throw IllegalArgumentException(
                "Cannot convert AudioEndpoint backed by ${originObject::class} to CallEndpointCompat"
            )
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun fromAudioDeviceInfo(audioDeviceInfo: AudioDeviceInfo): AudioEndpointImpl {
        // Built-in earpiece and speaker get no name; every other type uses the device's product
        // name when it has one.
        val typeKey: Pair<AudioEndpoint.Type, String?> = when (audioDeviceInfo.type) {
            AudioDeviceInfo.TYPE_BUILTIN_EARPIECE -> AudioEndpoint.Type.Receiver to null
            AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> AudioEndpoint.Type.Speaker to null
            AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
            AudioDeviceInfo.TYPE_WIRED_HEADSET,
            AudioDeviceInfo.TYPE_USB_HEADSET -> AudioEndpoint.Type.Headset to audioDeviceInfo.productName?.toString()
            // Line, HDMI and plain USB outputs count as Streaming, while a USB headset is matched
            // in the headset branch above.
            AudioDeviceInfo.TYPE_LINE_ANALOG,
            AudioDeviceInfo.TYPE_LINE_DIGITAL,
            AudioDeviceInfo.TYPE_HDMI,
            AudioDeviceInfo.TYPE_HDMI_ARC,
            AudioDeviceInfo.TYPE_USB_DEVICE,
            AudioDeviceInfo.TYPE_USB_ACCESSORY -> AudioEndpoint.Type.Streaming to audioDeviceInfo.productName?.toString()
            AudioDeviceInfo.TYPE_BLUETOOTH_SCO,
            AudioDeviceInfo.TYPE_BLUETOOTH_A2DP -> AudioEndpoint.Type.Bluetooth to audioDeviceInfo.productName?.toString()
            else -> AudioEndpoint.Type.Unknown to audioDeviceInfo.productName?.toString()
        }
        // The identifier is the numeric device id as a string, unlike the UUID string from
        // CallEndpointCompat, and isSynthetic is always false here.
        return AudioEndpointImpl(
            id = audioDeviceInfo.id.toString(),
            name = typeKey.second,
            type = typeKey.first,
            isSynthetic = false,
            origin = BackingAudioDeviceInfo(audioDeviceInfo)
        )
    }
    /**
     * Mirrors toCallEndpointCompat for endpoints made by fromAudioDeviceInfo; an endpoint backed
     * by CallEndpointCompat throws here.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun toAudioDeviceInfo(endpoint: AudioEndpoint): AudioDeviceInfo {
        if (endpoint !is AudioEndpointImpl) {
            throw IllegalArgumentException(
                "Unsupported AudioEndpoint implementation: ${endpoint::class}"
            )
        }
        return when (val originObject = endpoint.origin) {
            is BackingAudioDeviceInfo -> originObject.audioDeviceInfo
            else -> throw IllegalArgumentException(
                "Cannot convert AudioEndpoint backed by ${originObject::class} to AudioDeviceInfo"
            )
        }
    }
}
