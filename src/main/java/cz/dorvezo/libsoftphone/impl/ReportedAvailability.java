package cz.dorvezo.libsoftphone.impl;

/**
 * Reported availability states.
 */
public enum ReportedAvailability {
    /**
     * Declaration order sets each ordinal and the natural ordering of the states.
     */
    ReportedAvailable,
    ReportedUnavailable
}
