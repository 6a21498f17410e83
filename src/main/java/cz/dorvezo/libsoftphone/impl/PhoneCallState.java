package cz.dorvezo.libsoftphone.impl;

/**
 * Phone call activity states.
 */
public enum PhoneCallState {
    /**
     * Declaration order sets each ordinal and the natural ordering of the states.
     */
    Idle,
    Ringing,
    InCall
}
