package cz.dorvezo.softphone.notification;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import cz.dorvezo.startup.ApplicationServices;

import java.util.List;

/**
 * The notifications of calls and messages, and the status notification handed to the SDK.
 */
public interface SoftphoneNotificationService extends ApplicationServices.Service {

    /** Builds the status notification for the current state and hands it to the SDK. */
    void updateStatusNotification();

    Notification createStatusNotification(Context context, String reason, int icon, int color, List<NotificationCompat.Action> actions);

    void showCallOnHoldNotification();

    void cancelMessageNotification(String streamKey);

    void cancelAllMessageNotifications();
}
