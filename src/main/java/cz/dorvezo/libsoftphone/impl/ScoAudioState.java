package cz.dorvezo.libsoftphone.impl;

/**
 * SCO audio connection states.
 */
public enum ScoAudioState {
    /**
     * Declaration order sets each ordinal and the natural ordering of the states.
     */
    ScoAudioStateDisconnected,
    ScoAudioStateConnecting,
    ScoAudioStateConnected
}
