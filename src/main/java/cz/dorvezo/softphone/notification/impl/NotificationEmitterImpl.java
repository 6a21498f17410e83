/*
 * Wraps NotificationManager for posting, cancelling and querying this app's notifications, keyed
 * by an optional tag plus the type id. Posting and cancelling go through
 * NotificationManagerOEMCompat, and each post is then reported to the Callback. The hide-by-type,
 * isShown and bulk methods read the active notifications from the manager. For the bulk methods,
 * Callback.resolveType turns each id back into a Type, which decides persistence and names the
 * notification in the log.
 */
package cz.dorvezo.softphone.notification.impl;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

import androidx.core.content.ContextCompat;

import cz.dorvezo.ali.Log;
import cz.dorvezo.libsoftphone.internal.NotificationManagerOEMCompat;
import cz.dorvezo.libsoftphone.internal.util.AssertUtil;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

/**
 * Posts and cancels notifications with the type id as the notification id, under the tag given.
 * The system tells notifications apart by the tag and id together.
 */
public class NotificationEmitterImpl implements NotificationEmitter {

    private static final Log LOG = new Log(NotificationEmitterImpl.class);

    private final Context mContext;
    private final NotificationManager mNotificationManager;
    private final Callback mCallback;

    public NotificationEmitterImpl(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
        mNotificationManager = ContextCompat.getSystemService(context, NotificationManager.class);
    }

    @Override
    public void show(Type type, Notification notification) {
        // A null tag posts under the type id alone, so it matches only hide calls that also pass a
        // null tag.
        show(null, type, notification);
    }

    @Override
    public void show(String tag, Type type, Notification notification) {
        Objects.requireNonNull(type);
        Objects.requireNonNull(notification);
        logShowNotification(tag, type, notification);
        NotificationManagerOEMCompat.notify(mContext, mNotificationManager, tag, type.getId(), notification);
        // The callback runs only after notify has returned. It is skipped if either requireNonNull
        // check throws.
        mCallback.onEmitted(type, notification);
    }

    @Override
    public void hide(Type type) {
        Objects.requireNonNull(type);

        // A notification posted with a tag is cancelled only when the same tag is given.
        // This method therefore cancels every active notification with this id, whatever its tag.
        activeNotifications()
                .filter(n -> n.getId() == type.getId())
                .forEach(n -> hide(n.getTag(), type));
    }

    @Override
    public void hide(String tag, Type type) {
        Objects.requireNonNull(type);

        logCancelNotification(tag, type);
        NotificationManagerOEMCompat.cancel(mNotificationManager, tag, type.getId());
    }

    @Override
    public boolean isShown(Type type) {
        Objects.requireNonNull(type);

        // Any tag counts, so a type shown under several tags reports true while at least one
        // remains.
        return activeNotifications().anyMatch(n -> n.getId() == type.getId());
    }

    @Override
    public boolean isShown(String tag) {
        Objects.requireNonNull(tag);

        // Only the tag is compared, so this returns true for any type posted with this tag.
        return activeNotifications().anyMatch(n -> Objects.equals(n.getTag(), tag));
    }

    @Override
    public void hideAllNonPersistent() {
        // Each active id is resolved to its Type. Types not persistent across sessions are
        // cancelled with the notification's own tag and id, and persistent ones are left in place.
        activeNotifications()
                .map(n -> Map.entry(n, mCallback.resolveType(n.getId())))
                .filter(e -> !e.getValue().isPersistentAcrossSessions())
                .forEach(entry -> {
                    StatusBarNotification notif = entry.getKey();
                    Type type = entry.getValue();
                    logCancelNotification(notif.getTag(), type);
                    NotificationManagerOEMCompat.cancel(mNotificationManager, notif.getTag(), notif.getId());
                });
    }

    @Override
    public void hideAll() {
        // The log pass reads the active list before cancelAll runs, while the notifications are
        // still there to be named.
        activeNotifications().forEach(n ->
                logCancelNotification(n.getTag(), mCallback.resolveType(n.getId()))
        );
        NotificationManagerOEMCompat.cancelAll(mNotificationManager);
    }

    private Stream<StatusBarNotification> activeNotifications() {
        // getActiveNotifications lists only notifications posted by this app, so other apps' ids
        // never reach the filters.
        return Arrays.stream(mNotificationManager.getActiveNotifications());
    }

    private void logShowNotification(String tag, Type type, Notification notification) {
        StringBuilder msg = new StringBuilder("Showing notification ");
        if (tag != null) {
            msg.append("(").append(tag).append(")");
        }
        msg.append(type.getDisplayName());
        // The full notification dump is added only in debug builds. Release logs show just the tag
        // and display name.
        if (AssertUtil.isDebug()) {
            msg.append(" DEBUG: ").append(notification.toString());
        }
        LOG.info(msg.toString());
    }

    private void logCancelNotification(String tag, Type type) {
        StringBuilder msg = new StringBuilder("Hiding notification ");
        if (tag != null) {
            msg.append("(").append(tag).append(")");
        }
        msg.append(type.getDisplayName());
        LOG.info(msg.toString());
    }
}
