package cz.dorvezo.libsoftphone.impl

/** Audio focus changes forwarded from the focus request's listener. */
enum class AudioFocusEvent {
    Gained,
    Lost,
    LostTransient,
    LostTransientCanDuck,
}
