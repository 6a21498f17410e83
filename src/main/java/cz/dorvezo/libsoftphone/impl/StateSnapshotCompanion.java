/*
 * Returns the StateSnapshotSerializer singleton as the KSerializer for StateSnapshot values.
 */
package cz.dorvezo.libsoftphone.impl;

import kotlinx.serialization.KSerializer;

public final class StateSnapshotCompanion {
    public final KSerializer<StateSnapshot> serializer() {
        return StateSnapshotSerializer.INSTANCE;
    }
}
