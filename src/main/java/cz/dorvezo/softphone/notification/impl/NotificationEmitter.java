/*
 * An interface for showing, hiding and querying notifications. Each notification is identified by
 * a Type, whose id is the system notification id, and an optional tag that tells apart several
 * notifications of one type. isShown can ask by type or by tag alone. The Callback maps a system
 * id back to its Type and is handed each emitted Type and Notification through onEmitted.
 */
package cz.dorvezo.softphone.notification.impl;

import android.app.Notification;
import android.content.Context;
import android.os.Parcelable;

/**
 * Posts and cancels the app's notifications, each under its {@link Type} and an optional tag.
 */
public interface NotificationEmitter {

    void show(Type type, Notification notification);

    void show(String tag, Type type, Notification notification);

    void hide(Type type);

    void hide(String tag, Type type);

    boolean isShown(Type type);

    boolean isShown(String tag);

    void hideAllNonPersistent();

    void hideAll();

    /**
     * Every call builds a new emitter around the given context and callback.
     */
    static NotificationEmitter create(Context context, Callback callback) {
        return new NotificationEmitterImpl(context, callback);
    }

    /** A kind of notification; its id is the system notification id. */
    interface Type extends Parcelable {
        int getId();

        String getDisplayName();

        boolean isPersistentAcrossSessions();
    }

    interface Callback {
        /** The type posted under the notification id {@code id}. */
        Type resolveType(int id);

        void onEmitted(Type type, Notification notification);
    }
}
