package cz.dorvezo.libsoftphone.impl;

import kotlinx.serialization.KSerializer;

public final class SerializableStateCompanion {

    public final KSerializer<SerializableState> serializer() {
        // Returns the shared RegisterSerializer instance; nothing is created per call.
        return RegisterSerializer.INSTANCE;
    }
}
