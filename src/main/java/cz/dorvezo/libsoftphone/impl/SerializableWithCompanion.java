/*
 * Exposes TelemetryEventSerializers.INSTANCE as an implicitly static final Companion constant.
 */
package cz.dorvezo.libsoftphone.impl;

import kotlinx.serialization.Serializable;

@Serializable
public interface SerializableWithCompanion {
    TelemetryEventSerializers Companion = TelemetryEventSerializers.INSTANCE;
}
