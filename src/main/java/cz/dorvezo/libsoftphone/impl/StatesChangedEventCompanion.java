/*
 * Returns the StateChangedSerializer singleton as the KSerializer for StatesChanged values.
 */
package cz.dorvezo.libsoftphone.impl;

import kotlinx.serialization.KSerializer;

public final class StatesChangedEventCompanion {
    public final KSerializer<StatesChanged> serializer() {
        return StateChangedSerializer.INSTANCE;
    }
}
