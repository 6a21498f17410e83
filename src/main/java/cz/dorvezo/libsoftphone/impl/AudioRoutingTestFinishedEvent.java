/*
 * Serializable event, named TelecomSystemAudioRoutingTestFinished, that reports whether an audio
 * routing test succeeded and its failure reason. One constructor serves deserialization: it takes
 * a bit mask of the fields that were read and rejects incomplete input. The other constructor
 * builds the event directly. Equality and hashing use both fields.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.libsoftphone.telecom.AudioRoutingTestResult;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.SerialName;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@SerialName("TelecomSystemAudioRoutingTestFinished")
@Serializable
public final class AudioRoutingTestFinishedEvent implements PayloadBase {
    public static final AudioRoutingTestFinishedEventCompanion Companion = new AudioRoutingTestFinishedEventCompanion();
    /**
     * Entries follow field order: success needs no child serializer (null), and failReason's
     * serializer is built lazily on first use. In PUBLICATION mode racing threads may each compute
     * it, but only the first result is kept.
     */
    public static final Lazy[] $childSerializers = {null, LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, AudioRoutingFailureReasonSerializer.INSTANCE)};
    public final boolean success;
    public final AudioRoutingTestResult.FailureReason failReason;

    public AudioRoutingTestFinishedEvent(int seenFields, boolean z, AudioRoutingTestResult.FailureReason failureReason) {
        // both fields are required when deserializing
        if (3 != (seenFields & 3)) {
            // Example: seenFields 1 means only success was read; 1 & 3 = 1, not 3, so this throws,
            // and the mask 3 marks both fields as required.
            PluginExceptionsKt.throwMissingFieldException(seenFields, 3, AudioRoutingTestFinishedEventSerializer.INSTANCE.getDescriptor());
        }
        this.success = z;
        this.failReason = failureReason;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AudioRoutingTestFinishedEvent)) {
            return false;
        }
        AudioRoutingTestFinishedEvent audioRoutingTestFinishedEvent = (AudioRoutingTestFinishedEvent) other;
        if (this.success != audioRoutingTestFinishedEvent.success) {
            return false;
        }
        // Enum constants compare by identity, so == acts like equals; two null reasons count as
        // equal.
        return this.failReason == audioRoutingTestFinishedEvent.failReason;
    }

    @Override
    public final int hashCode() {
        // Example: success true with a null reason gives 1231 * 31 + 0 = 38161.
        int result = Boolean.hashCode(this.success) * 31;
        AudioRoutingTestResult.FailureReason failureReason = this.failReason;
        return result + (failureReason == null ? 0 : failureReason.hashCode());
    }

    @Override
    public final String toString() {
        return "TelecomSystemAudioRoutingTestFinished(success=" + this.success + ", failReason=" + this.failReason + ')';
    }

    /**
     * Does no field check, so callers may pass a null reason.
     */
    public AudioRoutingTestFinishedEvent(boolean z, AudioRoutingTestResult.FailureReason failureReason) {
        this.success = z;
        this.failReason = failureReason;
    }
}
