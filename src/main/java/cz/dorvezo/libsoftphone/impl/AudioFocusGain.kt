package cz.dorvezo.libsoftphone.impl

import android.media.AudioManager

/** The focus gain a call requests. */
enum class AudioFocusGain(val focusGain: Int) {
    Gain(AudioManager.AUDIOFOCUS_GAIN),
}
