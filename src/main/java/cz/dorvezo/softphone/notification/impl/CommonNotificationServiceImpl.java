/*
 * Builds and posts the app's Android notifications for ringing, ongoing, auto-answered and missed
 * calls, messages, voicemail, push alerts, logout, hold and the account status, and turns
 * non-persistent requests into toasts. Most show methods gather intents, actions, a style and a
 * Person, pass them to NotificationFactory.buildNotificationFromArgumentList, and hand the result
 * to the NotificationEmitter under a Type, often with a tag made from that type and an id.
 * Notifications with a caller or sender are posted at once and posted again with a circular avatar
 * once the image loader returns one. Setup must run in order: acquireDependencies creates the
 * emitter, onServiceStarted uses it and creates the image loader, and onRuntimeServicesStarted
 * subscribes to SDK and voicemail changes. Message group types are remembered per stream key so
 * the cancel methods can find them later.
 */
package cz.dorvezo.softphone.notification.impl;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationCompat.Action;
import androidx.core.app.Person;

import cz.dorvezo.ali.AndroidUtil;
import cz.dorvezo.ali.Log;
import cz.dorvezo.ali.Xml;
import cz.dorvezo.ali.sm.ServiceResolver;
import cz.dorvezo.android.data.routing.LaunchableIntent;
import cz.dorvezo.android.data.routing.routes.NotificationDispatcher;
import cz.dorvezo.app.Tab;
import cz.dorvezo.commons.livedata.FluentLiveData;
import cz.dorvezo.data.RingtoneItem;
import cz.dorvezo.deeplink.DeeplinkService;
import cz.dorvezo.deeplink.NavigationIntent;
import cz.dorvezo.gui.softphone.R;
import cz.dorvezo.imageloader.ImageLoader;
import cz.dorvezo.libsoftphone.Instance;
import cz.dorvezo.libsoftphone.account.AccountXml;
import cz.dorvezo.libsoftphone.contacts.ContactSourceType;
import cz.dorvezo.libsoftphone.data.Call;
import cz.dorvezo.libsoftphone.data.DialAction;
import cz.dorvezo.libsoftphone.data.RegistrationState;
import cz.dorvezo.libsoftphone.data.push.ActionRequest;
import cz.dorvezo.libsoftphone.data.push.NotificationPersistence;
import cz.dorvezo.libsoftphone.data.push.NotificationRequest;
import cz.dorvezo.libsoftphone.data.push.NotificationRequestPriority;
import cz.dorvezo.libsoftphone.event.CallEvent;
import cz.dorvezo.libsoftphone.event.MessageEvent;
import cz.dorvezo.libsoftphone.event.RemoteUser;
import cz.dorvezo.libsoftphone.event.StreamParty;
import cz.dorvezo.libsoftphone.internal.contacts.ContactsUtil;
import cz.dorvezo.libsoftphone.internal.process.ProcessImportance;
import cz.dorvezo.libsoftphone.key.IncomingCallsMode;
import cz.dorvezo.libsoftphone.support.Listeners;
import cz.dorvezo.notification.GuiNotificationService;
import cz.dorvezo.notification.NotificationsChannelsService;
import cz.dorvezo.provisioning.SDKListenersService;
import cz.dorvezo.ringtone.RingtoneHandler;
import cz.dorvezo.softphone.app.PushAlert;
import cz.dorvezo.softphone.browser.linkupmessaging.LinkupMessagingChannelIntent;
import cz.dorvezo.softphone.graphics.drawable.AvatarDrawable;
import cz.dorvezo.softphone.message.MessageUtil;
import cz.dorvezo.softphone.message.data.NotificationGroup;
import cz.dorvezo.softphone.message.data.UnreadMessagesInfo;
import cz.dorvezo.softphone.notification.NotificationType;
import cz.dorvezo.softphone.notification.SoftphoneNotificationService;
import cz.dorvezo.softphone.notification.channel.ChannelIntent;
import cz.dorvezo.softphone.notification.channel.ChannelManager;
import cz.dorvezo.softphone.notification.channel.impl.SoftphoneChannelIntent;
import cz.dorvezo.softphone.notification.impl.NotificationEmitter.Type;
import cz.dorvezo.softphone.util.Utils;
import cz.dorvezo.softphone.voicemail.VoicemailService;
import cz.dorvezo.startup.ApplicationServices;
import cz.dorvezo.util.AccountUtil;
import cz.dorvezo.util.ApplicationUtil;
import cz.dorvezo.util.ToastUtil;
import cz.dorvezo.util.Types;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Serves both the softphone and the GUI notification interfaces from one set of fields, so toasts,
 * call notifications and the status notification share one emitter, channel manager and image
 * loader.
 */
public class CommonNotificationServiceImpl extends ApplicationServices.ServiceImpl implements SoftphoneNotificationService, GuiNotificationService {

	private static final Log LOG = new Log(CommonNotificationServiceImpl.class);

	/**
	 * Resolved in acquireDependencies and passed as the first argument to every
	 * NotificationFactory.buildNotificationFromArgumentList call in this class.
	 */
	protected ChannelManager mChannelManager;
	private NotificationsChannelsService mNotificationsChannelsService;

	/**
	 * Maps each conversation stream key to the dynamic Type used for its group notification in the
	 * latest message post. showMessageEventNotification rebuilds it from scratch on each post, and
	 * cancelMessageNotification and cancelAllMessageNotifications read it to know which types to
	 * hide.
	 */
	private final HashMap<String, Type> mMessageNotificationGroupsTypes = new HashMap<>();
	/**
	 * Avatar edge length in pixels, read from a dimension resource in onServiceStarted. It is both
	 * the image loader's override size and the width and height of the fallback bitmap made when
	 * an avatar load fails.
	 */
	protected int mNotificationIconSize;
	/**
	 * Null until acquireDependencies runs; every show, hide and isShown call in this class goes
	 * through it.
	 */
	private NotificationEmitter mEmitter;
	private ImageLoader mImageLoader;
	/**
	 * Both factories are optional; when left null, the create methods below fall back to the
	 * default emitter and image loader.
	 */
	private Supplier<NotificationEmitter> mEmitterFactory;
	private Supplier<ImageLoader> mImageLoaderFactory;
	/**
	 * Built in onServiceStarted from the package name; it is passed as the sound of the on-hold
	 * notification only.
	 */
	private Uri mDummySound;

	@Retention(RetentionPolicy.SOURCE)
	public @interface ActionType {
	}

	/**
	 * Listeners told after each emission by the default emitter's callback; a HashSet keeps a
	 * listener added twice as one entry, and one removeListener call drops it.
	 */
	private final Set<NotificationListener> mListeners = new HashSet<>();
	/**
	 * Resolved only in onInitServicesStarted, so a persistent NotificationRequest that carries an
	 * action can be turned into a deeplink only after that step.
	 */
	private DeeplinkService mDeeplinkService;

	/**
	 * Uses the injected factory when one is set. Otherwise it creates the default emitter with a
	 * callback that maps numeric ids back to NotificationType values and passes every emitted
	 * notification to each registered listener's onShown.
	 */
	private NotificationEmitter createNotificationEmitter() {
		if (mEmitterFactory != null) {
			return mEmitterFactory.get();
		}

		return NotificationEmitter.create(this, new NotificationEmitter.Callback() {
			@Override
			public Type resolveType(int id) {
				return NotificationType.createFromId(id);
			}

			@Override
			public void onEmitted(Type type, Notification notification) {
				// Iterates a HashSet, so listeners are called in no fixed order.
				mListeners.stream().forEach(l -> l.onShown(type, notification));
			}
		});
	}

	/**
	 * Uses the injected factory when set, otherwise the library's default loader bound to this
	 * service.
	 */
	private ImageLoader createImageLoader() {
		if (mImageLoaderFactory != null) {
			return mImageLoaderFactory.get();
		}
		return ImageLoader.create(this);
	}

	/**
	 * Takes effect only if called before acquireDependencies, because the emitter is created there
	 * once and never again.
	 */
	public void setNotificationEmitterFactory(Supplier<NotificationEmitter> notificationEmitterFactory) {
		mEmitterFactory = notificationEmitterFactory;
	}

	/**
	 * Takes effect only if called before onServiceStarted, where the image loader is created once.
	 */
	public void setImageLoaderFactory(Supplier<ImageLoader> imageLoaderFactory) {
		mImageLoaderFactory = imageLoaderFactory;
	}

	/**
	 * The emitter is created here rather than in onServiceStarted because onServiceStarted calls
	 * hideAllNonPersistent on it first thing.
	 */
	@Override
	public void acquireDependencies(ServiceResolver<ApplicationServices.Service> resolver) {
		super.acquireDependencies(resolver);
		mChannelManager = resolver.getService(ChannelManager.class);
		mNotificationsChannelsService = resolver.getService(NotificationsChannelsService.class);
		mEmitter = createNotificationEmitter();
	}

	/**
	 * The deeplink service is resolved at this later stage and is first needed when a persistent
	 * request with an action is shown.
	 */
	@Override
	protected void onInitServicesStarted(ServiceResolver<ApplicationServices.Service> resolver) {
		super.onInitServicesStarted(resolver);
		mDeeplinkService = resolver.getService(DeeplinkService.class);
	}

	/**
	 * Refreshes the messaging channels and the status notification once, then recomputes the
	 * status whenever the network, any registration state or the settings change.
	 * disposeWhenStopped ties each SDK listener registration to the service stop.
	 */
	@Override
	protected void onRuntimeServicesStarted(ServiceResolver<ApplicationServices.Service> resolver) {
		updateNotificationChannel();
		updateStatusNotification();

		var sdkListeners = resolver.getService(SDKListenersService.class);
		disposeWhenStopped(sdkListeners.register((Listeners.OnNetworkChangeDetected) network -> updateStatusNotification()));
		disposeWhenStopped(sdkListeners.register((Listeners.OnRegistrationStateChanged) (accountId, registrationState) -> updateStatusNotification()));
		disposeWhenStopped(sdkListeners.register((Listeners.OnSettingsChanged) this::updateStatusNotification));

		// Cuts the voicemail map down to records that have pending messages. distinctUntilChanged
		// drops repeat emissions of an equal list, so the voicemail notifications are rebuilt only
		// when that list really changes; observeForever observes with no lifecycle owner.
		FluentLiveData.of(resolver.getService(VoicemailService.class).observeVoicemails())
				.map(records -> records.values().stream()
						.filter(VoicemailService.VoicemailRecord::getHasPendingMessages)
						.toList())
				.distinctUntilChanged()
				.get()
				.observeForever(this::updateVoicemailNotification);
	}

	@Override
	public void onServiceStarted() {
		mDummySound = Uri.parse(String.format(Locale.ROOT, "android.resource://%s/empty.wav", getPackageName()));
		// Hides the emitter's non-persistent notifications before the status channel is marked
		// persistent and the channels are registered, so only persistent ones survive a service
		// start.
		mEmitter.hideAllNonPersistent();
		mChannelManager.addPersistentChannel(NotificationFactory.STATUS_CHANNEL_ID);
		mNotificationsChannelsService.registerNotificationChannels();
		// The image loader exists only from here on, so a show call that loads an avatar must not
		// run before onServiceStarted.
		mImageLoader = createImageLoader();
		mNotificationIconSize = AndroidUtil.getDimension(R.dimen.dimen_stream_icon);
	}

	@Override
	public void addListener(NotificationListener listener) {
		mListeners.add(listener);
	}

	@Override
	public void removeListener(NotificationListener listener) {
		mListeners.remove(listener);
	}

	@Override
	public void showNotificationRequest(NotificationRequest notificationRequest) {
		// A null request throws NullPointerException with the message "notificationRequest".
		// Persistent requests become system notifications; any other persistence value becomes a
		// toast.
		Objects.requireNonNull(notificationRequest, "notificationRequest");
		if (notificationRequest.getPersistence() == NotificationPersistence.Persistent) {
			showNotificationRequestAsNotification(notificationRequest);
		} else {
			showNotificationRequestAsToast(notificationRequest);
		}
	}

	/**
	 * Joins the optional parts into one long toast. For title "A", subtitle "B" and message "C"
	 * the text is "A (B)", a CRLF, then "C"; with only subtitle "B" it is just "B"; with all three
	 * absent nothing is shown.
	 */
	private void showNotificationRequestAsToast(NotificationRequest notificationRequest) {
		String title = notificationRequest.getTitle().orElse(null);
		String subTitle = notificationRequest.getSubTitle().orElse(null);
		String message = notificationRequest.getMessage().orElse(null);
		StringBuilder builder = new StringBuilder();
		if (title != null) {
			builder.append(title);
		}
		if (subTitle != null) {
			if (builder.length() > 0) {
				builder.append(" (");
				builder.append(subTitle);
				builder.append(")");
			} else {
				builder.append(subTitle);
			}
		}
		if (message != null) {
			if (builder.length() > 0) {
				builder.append("\r\n");
			}
			builder.append(message);
		}

		String text = builder.toString();
		if (text.isEmpty()) {
			return;
		}

		ToastUtil.longToast(text);
	}

	private void showNotificationRequestAsNotification(NotificationRequest notificationRequest) {
		// The content intent comes from the action's app path: parsed to a Uri, wrapped in an
		// ACTION_VIEW intent and resolved by the deeplink service. If there is no action, or the
		// service returns no navigation intent, the content intent is null.
		NotificationIntentFactory.Intents intents = new NotificationIntentFactory.Intents(
				notificationRequest.getAction()
						.map(ActionRequest::getAppPath)
						.map(Uri::parse)
						.map(uri -> new Intent(Intent.ACTION_VIEW, uri))
						.flatMap(intent -> Optional.ofNullable(mDeeplinkService.getNavigationIntent(intent)))
						.map(NavigationIntent::getIntent).orElse(null),
				null,
				null
		);
		// High-priority requests also go to the high-priority message channel.
		int priority = notificationRequest.getPriority() == NotificationRequestPriority.High ? NotificationCompat.PRIORITY_HIGH : NotificationCompat.PRIORITY_DEFAULT;
		LinkupMessagingChannelIntent channelIntent = notificationRequest.getPriority() == NotificationRequestPriority.High ? LinkupMessagingChannelIntent.HighPriorityMessage : LinkupMessagingChannelIntent.Message;
		// The big-text style gets the message only when one is present; otherwise an empty
		// BigTextStyle is passed.
		NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
		notificationRequest.getMessage().ifPresent(style::bigText);
		// Positional arguments, in the order buildMessageNotification passes its named parameters:
		// title, message as content text, no ticker, the style, no actions, progress 0, no sound,
		// no large icon, the app icon, persistent false, onlyAlertOnce true, the priority, no
		// category, the channel, -1 messages, no group, no person, no time.
		Notification notification = NotificationFactory.buildNotificationFromArgumentList(
				mChannelManager,
				intents,
				notificationRequest.getTitle().orElse(null),
				notificationRequest.getMessage().orElse(null),
				null,
				style,
				null,
				0,
				null,
				null,
				cz.dorvezo.gui.R.mipmap.icon,
				false,
				true,
				priority,
				null,
				channelIntent,
				-1,
				null,
				null,
				null);

		// Requests with the same id share one dynamic type. A request without an id gets a fresh
		// random UUID each time, so its notification never shares a type with another request.
		Type type = notificationRequest.getId()
				.or(() -> Optional.of(UUID.randomUUID().toString()))
				.map(NotificationType::createDynamic)
				.orElse(NotificationType.MessageGeneral);
		showNotificationType(type, notification);
	}

	@Override
	public void showGenericNotificationPointingHome(Context context, Type type, String notificationTitle, String notificationContent) {
		// Ignores the context argument and uses this service; a null tab is passed on to
		// getIntentForHomeActivity.
		showNotificationPointingToHomeActivity(
				notificationTitle,
				notificationContent,
				type,
				SoftphoneChannelIntent.Info,
				null,
				new NotificationCompat.BigTextStyle().bigText(notificationContent)
		);
	}

	@Override
	public void showRingingCallNotification(CallEvent event) {
		// Only acts on calls whose state is IncomingRinging; for any other state nothing is
		// posted.
		if (Instance.Calls.getState(event) != Call.State.IncomingRinging) {
			return;
		}

		Context context = AndroidUtil.getContext();

		boolean videoCall = Instance.Calls.offersIncomingVideo(event);
		String diversion = event.getAttribute("Diversion");
		// The base title marks video calls. It is then joined through notification_bullet with the
		// Diversion header when that is non-empty, or else with the account hint when that is
		// non-empty; when both are empty the base title stays as it is.
		String title = AndroidUtil.getResources().getString(videoCall ? R.string.notification_call_incoming_video : R.string.notification_call_incoming);
		if (!TextUtils.isEmpty(diversion)) {
			title = AndroidUtil.getResources().getString(R.string.notification_bullet, title, diversion);
		} else if (!event.getAccountHint().isEmpty()) {
			title = AndroidUtil.getResources().getString(R.string.notification_bullet, title, event.getAccountHint());
		}

		RemoteUser caller = event.getRemoteUser();
		// Throws if the event has no remote user, before any notification is built.
		StreamParty streamParty = Objects.requireNonNull(caller).toStreamParty();
		streamParty.getCurrentTransportUri();

		// Request code 0 with FLAG_UPDATE_CURRENT updates the extras of an existing matching
		// pending intent instead of replacing it. The Intents holder gets both a launchable
		// call-activity intent and a pending intent made from an identical one.
		PendingIntent pendingIntent = NotificationIntentFactory.getIntentForCallActivity(context, new cz.dorvezo.android.data.routing.routes.Call.Info()).toActivityPendingIntent(context, 0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationIntentFactory.Intents pendingIntents = new NotificationIntentFactory.Intents(
				NotificationIntentFactory.getIntentForCallActivity(context, new cz.dorvezo.android.data.routing.routes.Call.Info()),
				pendingIntent,
				null
		);
		AvatarDrawable placeholder = AvatarDrawable.getDefaultImage(streamParty.displayName, streamParty.getCurrentTransportUri());
		Type type = NotificationType.CallIncoming;
		// The tag joins the CallIncoming display name and the event id, so two ringing calls get
		// two separate tags.
		String tag = buildNotificationTag(type, String.valueOf(event.getEventId()));
		// A lookup URI is set only for address-book contacts; any other source, or no contact,
		// leaves the Person without a contact link.
		String lookupUri = streamParty.contactId != null && streamParty.contactId.source == ContactSourceType.AddressBook ?
				ContactsUtil.getLookupUri(streamParty.contactId.id) : null;
		String uri = caller.getTransportUri();
		// The Person name falls back through callerName, and its key is the caller's transport
		// URI.
		Person person = new Person.Builder()
				.setName(callerName(caller))
				.setUri(lookupUri)
				.setKey(uri)
				.setImportant(true)
				.build();

		long eventId = event.getEventId();
		// Video offers get answer-with-video plus answer-without-video; voice calls get plain
		// answer. Decline always uses the dismiss action for the same event id.
		NotificationCompat.Action answerAction = videoCall
				? NotificationActionFactory.createAnswerVideoAction(context, eventId)
				: NotificationActionFactory.createAnswerAction(context, eventId);
		NotificationCompat.Action answerNoVideoAction = videoCall
				? NotificationActionFactory.createAnswerNoVideoAction(context, eventId)
				: null;
		NotificationCompat.Action declineAction = NotificationActionFactory.createDismissAction(context, eventId);

		// CallStyle.forIncomingCall needs non-null decline and answer intents, so requireNonNull
		// fails here if a factory action comes without one.
		NotificationCompat.CallStyle style = NotificationCompat.CallStyle
				.forIncomingCall(
						person,
						Objects.requireNonNull(declineAction.getActionIntent()),
						Objects.requireNonNull(answerAction.getActionIntent()))
				.setIsVideo(videoCall);

		// Only the no-video answer goes into the extra actions, since the incoming CallStyle
		// already provides the decline and answer buttons.
		ArrayList<NotificationCompat.Action> additionalActions = new ArrayList<>();
		if (answerNoVideoAction != null) {
			additionalActions.add(answerNoVideoAction);
		}

		ChannelIntent channelIntent = SoftphoneChannelIntent.CallIncoming;
		// The call title from NotificationIntentFactory is the content title, and the computed
		// "incoming" text is both the content text and the ticker. The notification is persistent,
		// high priority, in the call category, and timestamped with the event time.
		Notification notification = NotificationFactory.buildNotificationFromArgumentList(mChannelManager, pendingIntents,
				NotificationIntentFactory.getCallNotificationTitle(event),
				title, title, style,
				additionalActions, 0,
				null, null,
				R.drawable.ic_notification_call, true,
				true, NotificationCompat.PRIORITY_HIGH,
				NotificationCompat.CATEGORY_CALL, channelIntent,
				-1, null,
				person, event.getTimestamp().toInstant());

		// Posted at once; the caller's avatar replaces the placeholder later if the tag is still
		// shown.
		showNotificationType(tag, type, notification, new NotificationIcon(streamParty, placeholder));

	}

	@Override
	public void showCallInProgressNotification(CallEvent event, Call.State state) {
		Context context = AndroidUtil.getContext();

		int icon = R.drawable.ic_notification_call;
		// Stays false for Trying and Established, which post at default priority.
		boolean highPriority = false;
		ChannelIntent channelIntent;
		String title;
		String content;
		Type type = NotificationType.CallInProgress;

		RemoteUser caller = event.getRemoteUser();
		StreamParty streamParty = caller.toStreamParty();
		streamParty.getCurrentTransportUri();

		Bundle params = new Bundle();

		channelIntent = SoftphoneChannelIntent.CallInProgress;

		String diversion = event.getAttribute("Diversion");
		switch (state) {
			case Trying:
				content = context.getString(R.string.outgoing_call);
				// For outgoing calls the Diversion header is added only when the account-level
				// diversion-header setting is on; otherwise the account hint is used when
				// non-empty.
				if (!TextUtils.isEmpty(diversion) && AccountUtil.isAccountLevelDiversionHeaderEnabled(event.getAccountId())) {
					content = AndroidUtil.getResources().getString(R.string.notification_bullet, content, diversion);
				} else if (!event.getAccountHint().isEmpty()) {
					content = AndroidUtil.getResources().getString(R.string.notification_bullet, content, event.getAccountHint());
				}
				title = NotificationIntentFactory.getCallNotificationTitle(event);
				break;
			case Established:
				content = context.getString(R.string.notification_call_progress);
				// Unlike Trying, Established and ringing add any non-empty Diversion header with
				// no account-level check.
				if (!TextUtils.isEmpty(diversion)) {
					content = AndroidUtil.getResources().getString(R.string.notification_bullet, content, diversion);
				} else if (!event.getAccountHint().isEmpty()) {
					content = AndroidUtil.getResources().getString(R.string.notification_bullet, content, event.getAccountHint());
				}
				title = NotificationIntentFactory.getCallNotificationTitle(event);
				break;
			case IncomingRinging:
				boolean videoCall = Instance.Calls.offersIncomingVideo(event);
				content = AndroidUtil.getResources().getString(videoCall ? R.string.notification_call_incoming_video : R.string.notification_call_incoming);
				if (!TextUtils.isEmpty(diversion)) {
					content = AndroidUtil.getResources().getString(R.string.notification_bullet, content, diversion);
				} else if (!event.getAccountHint().isEmpty()) {
					content = AndroidUtil.getResources().getString(R.string.notification_bullet, content, event.getAccountHint());
				}
				title = NotificationIntentFactory.getCallNotificationTitle(event);
				// Switching the type here also changes the tag built below, so a ringing call in
				// this path gets the same tag as in showRingingCallNotification.
				type = NotificationType.CallIncoming;
				highPriority = true;
				break;
			default:
				return;
		}

		boolean incoming = state == Call.State.IncomingRinging;
		// The video flag comes from offersIncomingVideo for every state handled here, including
		// Trying and Established.
		boolean video = Instance.Calls.offersIncomingVideo(event);
		String tag = buildNotificationTag(type, String.valueOf(event.getEventId()));

		// FLAG_CANCEL_CURRENT cancels any earlier pending intent with request code 0 and a
		// matching intent before making a new one, so an older content intent built that way stops
		// working.
		PendingIntent pendingIntent = NotificationIntentFactory.getIntentForCallActivity(context, new cz.dorvezo.android.data.routing.routes.Call.Info()).toActivityPendingIntent(context, 0, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationIntentFactory.Intents intents = new NotificationIntentFactory.Intents(
				NotificationIntentFactory.getIntentForCallActivity(context, new cz.dorvezo.android.data.routing.routes.Call.Info()),
				pendingIntent,
				null
		);
		AvatarDrawable placeholder = AvatarDrawable.getDefaultImage(streamParty.displayName, streamParty.getCurrentTransportUri());

		String lookupUri = streamParty.contactId != null && streamParty.contactId.source == ContactSourceType.AddressBook ?
				ContactsUtil.getLookupUri(streamParty.contactId.id) : null;
		Person person = new Person.Builder()
				.setName(callerName(caller))
				.setUri(lookupUri)
				.setKey(caller.getTransportUri())
				.setImportant(true)
				.build();

		ArrayList<NotificationCompat.Action> additionalActions = new ArrayList<>();

		NotificationCompat.CallStyle style;
		// Ringing calls get the incoming CallStyle with decline and answer buttons; Trying and
		// Established get the ongoing CallStyle with a hang-up button only.
		if(incoming) {
			long eventId = event.getEventId();
			NotificationCompat.Action answerAction = video
					? NotificationActionFactory.createAnswerVideoAction(context, eventId)
					: NotificationActionFactory.createAnswerAction(context, eventId);
			NotificationCompat.Action answerNoVideoAction = video
					? NotificationActionFactory.createAnswerNoVideoAction(context, event.getEventId())
					: null;
			NotificationCompat.Action declineAction = NotificationActionFactory.createDismissAction(context, event.getEventId());
			style = NotificationCompat.CallStyle
					.forIncomingCall(
							person,
							Objects.requireNonNull(declineAction.getActionIntent()),
							Objects.requireNonNull(answerAction.getActionIntent()))
					.setIsVideo(video);
			if (answerNoVideoAction != null) {
				additionalActions.add(answerNoVideoAction);
			}
		} else {
			NotificationCompat.Action hangupAction = NotificationActionFactory.createHangupAction(context, event.getEventId());
			style = NotificationCompat.CallStyle
					.forOngoingCall(
							person,
							Objects.requireNonNull(hangupAction.getActionIntent()))
					.setIsVideo(video);
		}

		// Same layout as the ringing notification: the title, the content as both text and ticker,
		// persistent, in the call category, with the caller as Person and the event time as the
		// timestamp.
		Notification notification = NotificationFactory.buildNotificationFromArgumentList(mChannelManager, intents,
				title, content, content, style, additionalActions, 0,
				null, null, icon, true, true, highPriority ? NotificationCompat.PRIORITY_HIGH : NotificationCompat.PRIORITY_DEFAULT, NotificationCompat.CATEGORY_CALL,
				channelIntent, -1, null, person, event.getTimestamp().toInstant());

		showNotificationType(tag, type, notification, new NotificationIcon(streamParty, placeholder));
	}

	@Override
	public void showCallAutoAnsweredNotification(CallEvent event) {
		Context context = AndroidUtil.getContext();
		// Throws if the event has no remote user.
		RemoteUser caller = Objects.requireNonNull(event.getRemoteUser());
		StreamParty streamParty = caller.toStreamParty();
		int icon = R.drawable.ic_notification_call;
		ChannelIntent channelIntent;
		String title = NotificationIntentFactory.getCallNotificationTitle(event);
		// The content text names the caller by display name and is reused for the toast below.
		String content = context.getString(R.string.incoming_call_auto_answered, streamParty.displayName);

		channelIntent = SoftphoneChannelIntent.CallIncoming;

		PendingIntent pendingIntent = NotificationIntentFactory.getIntentForCallActivity(context, new cz.dorvezo.android.data.routing.routes.Call.Info()).toActivityPendingIntent(context, 0, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationIntentFactory.Intents intents = new NotificationIntentFactory.Intents(
				NotificationIntentFactory.getIntentForCallActivity(context, new cz.dorvezo.android.data.routing.routes.Call.Info()),
				pendingIntent,
				null
		);

		AvatarDrawable placeholder = AvatarDrawable.getDefaultImage(streamParty.displayName, streamParty.getCurrentTransportUri());
		String lookupUri = streamParty.contactId != null && streamParty.contactId.source == ContactSourceType.AddressBook ?
				ContactsUtil.getLookupUri(streamParty.contactId.id) : null;

		Person person = new Person.Builder()
				.setName(callerName(caller))
				.setUri(lookupUri)
				.setKey(caller.getTransportUri())
				.setImportant(true)
				.build();

		boolean video = Instance.Calls.offersIncomingVideo(event);
		NotificationCompat.Action hangupAction = NotificationActionFactory.createHangupAction(context, event.getEventId());
		// Tagged under CallIncomingAutoAnswered with the event id, separate from the ringing tag
		// for the same call.
		String tag = buildNotificationTag(NotificationType.CallIncomingAutoAnswered, String.valueOf(event.getEventId()));
		NotificationCompat.CallStyle style = NotificationCompat.CallStyle
				.forOngoingCall(
						person,
						Objects.requireNonNull(hangupAction.getActionIntent()))
				.setIsVideo(video);
		Notification notification = NotificationFactory.buildNotificationFromArgumentList(mChannelManager,
				intents, title, content, content, style, null,
				0, null, null, icon,
				false, true, NotificationCompat.PRIORITY_HIGH, null,
				channelIntent, -1, null,
				person, event.getTimestamp().toInstant());

		showNotificationType(tag, NotificationType.CallIncomingAutoAnswered, notification, new NotificationIcon(streamParty, placeholder));

		try {
			// Only in the foreground is the call-activity intent sent directly. When the send
			// completes, the notification is cancelled by type and the same text is shown as a
			// short toast.
			if (ProcessImportance.getCurrent().isAtLeast(ProcessImportance.Foreground)) {
				pendingIntent.send(0, (sentIntent, intent, resultCode, resultData, resultExtras) -> {
					cancelNotificationType(NotificationType.CallIncomingAutoAnswered);
					ToastUtil.shortToast(content);
				}, null);
			}
		} catch (PendingIntent.CanceledException ex) {
			// Nothing to do when the intent has been cancelled.
		}
	}

	@Override
	public void showMissedCallsNotification(Context context, List<CallEvent> missedCalls) {
		if (missedCalls.isEmpty()) {
			return;
		}

		Type missedCallType = NotificationType.MissedCall;
		// The summary's third Intents slot holds a read-missed-call intent with no account id,
		// while each child passes its own call's account and type.
		NotificationIntentFactory.Intents summaryPendingIntents = new NotificationIntentFactory.Intents(
				NotificationIntentFactory.getIntentForHomeActivityClearingMissedCalls(context),
				null,
				NotificationActionFactory.createReadMissedCallIntent(context, null, missedCallType)
		);
		ChannelIntent channelIntent = SoftphoneChannelIntent.CallMissed;
		// The third GroupParams argument is true only for the summary; children pass false and use
		// the call timestamp as their second argument.
		NotificationFactory.GroupParams groupParams = new NotificationFactory.GroupParams(MISSED_CALLS_GROUP_NAME, null, true);
		NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

		Notification summaryNotification = NotificationFactory.buildNotificationFromArgumentList(mChannelManager, summaryPendingIntents,
				ApplicationUtil.getApplicationName(this),
				null, ApplicationUtil.getApplicationName(this), inboxStyle,
				null, -1, null,
				null, R.drawable.ic_notification_call_missed,
				false, true, 0,
				null, channelIntent, -1,
				groupParams, null,
				null
		);
		showNotificationType(missedCallType, summaryNotification);

		missedCalls.stream().forEach(call -> {
			String callLabel = MessageUtil.getEventAddress(call);
			// A call with no remote user or transport URI throws here and stops the loop, after
			// the summary and any earlier children were already posted.
			String number = Objects.requireNonNull(Objects.requireNonNull(call.getRemoteUser()).getTransportUri());
			StreamParty streamParty = call.getRemoteUser().toStreamParty();

			// The type and the tag both come from the event id, so each missed call gets its own
			// notification; for id 7 the tag is the dynamic type's display name followed by "_7".
			Type type = NotificationType.createDynamic(String.valueOf(call.getEventId()));
			String tag = buildNotificationTag(type, String.valueOf(call.getEventId()));

			String accountId = Objects.requireNonNull(call.getAccountId());
			NotificationIntentFactory.Intents pendingIntents = new NotificationIntentFactory.Intents(
					NotificationIntentFactory.getIntentForHomeActivityClearingMissedCalls(context),
					null,
					NotificationActionFactory.createReadMissedCallIntent(context, accountId, type)
			);
			NotificationFactory.GroupParams itemsGroupParams = new NotificationFactory.GroupParams(
					MISSED_CALLS_GROUP_NAME,
					String.valueOf(call.getTimestamp().value),
					false
			);

			ArrayList<NotificationCompat.Action> actionList = new ArrayList<>();
			// Call back opens the home screen with the caller's number for a voice call. Send
			// message is added only when messaging is ready, so a child has one or two actions.
			actionList.add(NotificationActionFactory.createReadMissedCallAction(context, context.getString(R.string.call_back),
					accountId, type, new NotificationDispatcher.ActionIntent.ActivityIntent(
							NotificationIntentFactory.getIntentForHomeActivityWithPhoneNumber(CommonNotificationServiceImpl.this,
									number,
									DialAction.VOICE_CALL))));
			if (MessageUtil.isReadyForMessaging()) {
				actionList.add(NotificationActionFactory.createReadMissedCallAction(context, context.getString(R.string.send_message),
						accountId, type, new NotificationDispatcher.ActionIntent.ActivityIntent(
								NotificationIntentFactory.getConversationIntent(context, call))));
			}

			AvatarDrawable placeholder = AvatarDrawable.getDefaultImage(callLabel, number);
			// Each child shows the call label as title, "missed call" as text and the app name as
			// ticker, with the call time as timestamp.
			Notification notification = NotificationFactory.buildNotificationFromArgumentList(mChannelManager, pendingIntents,
					callLabel, context.getString(R.string.missed_call),
					ApplicationUtil.getApplicationName(this),
					null, actionList, -1,
					null, null, R.drawable.ic_notification_call_missed,
					false, true, 0, null,
					channelIntent, -1,
					itemsGroupParams, null,
					call.getTimestamp().toInstant());
			showNotificationType(tag, type, notification, new NotificationIcon(streamParty, placeholder));

		});
	}

	@Override
	public void showMessageEventNotification(MessageEvent event, UnreadMessagesInfo messagesInfo, Type type) {
		// The whole post is skipped when the stream's "notify" attribute is false; a missing
		// attribute counts as true.
		if(Types.toBool(event.getStream().getAttribute("notify"), true)) {
			Context context = AndroidUtil.getContext();

			// The preview mode string is compared against "none", "sender" and "full" further on
			// and in buildMessageNotification.
			String messagePreview = AccountUtil.getMessagePreviewMode(event.getAccountId());

			String summaryStr = "";
			String titleString = "";
			String title = "";
			ChannelIntent channelIntent = SoftphoneChannelIntent.Message;
			NotificationCompat.InboxStyle summaryStyle = new NotificationCompat.InboxStyle();
			ArrayList<Action> actions = new ArrayList<>();

			StreamParty streamParty = event.getRemoteUser(0).toStreamParty();
			// The first remote user's transport URI, used only for the summary's placeholder
			// avatar.
			title = streamParty.getCurrentTransportUri();

			// With more than one conversation the summary title is the app name and the text
			// counts messages and conversations, e.g. 5 unread in 2 gives lbl_msg_conversation(5,
			// 2). Otherwise it is the chat name with a plural count of unread messages.
			boolean summaryGroup = messagesInfo.getConversationCount() > 1;

			int unreadMessagesCount = messagesInfo.getUnreadMessageList().size();
			if (summaryGroup) {
				titleString = ApplicationUtil.getApplicationName();
				summaryStr = AndroidUtil.getResources().getString(R.string.lbl_msg_conversation,
						unreadMessagesCount, messagesInfo.getConversationCount());
			} else {
				titleString = MessageUtil.getChatName(event.getStream());
				summaryStr = AndroidUtil.getResources().getQuantityString(R.plurals.unread_messages_count,
						unreadMessagesCount, unreadMessagesCount);
			}

			int priority = NotificationCompat.PRIORITY_DEFAULT;
			// Auto-hide message notifications get no actions and keep the default priority. All other
			// types get mark-read, plus either reply (exactly one unread conversation) or view, and
			// high priority.
			if (type != NotificationType.MessageAutoHide) {
				// One key per unread message, duplicates kept, so three unread messages in one
				// stream put that key in the list three times.
				List<MessageEvent> unreadMessageList = messagesInfo.getUnreadMessageList();
				ArrayList<String> streamKeys = new ArrayList<>();
				for (MessageEvent unreadMessage : unreadMessageList) {
					streamKeys.add(unreadMessage.getStreamKey());
				}

				actions.add(NotificationActionFactory.createMarkReadAction(context, streamKeys, type));
				if(messagesInfo.isOnlyOneConversationUnread()) {
					actions.add(NotificationActionFactory.createReplyAction(context, Objects.requireNonNull(event.getStreamKey()), type));
				} else {
					actions.add(NotificationActionFactory.createMessageViewAction(context, null));
				}
				priority = NotificationCompat.PRIORITY_HIGH;
			}

			boolean vibrate = Types.toBool(event.getStream().getAttribute("vibrate"), true);

			// A LinkedHashMap keeps streams in the order their first unread message appears,
			// grouping all of a stream's messages into one NotificationGroup.
			LinkedHashMap<String, NotificationGroup> streamsNotificationGroup = new LinkedHashMap<>();
			List<MessageEvent> unreadMessages = messagesInfo.getUnreadMessageList();
			// Passed to buildContentStringForMessage for both the per-stream and the summary
			// lines, so their layout changes once there are two or more unread messages in total.
			boolean isMoreThanOneMessage = unreadMessages.size() > 1;

			for (MessageEvent message : unreadMessages) {
				// Stays null for a message without attachments, so buildContentStringForMessage
				// receives null, not an empty list.
				ArrayList<String> attachments = null;
				if (message.getAttachmentCount() > 0) {
					attachments = new ArrayList<>();
					for (int i = 0; i < message.getAttachmentCount(); i++) {
						attachments.add(message.getAttachmentAt(i));
					}
				}
				String eventAbbreviatedMessage = MessageUtil.getAbbreviatedMessage(message, false);
				String eventStreamKey = message.getStreamKey();
				String chatName = MessageUtil.getChatName(message.getStream());

				NotificationGroup currentGroup;
				NotificationCompat.InboxStyle currentStyle;
				// The first message of a stream creates its group, using the first line built for
				// that message as the group text; later messages of the same stream only raise the
				// count and reuse its style.
				if (!streamsNotificationGroup.containsKey(eventStreamKey)) {
					StreamParty eventStreamParty = message.getRemoteUser(0).toStreamParty();
					currentStyle = new NotificationCompat.InboxStyle();
					String eventTitleString = NotificationFactory.buildContentStringForMessage(eventAbbreviatedMessage, attachments, true).get(0);
					currentGroup = new NotificationGroup(currentStyle, message.getTimestamp(), chatName, eventTitleString, eventStreamKey, eventStreamParty);
					streamsNotificationGroup.put(eventStreamKey, currentGroup);
				} else {
					currentGroup = streamsNotificationGroup.get(eventStreamKey);
					currentGroup.incrementCount();
					currentStyle = currentGroup.getStyle();
				}
				for (String line : NotificationFactory.buildContentStringForMessage(eventAbbreviatedMessage, attachments, isMoreThanOneMessage)) {
					currentStyle.addLine(line);
				}

				// Every message also adds lines to the summary style; with more than one
				// conversation the abbreviation is built with the summaryGroup flag set.
				for (String summaryLine : NotificationFactory.buildContentStringForMessage(MessageUtil.getAbbreviatedMessage(message, summaryGroup), attachments, isMoreThanOneMessage)) {
					summaryStyle.addLine(summaryLine);
				}
			}
			// Cleared before the rebuild, so after this call only the streams in this unread list
			// are tracked for cancelling.
			mMessageNotificationGroupsTypes.clear();

			ArrayList<NotificationGroup> streamsNotificationGroupList = new ArrayList<>(streamsNotificationGroup.values());

			// Groups are posted in the reverse of first-seen order: streams first seen as A, B, C
			// are posted C, B, A.
			Collections.reverse(streamsNotificationGroupList);

			for (NotificationGroup group : streamsNotificationGroupList) {
				// The map records the dynamic type even when preview mode "none" swaps the posted
				// type to MessageGeneral below.
				Type groupType = NotificationType.createDynamic(group.getStreamKey());
				mMessageNotificationGroupsTypes.put(group.getStreamKey(), groupType);

				ArrayList<Action> groupedNotificationsActions = new ArrayList<>();
				NotificationIntentFactory.Intents intents = new NotificationIntentFactory.Intents(
						NotificationIntentFactory.getConversationIntent(context, group),
						null,
						null
				);

				ArrayList<String> keys = new ArrayList<>();
				keys.add(group.getStreamKey());

				// Each group gets mark-read for its own stream and a reply action, whatever type
				// the caller passed; buildMessageNotification may trim them by preview mode.
				groupedNotificationsActions.add(NotificationActionFactory.createMarkReadAction(context, keys, groupType));
				groupedNotificationsActions.add(NotificationActionFactory.createReplyAction(context, group.getStreamKey(), groupType));
				NotificationFactory.GroupParams itemsGroupParams = new NotificationFactory.GroupParams(MESSAGE_GROUP_NAME, null, false);

				// With preview "none" every group posts under MessageGeneral, but the tags still
				// differ because each carries its stream key.
				if("none".equals(messagePreview)) {
					groupType = NotificationType.MessageGeneral;
				}
				String tag = buildNotificationTag(groupType, group.getStreamKey());
				StreamParty groupStreamParty = group.getStreamParty();
				AvatarDrawable placeholder = AvatarDrawable.getDefaultImage(groupStreamParty.displayName, groupStreamParty.getCurrentTransportUri());
				String lookupUri = groupStreamParty.contactId != null && groupStreamParty.contactId.source == ContactSourceType.AddressBook ?
						ContactsUtil.getLookupUri(groupStreamParty.contactId.id) : null;
				Person person = new Person.Builder()
						.setName(groupStreamParty.displayName)
						.setUri(lookupUri)
						.setKey(groupStreamParty.getCurrentTransportUri())
						.setImportant(true)
						.build();
				// Passed through buildMessageNotification, so the text, style, sender and actions
				// follow the preview mode. The message count is the group's count, and the
				// timestamp is that of the stream's first unread message.
				Notification notification = buildMessageNotification(
						messagePreview,
						intents,
						group.getTitle(),
						group.getText(),
						group.getText(),
						group.getStyle(),
						groupedNotificationsActions,
						-1,
						null,
						null,
						R.drawable.ic_notification_message,
						false,
						true,
						priority,
						"msg",
						channelIntent,
						group.getCount(),
						itemsGroupParams,
						person,
						group.getTimestamp().toInstant());
				showNotificationType(tag, groupType, notification, new NotificationIcon(groupStreamParty, placeholder));
			}

			// The summary is posted only when more than one conversation has unread messages; a
			// single conversation relies on its group notification alone.
			if (!messagesInfo.isOnlyOneConversationUnread()) {
				summaryStyle.setSummaryText(summaryStr);

				String notificationSound = Types.toString(event.getStream().getAttribute("notification"));

				int largeIcon = R.drawable.ic_notification_message;
				int count = messagesInfo.getUnreadMessageList().size();

				// A null stream key gives a conversation intent not tied to one conversation.
				LaunchableIntent intent = NotificationIntentFactory.getConversationIntent(context, (String) null);
				NotificationFactory.GroupParams params = new NotificationFactory.GroupParams(MESSAGE_GROUP_NAME, null, true);

				NotificationIntentFactory.Intents intents = new NotificationIntentFactory.Intents(intent, null, null);
				String lookupUri = streamParty.contactId != null && streamParty.contactId.source == ContactSourceType.AddressBook ?
						ContactsUtil.getLookupUri(streamParty.contactId.id) : null;
				Person person = new Person.Builder()
						.setName(streamParty.displayName)
						.setUri(lookupUri)
						.setKey(streamParty.getCurrentTransportUri())
						.setImportant(true)
						.build();
				Type summaryNotificationType;
				String summaryNotificationTag;
				// The summary tag uses the event id. Its type is MessageGeneral under preview
				// "none", otherwise the type the caller passed.
				if("none".equals(messagePreview)) {
					summaryNotificationType = NotificationType.MessageGeneral;
					summaryNotificationTag = buildNotificationTag(summaryNotificationType, String.valueOf(event.getEventId()));
				} else {
					summaryNotificationType = type;
					summaryNotificationTag = buildNotificationTag(summaryNotificationType, String.valueOf(event.getEventId()));
				}
				Notification summaryNotification = buildMessageNotification(
						messagePreview, intents, titleString, summaryStr, summaryStr,
						summaryStyle, actions,
						-1, null,
						null, largeIcon,
						false, true,
						priority,
						"msg", channelIntent,
						count, params,
						person, null);
				// The placeholder avatar is built from the first sender's transport URI for both
				// arguments, not from a display name.
				showNotificationType(summaryNotificationTag, summaryNotificationType, summaryNotification, new NotificationIcon(streamParty, AvatarDrawable.getDefaultImage(title, streamParty.getCurrentTransportUri())));
			}
		}
	}

	@Override
	public void showPushCallNotification(String message) {
		showPushCallNotificationWithStyle(message, null);
	}

	@Override
	public void showPushCallNotificationWithStyle(String message, NotificationCompat.Style style) {
		// The message is both the content text and the ticker; the title is the app name, and
		// there is no tab and no content beyond the home screen.
		showNotificationPointingToHomeActivity(
				message, message,
				NotificationType.Push,
				SoftphoneChannelIntent.CallPush,
				null,
				style
		);
	}

	@Override
	public void showYouHaveBeenLoggedOutNotification() {
		// Has no intents, so tapping does nothing beyond the platform default. The large icon is
		// the app icon bitmap when one can be made, or null.
		int iconRes = cz.dorvezo.gui.R.drawable.icon_notification;
		Bitmap largeIcon = NotificationFactory.getLargeIcon(this, iconRes).orElse(null);
		Notification notification = NotificationFactory.buildNotificationFromArgumentList(
				mChannelManager, null, ApplicationUtil.getApplicationName(),
				getString(R.string.log_out_auto), null, null,
				null, -1, null,
				largeIcon, iconRes, false,
				false, 0, null,
				SoftphoneChannelIntent.Info, -1, null,
				null, null);
		showNotificationType(NotificationType.Logout, notification);
	}

	@Override
	public void tryShowNotificationForPushAlert(PushAlert pushAlert) {
		// When the alert names a selector, it must match an account or the alert is dropped.
		// Without a selector the account id stays null and the account setting checks below
		// receive null.
		String accountId = null;
		if (pushAlert.getSelector() != null) {
			accountId = Instance.Registration.getAccountIdForSelector(pushAlert.getSelector());
			if(accountId == null) {
				LOG.debug("Ignoring push notification, account with provided selector doesn't exist.");
				return;
			}
		}
		// Answered-elsewhere alerts show a message only when enabled for the account, then go on
		// to the SDK. Missed-call alerts post nothing here and only go on to the SDK. Any other
		// type is shown as a push notification and returns without reaching the SDK.
		switch (pushAlert.getType()) {
			case CALL_ANSWERED_ELSEWHERE:
				if(AccountUtil.isNotifyCallAnsweredElsewhereEnabled(accountId)) {
					showCallIncomingAnsweredElsewhereMessage(pushAlert.getMessage());
				}
				break;
			case CALL_MISSED:
				break;
			default:
				showPushCallNotificationWithStyle(
						pushAlert.getMessage(),
						new NotificationCompat.BigTextStyle().bigText(pushAlert.getMessage())
				);
				return;
		}
		// The alert data is wrapped as XML under a "pushMessage" element; priority 1 is passed as
		// true, any other value as false.
		String pushMessage = Xml.toXml("pushMessage", pushAlert.getData());
		Instance.Notifications.Push.handle(pushMessage, pushAlert.getPriority() == 1);
	}

	private void showCallIncomingAnsweredElsewhereMessage(String message) {
		// In the foreground a short toast is enough. Otherwise a notification on the incoming-call
		// channel opens the history tab.
		if (ProcessImportance.getCurrent().isAtLeast(ProcessImportance.Foreground)) {
			ToastUtil.shortToast(message);
			return;
		}
		showNotificationPointingToHomeActivity(
				message, message,
				NotificationType.CallIncomingAnsweredElsewhere,
				SoftphoneChannelIntent.CallIncoming,
				Tab.HISTORY,
				new NotificationCompat.BigTextStyle().bigText(message)
		);
	}

	@Override
	public void showSimpleNotificationWithText(Context context, Type type, String message, int icon) {
		// Goes straight to the emitter with no tag and no avatar load; the context parameter only
		// feeds the factory.
		Notification notification = NotificationFactory.buildNotificationPointingToHomeActivity(context, mChannelManager, message, icon);
		mEmitter.show(type, notification);
	}

	@Override
	public void updateStatusNotification() {
		String status;
		int icon = R.drawable.account_status_none;

		if(!Instance.isInitialized()) {
			status = AndroidUtil.getResources().getString(R.string.app_ready);
		} else if(Instance.State.isTerminating()) {
			status = AndroidUtil.getResources().getString(R.string.exiting);
		} else {
			int accountCount = Instance.Registration.getAccountCount();
			int[] enabledAccountIndexes = Instance.Registration.getEnabledAccountIndexes();

			if (accountCount == 0) {
				status = AndroidUtil.getResources().getString(cz.dorvezo.gui.R.string.registration_state_no_account);
			} else if ((!IncomingCallsMode.isIncomingCallsEnabled()) && (enabledAccountIndexes.length > 0) || (enabledAccountIndexes.length == 0)) {
				status = AndroidUtil.getResources().getString(R.string.app_ready);
			} else {
				String accountId = Instance.Registration.getDefaultAccountId();
				// With no default account the failure is logged and the status notification is
				// left as it was.
				if (accountId == null) {
					LOG.fail("No default account?");
					return;
				}
				int accountIndex = Instance.Registration.getAccountIndex(accountId);
				showAccountStatusNotification(accountId, Instance.Registration.getRegistrationState(accountIndex));
				return;
			}
		}

		Notification notification = createStatusNotification(this, status, icon, -1, Collections.emptyList());

		// Posting to the main handler runs the SDK update on that thread whichever thread the
		// status was computed on.
		AndroidUtil.handler.post(() -> Instance.Notifications.update(notification));
	}

	private void showAccountStatusNotification(String accountId, RegistrationState state) {
		// An unknown account id posts nothing. The title is left out when the state is None, so
		// the text is just the state label; otherwise status_format joins the title and the label.
		AccountXml account = Instance.Registration.getAccount(accountId);
		if (account == null) {
			return;
		}
		String title = state != RegistrationState.None ? account.getString("title") : "";

		String stateMessage;
		stateMessage = Utils.getRegistrationStateLabel(account, state);
		int icon = Utils.getRegistrationStateIcon(state);
		Notification notification = createStatusNotification(
				this,
				!TextUtils.isEmpty(title) ? AndroidUtil.getResources().getString(R.string.status_format, title, stateMessage) : stateMessage,
				icon, -1,
				IncomingCallsMode.isAnyAccountKeepAwake() ? List.of(NotificationActionFactory.createExitRequestAction(this)) : Collections.emptyList()
		);
		AndroidUtil.handler.post(() -> Instance.Notifications.update(notification));
	}

	@Override
	public void showCallAnsweredElseWhereNotification(CallEvent event) {
		// The global setting is checked with a null account id. A caller linked to a contact is
		// shown by display name, anyone else by transport URI.
		if(AccountUtil.isNotifyCallAnsweredElsewhereEnabled(null)) {
			StreamParty party = event.getRemoteUser().toStreamParty();
			String display = party.contactId != null ? party.displayName : party.getCurrentTransportUri();
			showCallIncomingAnsweredElsewhereMessage(AndroidUtil.getResources().getString(R.string.incoming_call_answered_elsewhere, display));
		}
	}

	/**
	 * The app name is the content title; the title parameter becomes the content text and the text
	 * parameter the ticker. These notifications are not persistent and have no group, person or
	 * timestamp.
	 */
	private void showNotificationPointingToHomeActivity(
			String title,
			String text,
			Type type,
			ChannelIntent channelIntent,
			Tab tab,
			NotificationCompat.Style style
	) {
		NotificationIntentFactory.Intents intents = new NotificationIntentFactory.Intents(
				NotificationIntentFactory.getIntentForHomeActivity(this, tab),
				null,
				null
		);
		int icon = cz.dorvezo.gui.R.drawable.icon_notification;
		Bitmap largeIcon = NotificationFactory.getLargeIcon(this, icon).orElse(null);
		Notification notification = NotificationFactory.buildNotificationFromArgumentList(mChannelManager, intents,
				ApplicationUtil.getApplicationName(),
				title,
				text,
				style, null, -1, null,
				largeIcon, icon,
				false,
				false, 0,
				null, channelIntent,
				-1, null, null,
				null);
		showNotificationType(type, notification);
	}

	@Override
	public void updateVoicemailNotification(List<VoicemailService.VoicemailRecord> newVoicemails) {
		// The Voicemail summary is hidden first, so an empty list leaves no summary. Otherwise a
		// summary and one child per mailbox user are posted.
		cancelNotificationType(NotificationType.Voicemail);
		if (newVoicemails.isEmpty()) {
			return;
		}

		NotificationIntentFactory.Intents intents = new NotificationIntentFactory.Intents(
				NotificationIntentFactory.getIntentForHomeActivity(this, Tab.KEYPAD),
				null,
				null
		);
		NotificationFactory.GroupParams groupParams = new NotificationFactory.GroupParams(VOICEMAILS_GROUP_NAME, null, true);
		Notification summaryNotification = NotificationFactory.buildNotificationFromArgumentList(mChannelManager, intents,
				ApplicationUtil.getApplicationName(this),
				getString(R.string.voice_mail),
				ApplicationUtil.getApplicationName(this),
				new NotificationCompat.InboxStyle(), null, -1, null,
				null,
				R.drawable.ic_voicemail_black_36dp,
				false,
				true, 0,
				null,
				SoftphoneChannelIntent.VoiceMail,
				-1, groupParams, null, null
				);
		showNotificationType(NotificationType.Voicemail, summaryNotification);

		newVoicemails.stream().forEach(voicemail -> {
			NotificationFactory.GroupParams inboxItemGroupParams = new NotificationFactory.GroupParams(VOICEMAILS_GROUP_NAME, voicemail.getUserName(), false);
			// The child text is formatted with the user name, then the new and then the old
			// message counts, and the new count is also passed as the message count.
			String text = AndroidUtil.getResources().getString(R.string.voice_mail_notification, voicemail.getUserName(), voicemail.getNewMessagesCount(), voicemail.getOldMessagesCount());
			Notification inboxItemNotification = NotificationFactory.buildNotificationFromArgumentList(mChannelManager, intents,
					voicemail.getUserName(), text, text, new NotificationCompat.BigTextStyle().bigText(text),
					null, 0, null,
					null, R.drawable.ic_voicemail_black_36dp,
					false, true, 0,
					null, SoftphoneChannelIntent.VoiceMail,
					voicemail.getNewMessagesCount(), inboxItemGroupParams,
					null, null);
			// Each child's dynamic type joins the Voicemail display name and the user name, so the
			// same mailbox user replaces their own earlier child.
			showNotificationType(NotificationType.createDynamic(NotificationType.Voicemail.getDisplayName() + voicemail.getUserName()), inboxItemNotification);
		});
	}

	@Override
	public void showCallOnHoldNotification() {
		// Tapping opens the call screen; the base context is used here rather than the service
		// itself.
		NotificationIntentFactory.Intents intents = new NotificationIntentFactory.Intents(
				NotificationIntentFactory.getIntentForCallActivity(getBaseContext(), new cz.dorvezo.android.data.routing.routes.Call.Info()),
				null,
				null
		);
		int icon = R.drawable.ic_notification_call;
		Bitmap largeIcon = NotificationFactory.getLargeIcon(this, icon).orElse(null);

		String title = AndroidUtil.getResources().getString(R.string.on_hold_automatically);

		// Uses the silent packaged sound at high priority on the in-progress call channel, with
		// the app icon-style large icon when one can be built.
		Notification notification = NotificationFactory.buildNotificationFromArgumentList(mChannelManager, intents,
				ApplicationUtil.getApplicationName(),
				title,
				title,
				null, null, 0, mDummySound,
				largeIcon,
				icon, false,
				false, NotificationCompat.PRIORITY_HIGH,
				null, SoftphoneChannelIntent.CallInProgress, -1,
				null, null, null);

		showNotificationType(NotificationType.CallPutOnHold, notification);
	}

	private Notification buildMessageNotification(String messagePreview, NotificationIntentFactory.Intents intents,
	                                              String contentTitle, String contentText, String ticker,
	                                              NotificationCompat.Style style, ArrayList<Action> actions,
	                                              int progress, Uri sound,
	                                              Bitmap largeIcon, int icon,
	                                              boolean persistent, boolean onlyAlertOnce,
	                                              int priority, String category,
	                                              ChannelIntent channelIntent, int numberOfMessages,
	                                              NotificationFactory.GroupParams groupParams, Person person,
	                                              Instant when) {
		// Maps the preview mode string to 0, 1 or 2, anything else to -1. A null mode throws
		// NullPointerException, since Java switches on strings reject null.
		int modeId = switch (messagePreview) {
			case "none" -> 0;
			case "sender" -> 1;
			case "full" -> 2;
			default -> -1;
		};
		// "none" deliberately falls through into the "sender" case. It first clears the sender and
		// the large icon, then gets the same generic text, style and trimmed actions as "sender".
		// Any mode other than these two, including "full" and unknown values, leaves the
		// notification unchanged.
		switch (modeId) {
			case 0:
				// Without any preview the sender is hidden as well
				contentTitle = null;
				largeIcon = null;
			case 1:
				contentText = AndroidUtil.getResources().getString(R.string.messages_received);
				style = new NotificationCompat.InboxStyle().addLine(AndroidUtil.getResources().getString(R.string.messages_received));

				// Keeps only the last mark-read and the last view action found by their type
				// extra, dropping reply and any action without the extra. The caller's list is
				// cleared and refilled in place.
				Action markReadAction = null;
				Action viewAction = null;
				if (actions != null) {
					for (Action action : actions) {
						String actionString = action.getExtras().getString(NotificationActionFactory.ACTION_TYPE_EXTRA);
						if (actionString == null) {
							continue;
						}
						switch (actionString) {
							case NotificationActionFactory.ACTION_MARK_READ:
								markReadAction = action;
								break;
							case NotificationActionFactory.ACTION_VIEW:
								viewAction = action;
								break;
							default:
								break;
						}
					}
					actions.clear();

					if (markReadAction != null) {
						actions.add(markReadAction);
					}
					if (viewAction != null) {
						// With no view action present, one is built from the content intent so the
						// trimmed notification can still open the conversation; if there is no
						// content intent, only mark-read remains.
						actions.add(viewAction);
					} else if(intents != null && intents.contentIntent != null) {
						actions.add(NotificationActionFactory.createViewAction(getBaseContext(), intents.contentIntent));
					}

				}
				break;
			default:
				break;
		}

		return NotificationFactory.buildNotificationFromArgumentList(mChannelManager,
				intents, contentTitle, contentText, ticker, style, actions, progress,
				sound, largeIcon, icon, persistent, onlyAlertOnce,
				priority, category, channelIntent, numberOfMessages,
				groupParams, person, when);
	}

	@Override
	public void cancelMessageNotification(String streamKey) {
		Type groupType = mMessageNotificationGroupsTypes.get(streamKey);
		if(groupType != null) {
			mMessageNotificationGroupsTypes.remove(streamKey);
			cancelNotificationType(groupType);
			if(mMessageNotificationGroupsTypes.isEmpty()) {
				cancelNotificationType(NotificationType.MessageGeneral);
				cancelNotificationType(NotificationType.MessageAutoHide);
			}
		}
	}

	@Override
	public void cancelAllMessageNotifications() {
		// Hides every tracked group type, then both summary types.
		for(Type groupType : mMessageNotificationGroupsTypes.values()) {
			cancelNotificationType(groupType);
		}
		cancelNotificationType(NotificationType.MessageGeneral);
		cancelNotificationType(NotificationType.MessageAutoHide);
	}

	@Override
	public void onServiceStopped() {
		// Listeners are dropped before hiding, and only the call-in-progress type is hidden on
		// stop.
		mListeners.clear();
		cancelRunningNotifications();
	}

	private void cancelRunningNotifications() {
		mEmitter.hide(NotificationType.CallInProgress);
	}

	@Override
	public Notification createStatusNotification(Context context, String status, int icon, int color, List<Action> actions) {
		return NotificationFactory.createStatusNotification(context, status, icon, color, actions);
	}

	protected void showNotificationType(Type type, Notification notification) {
		mEmitter.show(type, notification);
	}

	protected void showNotificationType(String tag, Type type, Notification notification) {
		mEmitter.show(tag, type, notification);
	}

	protected void showNotificationType(String tag, Type type, Notification notification, NotificationIcon icon) {
		// Posts at once, then starts the avatar load. If the tag is no longer shown when the
		// bitmap arrives, the update is skipped, so a notification cancelled in between is not
		// posted again.
		showNotificationType(tag, type, notification);

		Context context = AndroidUtil.getContext();
		loadNotificationIcon(icon.streamParty, icon.placeholder(), bitmap -> {
			if(!mEmitter.isShown(tag)) {
				return;
			}
			Notification notificationWithUpdatedImage = NotificationFactory.updateNotificationImage(context, notification, bitmap);
			showNotificationType(tag, type, notificationWithUpdatedImage);
		});
	}

	@Override
	public void cancelNotificationType(Type type) {
		mEmitter.hide(type);
	}

	@Override
	public void cancelAllNotifications() {
		mEmitter.hideAll();
	}

	public void updateNotificationChannel() {
		mNotificationsChannelsService.updateMessagingNotificationChannels();
	}

	/**
	 * Loads a circle-cropped avatar at the icon size, using the placeholder for both loading and
	 * error. Both results reach the callback through the main handler.
	 */
	private void loadNotificationIcon(StreamParty streamParty, Drawable placeholder, Consumer<Bitmap> callback) {
		mImageLoader.asStreamPartyAvatar(streamParty, new ImageLoader.AvatarParams(false))
				.override(mNotificationIconSize)
				.placeholder(placeholder)
				.error(placeholder)
				.circleCrop()
				.into(new ImageLoader.BitmapImageTarget() {
					@Override
					public void onBitmapLoaded(Bitmap resource) {
						AndroidUtil.handler.post(() -> callback.accept(resource));
					}

					@Override
					public void onLoadFailed(Drawable errorDrawable) {
						// On failure the target is cleared first, then the error drawable is drawn
						// into a square bitmap of the icon size and passed on, so the caller
						// always gets a bitmap.
						AndroidUtil.handler.post(() -> {
							mImageLoader.clear(this);
							callback.accept(AvatarDrawable.drawableToBitmap(errorDrawable, mNotificationIconSize, mNotificationIconSize));
						});
					}
				});
	}

	/**
	 * Tries the display name, then the transport URI, and only when both are null or empty returns
	 * "Unknown".
	 */
	private static String callerName(RemoteUser caller) {
		String name = caller.getDisplayName();
		if(name == null || TextUtils.isEmpty(name)) {
			name = caller.getTransportUri();
		}
		if(name == null || TextUtils.isEmpty(name)) {
			name = "Unknown";
		}
		return name;
	}

	/**
	 * For a type whose display name is "T" and id "7" the tag is "T_7"; a null id gives just "T".
	 */
	private String buildNotificationTag(Type type, String id) {
		return type.getDisplayName() + (id != null ? "_" + id : "");
	}

	private Uri getMessageNotificationTone() {
		String accountId = Instance.Registration.getDefaultAccountId();
		RingtoneItem ringtone = RingtoneHandler.getInstance().getCurrentTextTone(accountId);

		Uri soundUri;
		if (ringtone == null || ringtone.getResource().equals("default")) {
			soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		} else if (ringtone.getResource().equals("silent")) {
			soundUri = null;
		} else {
			soundUri = Uri.parse(ringtone.getResource().toString());
		}
		return soundUri;
	}

	/**
	 * Pairs the party whose avatar is loaded with the drawable used both while it loads and when
	 * it fails.
	 */
	private record NotificationIcon(StreamParty streamParty, Drawable placeholder) {}
}
