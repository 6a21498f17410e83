package cz.dorvezo.libsoftphone.impl;

/**
 * Connection lifecycle states.
 */
public enum CallConnectionState {
    /**
     * Declaration order sets each ordinal and the natural ordering of the states.
     */
    Disconnected,
    Connecting,
    Connected
}
