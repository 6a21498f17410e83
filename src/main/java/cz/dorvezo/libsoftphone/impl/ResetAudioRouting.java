/*
 * An audio routing request with no state; code can recognise it by its type or by comparing with
 * INSTANCE.
 */
package cz.dorvezo.libsoftphone.impl;

public final class ResetAudioRouting implements AudioRoutingRequest {
    /**
     * The single shared instance; the class holds no state beyond its type.
     */
    public static final ResetAudioRouting INSTANCE = new ResetAudioRouting();
}
