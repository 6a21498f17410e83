/*
 * Wraps a string id for a call object so it can pass between Java and native code. Native code
 * reaches the private constructor and getId; Java callers use createRandom or createFrom. Equality
 * and hashing use only the string, and toKotlinSource renders a createFrom expression that
 * rebuilds the same id.
 */
package cz.dorvezo.libsoftphone.event;

import cz.dorvezo.ali.JNI;
import cz.dorvezo.commons.debug.KotlinSourceGeneratable;

import java.util.Objects;
import java.util.UUID;

public class CallObjectId implements KotlinSourceGeneratable {

    private final String mId;

    @SuppressWarnings("unused") // used from native code
    @JNI
    private CallObjectId(final String id) {
        mId = id;
    }

    public static CallObjectId createRandom() {
        return new CallObjectId(UUID.randomUUID().toString());
    }

    public static CallObjectId createFrom(final String id) {
        return new CallObjectId(id);
    }

    @SuppressWarnings("unused") // used from native code
    @JNI
    private String getId() {
        return mId;
    }

    /**
     * UUID.fromString throws IllegalArgumentException when mId is not in UUID text form;
     * createFrom accepts any string, so only createRandom ids are sure to parse.
     */
    public UUID getUUID() {
        return UUID.fromString(mId);
    }

    @JNI
    @Override
    public String toString() {
        return '{' + mId + '}';
    }

    @Override
    @JNI
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CallObjectId)) return false;
        CallObjectId callObjectId = (CallObjectId) o;
        return Objects.equals(mId, callObjectId.mId);
    }

    @JNI
    @Override
    public int hashCode() {
        return Objects.hashCode(mId);
    }

    @Override
    public String toKotlinSource() {
        return "CallObjectId.createFrom(\"" + mId + "\")";
    }
}
