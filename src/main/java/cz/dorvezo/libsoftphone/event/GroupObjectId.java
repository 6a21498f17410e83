/*
 * Wraps a string id for a group object so it can pass between Java and native code. Native code
 * reaches the private constructor; Java callers use createRandom or createFrom. Equality and
 * hashing use only the string.
 */
package cz.dorvezo.libsoftphone.event;

import cz.dorvezo.ali.JNI;

import java.util.Objects;
import java.util.UUID;

public class GroupObjectId {

    private final String mId;

    @SuppressWarnings("unused") // used from native code
    @JNI
    private GroupObjectId(final String id) {
        mId = id;
    }

    public static GroupObjectId createRandom() {
        return new GroupObjectId(UUID.randomUUID().toString());
    }

    public static GroupObjectId createFrom(final String id) {
        return new GroupObjectId(id);
    }

    @SuppressWarnings("unused") // used from native code
    @JNI
    public String getId() {
        return mId;
    }

    @JNI
    @Override
    public String toString() {
        // Example: id "abc" prints as ObjectId<Group>{ .id = abc }.
        return String.format("ObjectId<Group>{ .id = %s }", mId);
    }

    @Override
    @JNI
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GroupObjectId)) return false;
        GroupObjectId groupObjectId = (GroupObjectId) o;
        // Objects.equals also treats two null ids as equal.
        return Objects.equals(mId, groupObjectId.mId);
    }

    @JNI
    @Override
    public int hashCode() {
        return Objects.hashCode(mId);
    }
}
