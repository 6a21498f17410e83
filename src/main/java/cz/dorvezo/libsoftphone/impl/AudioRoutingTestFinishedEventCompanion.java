/*
 * Returns the singleton serializer for AudioRoutingTestFinishedEvent; the event's static Companion
 * field exposes it.
 */
package cz.dorvezo.libsoftphone.impl;

import kotlinx.serialization.KSerializer;

public final class AudioRoutingTestFinishedEventCompanion {

    public final KSerializer<AudioRoutingTestFinishedEvent> serializer() {
        return AudioRoutingTestFinishedEventSerializer.INSTANCE;
    }
}
