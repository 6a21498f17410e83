package cz.dorvezo.libsoftphone.impl

import android.media.AudioDeviceInfo

/** The communication device the platform switched to; null when none is selected. */
internal data class DeviceChangeEvent(val device: AudioDeviceInfo?)
