/*
 * Builds the buttons attached to call, message, missed-call and exit notifications. Call buttons
 * either broadcast to NotificationBroadcastReceiver with the call event id (dismiss, hang up) or
 * open the call activity with an Answer action whose media type picks audio, video or automatic
 * answering. Message buttons broadcast the conversation keys and notification type, and the reply
 * button adds a RemoteInput for typed text. Most PendingIntents get their request code from a
 * SHA-1 digest of the serialized intent. Intents that differ only in extras therefore usually stay
 * separate, while a repeated identical intent replaces the earlier one through
 * FLAG_UPDATE_CURRENT.
 */
package cz.dorvezo.softphone.notification.impl;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.IconCompat;

import cz.dorvezo.ali.AndroidUtil;
import cz.dorvezo.ali.NightMode;
import cz.dorvezo.android.data.routing.LaunchableIntent;
import cz.dorvezo.android.data.routing.routes.Call;
import cz.dorvezo.android.data.routing.routes.ExitDialog;
import cz.dorvezo.android.data.routing.routes.NotificationDispatcher;
import cz.dorvezo.android.data.screen.routing.NavigationOptions;
import cz.dorvezo.android.data.screen.routing.NavigationRequest;
import cz.dorvezo.android.data.screen.routing.Router;
import cz.dorvezo.gui.softphone.R;
import cz.dorvezo.libsoftphone.Instance;
import cz.dorvezo.softphone.app.NotificationBroadcastReceiver;
import cz.dorvezo.util.DigestKt;

import java.util.ArrayList;
import java.util.List;

/**
 * A factory for generating {@link NotificationCompat.Action}s.
 */
public final class NotificationActionFactory {

    /**
     * These values are stored under ACTION_TYPE_EXTRA in each action's own extras to mark the
     * button's kind: view, reply or mark read.
     */
    static final String ACTION_VIEW = "view";
    static final String ACTION_REPLY = "reply";
    static final String ACTION_MARK_READ = "mark_read";

    static final String ACTION_TYPE_EXTRA = "action_type";

    /**
     * Creates an {@link NotificationCompat.Action} for ignoring an incoming call by sending
     * the ACTION_DECLINE_INCOMING_CALL broadcast to {@link NotificationBroadcastReceiver}.
     */
    public static NotificationCompat.Action createDismissAction(
            @NonNull Context context,
            long callEventId) {
        // The broadcast carries only the event id. Dismiss and hang up share this helper and
        // differ only in the Intent action the receiver gets.
        final PendingIntent intent = createBroadcastWithAction(context,
                NotificationBroadcastReceiver.ACTION_DECLINE_INCOMING_CALL,
                callEventId);

        return new NotificationCompat.Action(
                R.drawable.ic_call_end_black_24dp,
                context.getString(cz.dorvezo.gui.R.string.dismiss),
                intent);
    }

    /**
     * Creates an {@link NotificationCompat.Action} for responding to an incoming call by opening
     * the call activity with an answer action.
     */
    public static NotificationCompat.Action createAnswerAction(
            @NonNull Context context,
            long callEventId) {
        // Auto leaves the choice of audio or video to the call screen for the event with this id.
        final PendingIntent answer = createPendingActivityIntent(context,
                NotificationIntentFactory.getIntentForCallActivity(context,
                        new Call.Info(
                                new Call.CallAction.Answer(callEventId, Call.CallMediaType.Auto)
                        )
                )
        );

        return new NotificationCompat.Action(R.drawable.ic_call_black_24dp, context.getString(R.string.answer_call), answer);
    }

    /**
     * Creates an {@link NotificationCompat.Action} for responding to an incoming call with video by
     * opening the call activity with an answer action.
     */
    public static NotificationCompat.Action createAnswerVideoAction(
            @NonNull Context context,
            long callEventId) {
        // Same route as the answer action, but VideoCall forces a video answer.
        final PendingIntent answer = createPendingActivityIntent(context,
                NotificationIntentFactory.getIntentForCallActivity(context,
                        new Call.Info(
                                new Call.CallAction.Answer(callEventId, Call.CallMediaType.VideoCall)
                        )
                )
        );

        return new NotificationCompat.Action(
                R.drawable.ic_videocam_black_24dp,
                context.getString(R.string.lbl_answer_video_short),
                answer);
    }

    /**
     * Creates an {@link NotificationCompat.Action} for responding to an incoming call without video by
     * opening the call activity with an answer action.
     */
    public static NotificationCompat.Action createAnswerNoVideoAction(
            @NonNull Context context,
            long callEventId) {
        // PhoneCall answers with audio only.
        final PendingIntent answer = createPendingActivityIntent(context,
                NotificationIntentFactory.getIntentForCallActivity(context,
                        new Call.Info(
                                new Call.CallAction.Answer(callEventId, Call.CallMediaType.PhoneCall)
                        )
                )
        );

        // Pick the label colour from the current night mode
        final NightMode nightMode = NightMode.tryDetectCurrent(AndroidUtil.getContext());
        // Enabled picks the light system background colour and Disabled the dark one. Any other
        // detection result falls back to the app's action bar background colour.
        int argbColor;
        if (nightMode == NightMode.Enabled) {
            argbColor = ContextCompat.getColor(context, android.R.color.background_light);
        } else if (nightMode == NightMode.Disabled) {
            argbColor = ContextCompat.getColor(context, android.R.color.background_dark);
        } else {
            argbColor = ContextCompat.getColor(context, cz.dorvezo.gui.R.color.actionbar_background_color);
        }
        final SpannableStringBuilder titleSpan = new SpannableStringBuilder();
        titleSpan.append(context.getString(R.string.lbl_answer_audio_short));
        // The span covers the whole label, from 0 to its length, so the full "answer audio" text
        // is drawn in the chosen colour.
        titleSpan.setSpan(new ForegroundColorSpan(argbColor), 0, titleSpan.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // The Builder takes the spanned title as a CharSequence, so the colour goes with the label
        // into the notification.
        return new NotificationCompat.Action.Builder(
                IconCompat.createWithResource(context, R.drawable.ic_videocam_off_black),
                titleSpan,
                answer
        ).build();
    }

    /**
     * Creates an {@link NotificationCompat.Action} for hanging up an ongoing call by sending
     * the ACTION_HANG_UP_ONGOING_CALL broadcast to {@link NotificationBroadcastReceiver}.
     */
    public static NotificationCompat.Action createHangupAction(
            @NonNull Context context,
            long callEventId) {
        final PendingIntent intent = createBroadcastWithAction(context,
                NotificationBroadcastReceiver.ACTION_HANG_UP_ONGOING_CALL,
                callEventId);

        // With two or more conferences the label reads "hang up all"; with one or none it reads
        // "hang up". The broadcast is the same either way.
        final String title = context.getString(Instance.Calls.Conferences.count() > 1 ?
                R.string.lbl_hang_up_all :
                R.string.lbl_hang_up);

        return new NotificationCompat.Action(
                R.drawable.ic_call_end_black_24dp,
                title,
                intent);
    }

    /**
     * Creates an {@link NotificationCompat.Action} for marking conversations as read by sending
     * the ACTION_MESSAGE_MARK_AS_READ broadcast to {@link NotificationBroadcastReceiver}.
     *
     * @param streamKeys Conversation IDs
     */
    public static NotificationCompat.Action createMarkReadAction(
            @NonNull Context context,
            @NonNull ArrayList<String> streamKeys,
            @NonNull NotificationEmitter.Type notificationType
    ) {
        // The type id is appended to the base action, so each notification type gets its own
        // Intent action. Intents for different types then never match each other, and their
        // PendingIntents cannot replace one another.
        final Intent extraIntent = new Intent(NotificationBroadcastReceiver.ACTION_MESSAGE_MARK_AS_READ + notificationType.getId(), null, context, NotificationBroadcastReceiver.class);

        Bundle extras = new Bundle();
        // The receiver reads the keys back as a string list under EXTRA_STREAM_KEY. An empty list
        // is passed on as it is.
        extras.putStringArrayList(NotificationBroadcastReceiver.EXTRA_STREAM_KEY, streamKeys);

        extraIntent.putExtras(extras);

        // These extras stay on the Action object and are not part of the broadcast Intent, so the
        // receiver never sees them.
        final Bundle actionExtras = new Bundle();
        actionExtras.putString(ACTION_TYPE_EXTRA, ACTION_MARK_READ);

        // The PendingIntent is immutable, and its request code is a digest of the intent, keys
        // included.
        return new NotificationCompat.Action.Builder(
                R.drawable.ic_reply_white_24dp,
                context.getString(R.string.mark_as_read),
                createPendingBroadcastIntent(context, extraIntent)
        )
                .addExtras(actionExtras)
                .build();
    }

    /**
     * Creates an {@link NotificationCompat.Action} for replying to an incoming message by sending
     * the ACTION_MESSAGE_REPLY broadcast to {@link NotificationBroadcastReceiver}.
     *
     * @param streamKey Conversation ID
     */
    public static NotificationCompat.Action createReplyAction(
            @NonNull Context context,
            @NonNull String streamKey,
            @NonNull NotificationEmitter.Type notificationType
    ) {
        final String title = context.getString(R.string.reply);

        // Text the user types is added to the broadcast under EXTRA_MESSAGE_REPLY_TEXT, and the
        // same string is shown as the input hint.
        final RemoteInput remoteInput = new RemoteInput.Builder(NotificationBroadcastReceiver.EXTRA_MESSAGE_REPLY_TEXT)
                .setLabel(title)
                .build();

        // As with mark-as-read, the type id suffix keeps each type's reply intent distinct.
        final Intent extraIntent = new Intent(NotificationBroadcastReceiver.ACTION_MESSAGE_REPLY + notificationType.getId(), null, context, NotificationBroadcastReceiver.class);

        Bundle extras = new Bundle();
        extras.putString(NotificationBroadcastReceiver.EXTRA_STREAM_KEY, streamKey);
        // The type goes in as a Parcelable, so the receiver can tell which notification the reply
        // came from.
        extras.putParcelable(NotificationBroadcastReceiver.EXTRA_NOTIFICATION_ID, notificationType);

        extraIntent.putExtras(extras);

        final Bundle actionExtras = new Bundle();
        actionExtras.putString(ACTION_TYPE_EXTRA, ACTION_REPLY);

        // The system must be able to fill in the typed reply, so this PendingIntent takes the
        // mutability flag instead of FLAG_IMMUTABLE. Its request code is fixed at 0, so for one
        // type a later reply action's extras replace the earlier stream key through
        // FLAG_UPDATE_CURRENT.
        return new NotificationCompat.Action.Builder(
                R.drawable.ic_reply_white_24dp,
                title,
                PendingIntent.getBroadcast(context, 0, extraIntent, PendingIntentNotificationCompat.getPendingIntentMutabilityFlag(true) | PendingIntent.FLAG_UPDATE_CURRENT)
        )
                .addRemoteInput(remoteInput)
                .addExtras(actionExtras)
                .build();
    }

    /**
     * Creates an {@link NotificationCompat.Action} to view something (using given intent) on click.
     */
    public static NotificationCompat.Action createViewAction(
            @NonNull Context context,
            @NonNull LaunchableIntent launchableIntent) {
        // These extras mark the action as a view button. They are not put into the launched
        // intent.
        final Bundle extras = new Bundle();
        extras.putString(ACTION_TYPE_EXTRA, ACTION_VIEW);

        // FLAG_ONE_SHOT lets this PendingIntent be sent only once. Request code 0 is used instead
        // of a digest.
        return new NotificationCompat.Action.Builder(
                R.drawable.ic_view_stream_white_24dp,
                context.getResources().getString(R.string.view),
                launchableIntent.toActivityPendingIntent(
                        context,
                        0,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE))
                .addExtras(extras)
                .build();
    }

    /**
     * Creates an {@link NotificationCompat.Action} for opening the conversation of an incoming message.
     *
     * @param streamKey Conversation ID
     */
    public static NotificationCompat.Action createMessageViewAction(
            @NonNull Context context,
            @NonNull String streamKey
    ) {
        // Resolves the conversation route for the key and reuses the generic view button.
        final LaunchableIntent launchableIntent = NotificationIntentFactory.getConversationIntent(context, streamKey);

        return createViewAction(
                context,
                launchableIntent);
    }

    /**
     * Opens a dispatcher screen that receives two intents: first the mark-as-read broadcast for
     * the account, then the caller's intent. Replacing the entire stack leaves nothing behind it,
     * and the action has a null icon.
     */
    public static NotificationCompat.Action createReadMissedCallAction(
            @NonNull Context context,
            @NonNull String actionTitle,
            @NonNull String account,
            @NonNull NotificationEmitter.Type type,
            @NonNull NotificationDispatcher.ActionIntent actionIntent
    ) {
        final Bundle actionExtras = new Bundle();
        // The account travels under this literal key and is merged into the broadcast extras after
        // the notification type.
        actionExtras.putString("cz.dorvezo.gui.EXTRA_ACCOUNT_ID", account);

        List<NotificationDispatcher.ActionIntent> actionIntents = new ArrayList<>();
        // The broadcast is wrapped as an ActionIntent, so the dispatcher gets it in the same list
        // as the caller's action.
        actionIntents.add(new NotificationDispatcher.ActionIntent.BroadcastIntent(
                createBroadcastIntent(context, type, NotificationBroadcastReceiver.ACTION_MISSED_CALL_MARK_AS_READ, actionExtras)
        ));
        actionIntents.add(actionIntent);

        final LaunchableIntent launchableIntent = Router.INSTANCE.createIntent(context,
                NavigationRequest.ofSingleDestination(
                        new NotificationDispatcher(actionIntents),
                        new NavigationOptions.Builder()
                                .setReplaceEntireStack(true)
                                .build()
                )
        );

        // The request code is digested from the router intent, so different accounts or caller
        // intents usually get separate PendingIntents.
        final PendingIntent pendingIntent = createPendingActivityIntent(context, launchableIntent);
        return new NotificationCompat.Action.Builder(null, actionTitle, pendingIntent).build();
    }

    /**
     * Opens the exit dialog route and clears the back stack first.
     */
    public static NotificationCompat.Action createExitRequestAction(
            @NonNull Context context) {
        final LaunchableIntent launchableIntent = Router.INSTANCE.createIntent(context,
                NavigationRequest.ofSingleDestination(
                        ExitDialog.INSTANCE,
                        new NavigationOptions.Builder()
                                .setReplaceEntireStack(true)
                                .build()
                )
        );

        final PendingIntent pendingIntent = createPendingActivityIntent(context, launchableIntent);

        return new NotificationCompat.Action(
                R.drawable.ic_exit,
                context.getString(cz.dorvezo.gui.R.string.exit),
                pendingIntent);
    }

    /**
     * Unlike the digest-based helpers, this uses the type id as the request code. So there is one
     * PendingIntent per type, and each call replaces the account extra of the previous one.
     */
    public static PendingIntent createReadMissedCallIntent(
            Context context,
            String account,
            NotificationEmitter.Type type
    ) {
        final Bundle extras = new Bundle();
        extras.putString("cz.dorvezo.gui.EXTRA_ACCOUNT_ID", account);

        final Intent intent = createBroadcastIntent(context, type, NotificationBroadcastReceiver.ACTION_MISSED_CALL_MARK_AS_READ, extras);

        return PendingIntent.getBroadcast(
                context,
                type.getId(),
                intent,
                PendingIntentNotificationCompat.getPendingIntentMutabilityFlag(true) | PendingIntent.FLAG_UPDATE_CURRENT
        );
    }

    /**
     * The type is put in first and the caller's extras are merged after it. A key in the extras
     * equal to EXTRA_NOTIFICATION_ID would overwrite the type, and null extras add nothing.
     */
    private static Intent createBroadcastIntent(
            @NonNull Context context,
            @NonNull NotificationEmitter.Type notificationType,
            @NonNull String action,
            @Nullable Bundle extras
    ) {
        final Intent intent = new Intent(action, null, context, NotificationBroadcastReceiver.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(NotificationBroadcastReceiver.EXTRA_NOTIFICATION_ID, notificationType);
        if (extras != null) {
            bundle.putAll(extras);
        }
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Event ids travel as long extras under EXTRA_EVENT_ID. Different ids give different digests,
     * and so separate PendingIntents.
     */
    private static PendingIntent createBroadcastWithAction(
            @NonNull Context context,
            @NonNull String action,
            long callEventId) {
        final Intent intent = new Intent(action, null, context, NotificationBroadcastReceiver.class);

        final Bundle extras = new Bundle();
        extras.putLong(NotificationBroadcastReceiver.EXTRA_EVENT_ID, callEventId);
        intent.putExtras(extras);

        return createPendingBroadcastIntent(context, intent);
    }

    private static PendingIntent createPendingActivityIntent(@NonNull Context context, @NonNull final LaunchableIntent launchableIntent) {
        // The serialized intent, extras included, is hashed to an int. Two answer buttons for
        // events 7 and 8 thus usually get different request codes, while rebuilding the button for
        // event 7 updates the existing PendingIntent.
        int requestCode = DigestKt.digestSHA1ToInt(PendingIntentNotificationCompat.serializeIntent(launchableIntent.getIntent()));
        int flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        return launchableIntent.toActivityPendingIntent(context, requestCode, flags);
    }

    private static PendingIntent createPendingBroadcastIntent(@NonNull Context context, @NonNull final Intent intent) {
        // Works like the activity helper, but for broadcasts to the receiver, and the result is
        // always immutable.
        int requestCode = DigestKt.digestSHA1ToInt(PendingIntentNotificationCompat.serializeIntent(intent));
        int flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }
}
