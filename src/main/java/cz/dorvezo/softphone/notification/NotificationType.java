/*
 * Value objects for notification ids: eleven fixed types with ids 1 to 11, plus dynamic types
 * whose id is derived from a string key. Identity is the id alone, so a fixed type and a dynamic
 * one with the same id are equal. Being Parcelable, a type can travel in intents, as
 * NotificationBroadcastReceiver reads it, and is rebuilt with its id, name and persistence flag.
 */
package cz.dorvezo.softphone.notification;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import cz.dorvezo.softphone.notification.impl.NotificationEmitter;
import cz.dorvezo.util.DigestKt;

import java.util.List;

/**
 * The app's notification types. Besides the fixed ones, a dynamic type per string (a stream, a
 * call, a voicemail user) gets its own notification id.
 */
public final class NotificationType implements NotificationEmitter.Type {

    public static final NotificationType MessageGeneral = new NotificationType(1, "MessageGeneral", false);
    public static final NotificationType MessageAutoHide = new NotificationType(2, "MessageAutoHide", false);
    public static final NotificationType CallIncoming = new NotificationType(3, "CallIncoming", false);
    public static final NotificationType CallInProgress = new NotificationType(4, "CallInProgress", false);
    public static final NotificationType CallIncomingAutoAnswered = new NotificationType(5, "CallIncomingAutoAnswered", false);
    public static final NotificationType MissedCall = new NotificationType(6, "MissedCall", false);
    public static final NotificationType Push = new NotificationType(7, "Push", false);
    /**
     * Logout is the only fixed type marked as persistent across sessions.
     */
    public static final NotificationType Logout = new NotificationType(8, "Logout", true);
    public static final NotificationType CallIncomingAnsweredElsewhere = new NotificationType(9, "CallIncomingAnsweredElsewhere", false);
    public static final NotificationType Voicemail = new NotificationType(10, "Voicemail", false);
    public static final NotificationType CallPutOnHold = new NotificationType(11, "CallPutOnHold", false);

    /**
     * createFromId searches only this list, so a new fixed type must also be added here to be
     * found by its id.
     */
    private static final List<NotificationType> FIXED = List.of(MessageGeneral, MessageAutoHide, CallIncoming,
            CallInProgress, CallIncomingAutoAnswered, MissedCall, Push, Logout, CallIncomingAnsweredElsewhere,
            Voicemail, CallPutOnHold);

    private final int mId;
    private final String mDisplayName;
    private final boolean mPersistentAcrossSessions;

    private NotificationType(int id, String displayName, boolean persistentAcrossSessions) {
        mId = id;
        mDisplayName = displayName;
        mPersistentAcrossSessions = persistentAcrossSessions;
    }

    /** The type posted under {@code id}: a fixed type, or else a dynamic one with that id. */
    @NonNull
    public static NotificationType createFromId(int id) {
        for (NotificationType type : FIXED) {
            if (type.mId == id) {
                return type;
            }
        }
        // An unknown id yields a dynamic type named Dynamic followed by the id. For example, 42
        // gives Dynamic42, which equals any other type with id 42.
        return new NotificationType(id, "Dynamic" + id, false);
    }

    /** The same {@code key} always gives the same id. */
    @NonNull
    public static NotificationType createDynamic(@NonNull String key) {
        // The id is an int digest of the key, and the key itself becomes the display name. Two
        // distinct keys that map to the same int count as equal.
        return new NotificationType(DigestKt.digestSHA1ToInt(key), key, false);
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public String getDisplayName() {
        return mDisplayName;
    }

    @Override
    public boolean isPersistentAcrossSessions() {
        return mPersistentAcrossSessions;
    }

    @Override
    public boolean equals(Object o) {
        // Only the id is compared, not the name or flag, so types rebuilt from a parcel or from
        // createFromId equal the original.
        return o instanceof NotificationType && ((NotificationType) o).mId == mId;
    }

    @Override
    public int hashCode() {
        return mId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mDisplayName);
        // The flag is written as 1 or 0. CREATOR must read the id, name and flag back in this same
        // order.
        dest.writeInt(mPersistentAcrossSessions ? 1 : 0);
    }

    public static final Creator<NotificationType> CREATOR = new Creator<>() {
        @Override
        public NotificationType createFromParcel(Parcel in) {
            return new NotificationType(in.readInt(), in.readString(), in.readInt() == 1);
        }

        @Override
        public NotificationType[] newArray(int size) {
            return new NotificationType[size];
        }
    };
}
