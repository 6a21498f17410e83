package cz.dorvezo.libsoftphone.impl;

/**
 * Kinds of call stream: media, DTMF or call.
 */
public enum StreamKind {
    /**
     * Declaration order sets each ordinal and the natural ordering of the kinds.
     */
    Media,
    DTMF,
    Call
}
