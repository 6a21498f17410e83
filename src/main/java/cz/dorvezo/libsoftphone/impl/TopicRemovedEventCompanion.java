/*
 * Returns the TopicRemovedSerializer singleton as the KSerializer for TopicRemovedEvent values.
 */
package cz.dorvezo.libsoftphone.impl;

import kotlinx.serialization.KSerializer;

public final class TopicRemovedEventCompanion {
    public final KSerializer<TopicRemovedEvent> serializer() {
        return TopicRemovedSerializer.INSTANCE;
    }
}
