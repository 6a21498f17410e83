/*
 * Builds Android notifications with NotificationCompat.Builder. The general builder gets the
 * channel id from the ChannelManager and sets each optional part only when its argument carries a
 * value. The home and status builders fill in fixed arguments for two common cases. Content
 * intents become PendingIntents through toPendingIntent, whose request code is a digest of the
 * serialized intent.
 */
package cz.dorvezo.softphone.notification.impl;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableKt;

import cz.dorvezo.ali.AndroidUtil;
import cz.dorvezo.android.data.routing.LaunchableIntent;
import cz.dorvezo.softphone.notification.channel.ChannelIntent;
import cz.dorvezo.softphone.notification.channel.ChannelManager;
import cz.dorvezo.softphone.notification.channel.impl.SoftphoneChannelIntent;
import cz.dorvezo.util.ApplicationUtil;
import cz.dorvezo.util.DigestKt;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Builds the app's notifications.
 */
public final class NotificationFactory {

    /** The channel of the SDK's foreground-service notification, which the status notification is. */
    static final String STATUS_CHANNEL_ID = "SDKForegroundServiceRepository";

    /** The notification's group: its key, its sort key among the group, whether it is the summary. */
    public record GroupParams(String group, String sortKey, boolean summary) {}

    private NotificationFactory() {
    }

    /**
     * Builds a notification. The content title is {@code contentTitle}, the content text
     * {@code contentText} and the ticker {@code ticker}; a progress of 0 or less shows no
     * progress bar, a {@code numberOfMessages} of 0 or less no number, and null arguments are
     * left unset.
     */
    public static Notification buildNotificationFromArgumentList(
            ChannelManager channelManager,
            NotificationIntentFactory.Intents intents,
            String contentTitle,
            String contentText,
            String ticker,
            NotificationCompat.Style style,
            List<NotificationCompat.Action> actions,
            int progress,
            Uri sound,
            Bitmap largeIcon,
            int smallIcon,
            boolean persistent,
            boolean onlyAlertOnce,
            int priority,
            String category,
            ChannelIntent channelIntent,
            int numberOfMessages,
            GroupParams groupParams,
            Person person,
            Instant when) {
        Context context = AndroidUtil.getContext();
        // A null channel intent falls back to the Info channel, so the builder always gets a
        // channel id.
        ChannelIntent channel = channelIntent != null ? channelIntent : SoftphoneChannelIntent.Info;
        // Ongoing and auto-cancel are always opposite: a persistent notification stays until code
        // cancels it, and any other one is dismissed when the user taps it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelManager.getChannelId(channel))
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setTicker(ticker)
                .setSmallIcon(smallIcon)
                .setLargeIcon(largeIcon)
                .setOngoing(persistent)
                .setAutoCancel(!persistent)
                .setOnlyAlertOnce(onlyAlertOnce)
                .setPriority(priority)
                .setCategory(category)
                .setStyle(style);
        // All three intents are optional. Only the content intent arrives as a LaunchableIntent
        // and needs converting; the full-screen and delete intents are passed on as they are.
        if (intents != null) {
            if (intents.contentIntent != null) {
                builder.setContentIntent(toPendingIntent(context, intents.contentIntent));
            }
            if (intents.fullscreenIntent != null) {
                // The true flag asks the system to treat the full-screen intent as high priority.
                builder.setFullScreenIntent(intents.fullscreenIntent, true);
            }
            if (intents.deleteIntent != null) {
                builder.setDeleteIntent(intents.deleteIntent);
            }
        }
        if (actions != null) {
            actions.forEach(builder::addAction);
        }
        // The bar is determinate against a fixed maximum of 100, so progress is a percentage; for
        // example, 40 draws it 40% full.
        if (progress > 0) {
            builder.setProgress(100, progress, false);
        }
        if (sound != null) {
            builder.setSound(sound);
        }
        if (numberOfMessages > 0) {
            builder.setNumber(numberOfMessages);
        }
        // Group key, sort key and summary flag are always set together, so a member given no sort
        // key gets a null one.
        if (groupParams != null) {
            builder.setGroup(groupParams.group())
                    .setSortKey(groupParams.sortKey())
                    .setGroupSummary(groupParams.summary());
        }
        if (person != null) {
            builder.addPerson(person);
        }
        // A given timestamp is also made visible; without one the builder keeps its own default
        // time and visibility.
        if (when != null) {
            builder.setWhen(when.toEpochMilli()).setShowWhen(true);
        }
        return builder.build();
    }

    /**
     * The lines that show a message: with {@code moreThanOneMessage} one line per message (text
     * and attachments joined), else the text and each attachment on a line of its own. Never
     * empty.
     */
    public static List<String> buildContentStringForMessage(String message, ArrayList<String> attachments, boolean moreThanOneMessage) {
        List<String> parts = new ArrayList<>();
        if (!TextUtils.isEmpty(message)) {
            parts.add(message);
        }
        if (attachments != null) {
            attachments.forEach(attachment -> parts.add(Uri.parse(attachment).getLastPathSegment()));
        }
        // Joining also covers the empty case, so callers can always read the first line.
        if (moreThanOneMessage || parts.isEmpty()) {
            return List.of(String.join(", ", parts));
        }
        return parts;
    }

    /** A notification titled with the app's name, showing {@code message}, that opens home. */
    public static Notification buildNotificationPointingToHomeActivity(Context context, ChannelManager channelManager, String message, int icon) {
        NotificationIntentFactory.Intents intents = new NotificationIntentFactory.Intents(
                NotificationIntentFactory.getIntentForHomeActivity(context, null), null, null);
        // The message serves as both text and ticker, and big-text style lets long messages
        // expand. Progress 0 and number -1 show neither, priority 0 is the default priority, and
        // the icon is also the large icon when it loads as a drawable.
        return buildNotificationFromArgumentList(channelManager, intents, ApplicationUtil.getApplicationName(context),
                message, message, new NotificationCompat.BigTextStyle().bigText(message), null, 0, null,
                getLargeIcon(context, icon).orElse(null), icon, false, false, 0, null,
                SoftphoneChannelIntent.Info, -1, null, null, null);
    }

    /** The ongoing status notification: the app's name and {@code status}; a color of -1 is none. */
    public static Notification createStatusNotification(Context context, String status, int icon, int color, List<NotificationCompat.Action> actions) {
        // Unlike the general builder, this one uses the fixed status channel and stays quiet: low
        // priority, alert once and no timestamp. Repeated status updates therefore replace the
        // text without alerting again.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, STATUS_CHANNEL_ID)
                .setContentTitle(ApplicationUtil.getApplicationName(context))
                .setContentText(status)
                .setSmallIcon(icon)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setShowWhen(false)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setContentIntent(toPendingIntent(context, NotificationIntentFactory.getIntentForHomeActivity(context, null)));
        if (color != -1) {
            builder.setColor(color);
        }
        // actions must not be null; an empty list adds no buttons.
        actions.forEach(builder::addAction);
        return builder.build();
    }

    public static Optional<Bitmap> getLargeIcon(Context context, int icon) {
        // The drawable is rasterised at its intrinsic size. The Optional is empty when getDrawable
        // returns null.
        Drawable drawable = ContextCompat.getDrawable(context, icon);
        return Optional.ofNullable(drawable).map(d -> DrawableKt.toBitmap(d, d.getIntrinsicWidth(), d.getIntrinsicHeight(), null));
    }

    /** The same notification with {@code bitmap} as its large icon. */
    public static Notification updateNotificationImage(Context context, Notification notification, Bitmap bitmap) {
        // recoverBuilder rebuilds a framework builder from the notification's stored extras.
        // Title, text, actions and the rest carry over; only the large icon changes.
        return Notification.Builder.recoverBuilder(context, notification)
                .setLargeIcon(bitmap)
                .build();
    }

    private static PendingIntent toPendingIntent(Context context, LaunchableIntent launchableIntent) {
        // One PendingIntent slot per distinct intent, as for the actions' activity intents.
        int requestCode = DigestKt.digestSHA1ToInt(PendingIntentNotificationCompat.serializeIntent(launchableIntent.getIntent()));
        // The system matches PendingIntents by request code and intent but ignores extras. The
        // digest covers the extras, so intents that differ only in their extras still get their
        // own request codes. FLAG_UPDATE_CURRENT lets a repeat of the same intent refresh the
        // existing PendingIntent.
        return launchableIntent.toActivityPendingIntent(context, requestCode, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
