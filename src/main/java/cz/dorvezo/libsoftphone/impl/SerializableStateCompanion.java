/*
 * Returns Register's serializer by delegating to Register.Companion.serializer().
 */
package cz.dorvezo.libsoftphone.impl;

import kotlinx.serialization.KSerializer;

public final class SerializableStateCompanion {

    public final KSerializer<Register> serializer() {
        return Register.Companion.serializer();
    }
}
