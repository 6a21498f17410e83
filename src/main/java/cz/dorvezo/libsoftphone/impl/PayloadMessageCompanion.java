/*
 * Supplies the serializer for TrackingTelecomError, always the single TelecomErrorSerializer
 * instance.
 */
package cz.dorvezo.libsoftphone.impl;

import kotlinx.serialization.KSerializer;

public final class PayloadMessageCompanion {
    public final KSerializer<TrackingTelecomError> serializer() {
        return TelecomErrorSerializer.INSTANCE;
    }
}
