/*
 * The single service the app goes through to show and cancel notifications. Callers can post a
 * server's NotificationRequest, generic or push-call text, a logged-out notice, a push alert or
 * voicemail updates, and can cancel notifications by emitter type or all at once. Registered
 * listeners are told each notification shown, together with its emitter type.
 */
package cz.dorvezo.notification;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import cz.dorvezo.libsoftphone.data.push.NotificationRequest;
import cz.dorvezo.softphone.app.PushAlert;
import cz.dorvezo.softphone.notification.impl.NotificationEmitter;
import cz.dorvezo.softphone.voicemail.VoicemailService;
import cz.dorvezo.startup.ApplicationServices;

import java.util.List;

/**
 * The notifications that the app's screens and pushes post: generic, push, logout, voicemail and
 * server-requested ones.
 */
public interface GuiNotificationService extends ApplicationServices.Service {

    /**
     * These names group related notifications, so missed calls, messages and voicemails are each
     * bundled together.
     */
    String MISSED_CALLS_GROUP_NAME = "missed_calls";
    String MESSAGE_GROUP_NAME = "messages";
    String VOICEMAILS_GROUP_NAME = "voicemails";

    /** Told of each notification shown. */
    interface NotificationListener {
        void onShown(NotificationEmitter.Type type, Notification notification);
    }

    void addListener(NotificationListener listener);

    void removeListener(NotificationListener listener);

    void showNotificationRequest(NotificationRequest notificationRequest);

    void showGenericNotificationPointingHome(Context context, NotificationEmitter.Type type, String notificationTitle, String notificationContent);

    void showPushCallNotification(String message);

    void showPushCallNotificationWithStyle(String message, NotificationCompat.Style style);

    void showYouHaveBeenLoggedOutNotification();

    /**
     * The name says "try" because a push alert may lead to no notification at all.
     */
    void tryShowNotificationForPushAlert(PushAlert pushAlert);

    void showSimpleNotificationWithText(Context context, NotificationEmitter.Type type, String message, int icon);

    /**
     * Receives the list of new voicemails that the voicemail notification should show.
     */
    void updateVoicemailNotification(List<VoicemailService.VoicemailRecord> newVoicemails);

    void cancelNotificationType(NotificationEmitter.Type type);

    void cancelAllNotifications();
}
