/*
 * An audio routing request that carries no data; only its type tells a handler what is asked.
 */
package cz.dorvezo.libsoftphone.impl;

public final class SwitchReceiverToSpeaker implements AudioRoutingRequest {
    /**
     * The single shared instance; the class holds no state beyond its type.
     */
    public static final SwitchReceiverToSpeaker INSTANCE = new SwitchReceiverToSpeaker();
}
