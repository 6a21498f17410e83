/*
 * The contract the app's notification code uses. It has one show method per call situation, and
 * message notifications keyed by stream key so they can be cancelled one conversation at a time or
 * all at once. It also covers the status notification, which createStatusNotification builds from
 * a status text, icon, colour and actions.
 */
package cz.dorvezo.softphone.notification;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import cz.dorvezo.libsoftphone.data.Call;
import cz.dorvezo.libsoftphone.event.CallEvent;
import cz.dorvezo.libsoftphone.event.MessageEvent;
import cz.dorvezo.softphone.message.data.UnreadMessagesInfo;
import cz.dorvezo.softphone.notification.impl.NotificationEmitter;
import cz.dorvezo.startup.ApplicationServices;

import java.util.List;

/**
 * The notifications of calls and messages, and the status notification handed to the SDK.
 */
public interface SoftphoneNotificationService extends ApplicationServices.Service {

    /** Builds the status notification for the current state and hands it to the SDK. */
    void updateStatusNotification();

    Notification createStatusNotification(Context context, String status, int icon, int color, List<NotificationCompat.Action> actions);

    void showRingingCallNotification(CallEvent event);

    void showCallInProgressNotification(CallEvent event, Call.State state);

    void showCallAutoAnsweredNotification(CallEvent event);

    void showMissedCallsNotification(Context context, List<CallEvent> missedCalls);

    void showCallAnsweredElseWhereNotification(CallEvent event);

    void showCallOnHoldNotification();

    /**
     * type is the NotificationEmitter.Type, such as a NotificationType, that the notification is
     * posted under.
     */
    void showMessageEventNotification(MessageEvent event, UnreadMessagesInfo messagesInfo, NotificationEmitter.Type type);

    /**
     * streamKey is the same key that NotificationBroadcastReceiver passes after its mark-read and
     * reply actions.
     */
    void cancelMessageNotification(String streamKey);

    void cancelAllMessageNotifications();
}
