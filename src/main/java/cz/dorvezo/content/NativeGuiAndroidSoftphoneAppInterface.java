/*
 * Base class whose @JNI-marked methods show the app's responses to events, with the message
 * methods left abstract. Most alerts are long toasts built from string resources against the
 * application context, while dialogs are built against AndroidUtil's current context. Several
 * hooks are empty defaults or return false, and a subclass may override them. The forced-dialing
 * dialog and its countdown timer share one dialog and hand the call to the call handler from
 * GuiPreferences. The permission alert either sends a request through the context's launcher or
 * routes to a permission screen.
 */
package cz.dorvezo.content;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import cz.dorvezo.ali.AndroidUtil;
import cz.dorvezo.ali.JNI;
import cz.dorvezo.ali.Log;
import cz.dorvezo.ali.Xml;
import cz.dorvezo.android.data.routing.LaunchableIntent;
import cz.dorvezo.android.data.screen.routing.NavigationRequest;
import cz.dorvezo.android.data.screen.routing.Router;
import cz.dorvezo.gui.R;
import cz.dorvezo.libsoftphone.Instance;
import cz.dorvezo.libsoftphone.account.AccountXml;
import cz.dorvezo.libsoftphone.data.CallActionSheetConfig;
import cz.dorvezo.libsoftphone.data.DialActionSet;
import cz.dorvezo.libsoftphone.event.CallEvent;
import cz.dorvezo.libsoftphone.event.Event;
import cz.dorvezo.libsoftphone.event.MessageEvent;
import cz.dorvezo.libsoftphone.permission.Permission;
import cz.dorvezo.libsoftphone.permission.PermissionCallback;
import cz.dorvezo.libsoftphone.permission.PermissionRequestLauncher;
import cz.dorvezo.libsoftphone.permission.PermissionRequestLauncherOwner;
import cz.dorvezo.preferences.GuiPreferences;
import cz.dorvezo.startup.Embryo;
import cz.dorvezo.util.AccountUtil;
import cz.dorvezo.util.ViewUtil;

import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class NativeGuiAndroidSoftphoneAppInterface {
	private static final Log LOG = new Log(NativeGuiAndroidSoftphoneAppInterface.class);
	
		/** Application should show composition interface for a message destined to a specific recipient */
	@JNI public abstract void composeMessageTo(CallEvent recipient);

	/**
	 * Application should show composition interface to compose a message with user provided parameters dynamically.
	 * @param parameters optional parameters that can be consumed by UI.
	 * @return if true, the application supports compose message, otherwise false.
	 */
	@JNI public abstract boolean composeMessage(MessageEvent parameters);
	
	/**
	 * A subclass receives the message id and whether sending it succeeded.
	 */
	@JNI public abstract void messageSendingComplete(String messageID, boolean success);

	/**
	 * Default no-ops and false results; a subclass supplies any real behaviour.
	 */
	@JNI public void handleCoupon(String callActionSet, String e164) {}
	@JNI public void showCallWithId(CallEvent cdr) {}
	@JNI public boolean isDialActionPresented() {
		return false;
	}
	@JNI public void presentDialActionSheet(CallActionSheetConfig callActionSheetConfig) {}

	/**
	 * Uses the application context, so the toast does not depend on an activity being in front.
	 */
	protected void showAlert(String text) {
		Toast.makeText(Embryo.getApplicationCtx(), text, Toast.LENGTH_LONG).show();
	}

	/**
	 * getText may return styled text; toString flattens it to a plain string before it is shown.
	 */
	protected void showAlert(int textResId) {
		showAlert(Embryo.getApplicationCtx().getResources().getText(textResId).toString());
	}

	/**
	 * Fills maxCalls into the max_call_limit format string, using the current context rather than
	 * the application one.
	 */
	@JNI public void showMaxCallAlert(int maxCalls) {
		Context context = AndroidUtil.getContext();
		Toast.makeText(context, context.getString(R.string.max_call_limit, maxCalls), Toast.LENGTH_LONG).show();
	}

	@JNI public void showCallThroughAlert() {
		// Text comes from the libsoftphone module's resources, not from this app's R.
		showAlert(cz.dorvezo.libsoftphone.R.string.call_through);
	}

	@JNI public void showWebCallbackAlert() {
		showAlert(cz.dorvezo.libsoftphone.R.string.web_callback);
	}

	/**
	 * Acts only when the current context is an activity; otherwise nothing is shown and no call is
	 * placed. It offers the forced account as the positive button and the default account as the
	 * negative one, and dials through the forced account if the user does not choose within the
	 * countdown.
	 */
	@JNI public void alertForcedDialing(String accountId, CallEvent callDetails, @NonNull DialActionSet callActionSet) {
		Context context = AndroidUtil.getContext();
		if (context instanceof Activity) {
			// Countdown length, shown in the message and used for the timer.
			int seconds = 3;
			// Both the forced account and the default account must exist here, because their XML
			// is read without null checks.
			Xml forcedAccountXml = Instance.Registration.getAccount(accountId).getXml();
			String defaultAccountId = Instance.Registration.getDefaultAccountId();
			String defaultAccountName = Instance.Registration.getDefaultAccount().getXml().getChildValue("title");
			String forcedAccountName = forcedAccountXml.getChildValue("title");

			final AlertDialog alertDialog = new AlertDialog.Builder(context)
				.setTitle(R.string.dial_out_override)
				.setMessage(context.getString(R.string.dial_out_override_msg, forcedAccountName, String.valueOf(seconds)))
				.setPositiveButton(forcedAccountName, (dialog, whichButton) -> {
					initiateCallViaCallHandler(callDetails, accountId, callActionSet);
					dialog.dismiss();
				})
				.setNegativeButton(defaultAccountName, (dialog, whichButton) -> {
					initiateCallViaCallHandler(callDetails, defaultAccountId, callActionSet);
					dialog.dismiss();
				})
				.create();
			// Ticks every second over 3000 ms. Each tick rewrites the message with whole seconds
			// left, so 1999 ms left shows 1 through integer division. onFinish dials the forced
			// account.
			CountDownTimer timer = new CountDownTimer(seconds * 1000L, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					alertDialog.setMessage(context.getString(R.string.dial_out_override_msg, forcedAccountName, String.valueOf(millisUntilFinished / 1000)));
				}

				@Override
				public void onFinish() {
					initiateCallViaCallHandler(callDetails, accountId, callActionSet);
					// cancel also triggers the dismiss listener below, which stops the timer that
					// has already finished.
					alertDialog.cancel();
				}
			}.start();

			// Any dismissal, whether from a button, back or cancel, stops the timer, so onFinish
			// cannot place a second call after a button already dialed, and backing out places no
			// call.
			alertDialog.setOnDismissListener(dialog -> timer.cancel());
			ViewUtil.setDialogShowListener(alertDialog);
			alertDialog.show();
		}
	}

	/**
	 * Uses the dial action for scope "gsm" when the account's type id is gsm, and for the empty
	 * scope otherwise. The account must exist, since getTypeId is called on it directly.
	 */
	private void initiateCallViaCallHandler(CallEvent event, String accountId, @NonNull DialActionSet actionSet) {
		AccountXml account = Instance.Registration.getAccount(accountId);
		String group = "";
		if (account.getTypeId().equals("gsm")) {
			group = "gsm";
		}
		GuiPreferences.instance().getCallHandler().call(event, accountId, actionSet.dialActionForScope(group));
	}


	@JNI public void showCustomAlert(String text) {
		showAlert(text);
	}

	@JNI public void clearWebCache() {}
	@JNI public void showMicrophoneAlert() {
		showAlert(R.string.microphone);
	}

	@JNI public void showWiFiAlert(Event event) {
		showAlert(R.string.wifi);
	}

	@JNI public void showRegistrationAlert() {
		showAlert(R.string.alert_registration);
	}

	/**
	 * Only becoming visible shows a toast; hiding needs nothing because the toast expires on its
	 * own.
	 */
	@JNI public void setNetworkMeterAlertVisible(boolean visible) {
		if (visible) {
			showAlert(R.string.evaluating_network_call_quality);
		}
	}

	/**
	 * On success a fixed resource text is shown; on failure the caller's explanation is shown as
	 * given.
	 */
	@JNI public void alertWebCallbackComplete(String messageId, boolean successful, String explanation) {
		if (successful) {
			showAlert(AndroidUtil.getResources().getString(R.string.alert_web_callback_complete));
		} else {
			showAlert(explanation);
		}
	}
	
	@JNI public void alertCallThroughComplete(String deviceName, boolean successful, String cdrID, String message) {
		showAlert(R.string.alert_call_through_complete);
	}
	
	/* Location alerts */

	@JNI public void showLocationFetchingAlert() {
		showAlert(R.string.alert_location_fetching);
	}

	@JNI public void dismissLocationFetchingAlert() {
	}

	/**
	 * The incoming flag selects between two failure texts.
	 */
	@JNI public void updateLocationFetchingAlertForNoLocationFound(boolean anIncoming) {
		if (anIncoming) {
			showAlert(R.string.alert_location_fetching_failed_incoming);
		} else {
			showAlert(R.string.alert_location_fetching_failed);
		}
	}

	@JNI public void showNoNetworkAlert() {
		showAlert(R.string.alert_no_network);
	}

	/**
	 * Puts the number on the clipboard as unlabeled plain text and reports true once the clip is
	 * set.
	 */
	@JNI public boolean copyNumber(String number) {
		ClipboardManager clipboard = (ClipboardManager)
				AndroidUtil.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText(null, number);
		clipboard.setPrimaryClip(clip);
		return true;
	}

	/**
	 * Reports false when no app handles the link, else true once startActivity returns; the
	 * system picks the handler for the ACTION_VIEW intent, in a new task as the context may be
	 * no activity.
	 */
	@JNI public boolean openUrl(String url) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			AndroidUtil.getContext().startActivity(browserIntent);
		} catch (ActivityNotFoundException e) {
			return false;
		}
		return true;
	}
	
	@JNI public boolean isInTogetherConference() {
		return false;
	}

	/**
	 * Asks for confirmation before AccountUtil.deleteAllAccounts runs; choosing dismiss deletes
	 * nothing.
	 */
	@JNI public void showDropAccountConfirmationAlert()
	{
		Context context = AndroidUtil.getContext();

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setMessage(R.string.are_you_sure_you_want_to_delete_all_accounts);

		builder.setPositiveButton(R.string.proceed, (dialog, which) -> {
			AccountUtil.deleteAllAccounts();
			dialog.dismiss();
		});

		builder.setNegativeButton(R.string.dismiss, (dialog, which) -> dialog.dismiss());

		AlertDialog dialog = builder.create();
		ViewUtil.setDialogShowListener(dialog);
		dialog.show();
	}

	@JNI
	public void showPermissionMissingAlert(String[] permissions, PermissionCallback callback) {
		Context context = AndroidUtil.getContext();

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		String message;
		// Shows the microphone-specific text only when RECORD_AUDIO is the sole missing
		// permission. Otherwise it shows a plural string filled with the count, so three
		// permissions use the plural form with 3 inserted.
		if(permissions.length == 1 && Objects.equals(permissions[0], Manifest.permission.RECORD_AUDIO)) {
			message = AndroidUtil.getResources().getString(R.string.place_call_missing_permission_mic);
		} else {
			message = AndroidUtil.getResources().getQuantityString(R.plurals.place_call_missing_permissions, permissions.length, permissions.length);
		}
		builder.setMessage(message);

		DialogInterface.OnClickListener grantAction = (dialog, which) -> {
			// The cast requires the current context to implement PermissionRequestLauncherOwner.
			PermissionRequestLauncherOwner owner = (PermissionRequestLauncherOwner) context;
			PermissionRequestLauncher permissionRequestLauncher = owner.getPermissionRequestLauncher();
			// Find if the OS would allow dialog popup.

			Permission permission = Permission.fromStrings(permissions);
			// Asks again only when the launcher reports that a rationale should be shown for at
			// least one of the permissions.
			if (Arrays.stream(permission.getPermissionStrings()).anyMatch(permissionRequestLauncher::shouldShowRequestPermissionRationale)) {
				// The permission may pop up
				AtomicBoolean responded = new AtomicBoolean(false);
				permission.request(owner.getPermissionRequestLauncher(), result -> {
					if(!responded.get()) {
						callback.onResult(permission.checkCurrentStatus(context));
					}
					responded.set(true);
				});
			} else {
				// The popup won't show up, just start the permission screen activity

				// We have not responded yet, report denied event
				callback.onResult(Permission.Status.DeniedPermanently);

				// Routes to the permission form. A launch failure is only logged, since the
				// callback has already been told DeniedPermanently.
				LaunchableIntent launchableIntent = Router.INSTANCE.createIntent(context, NavigationRequest.ofSingleDestination(new cz.dorvezo.android.data.routing.routes.forms.Permission()));
				try {
					launchableIntent.launch(context);
				} catch (Exception e) {
					LOG.error("Failed to start permission screen activity", e);
				}
			}
		};
		builder.setPositiveButton(R.string.grant, grantAction);
		builder.setNegativeButton(R.string.dismiss, (dialog, which) -> dialog.dismiss());

		AlertDialog dialog = builder.create();
		ViewUtil.setDialogShowListener(dialog);
		dialog.show();
	}

}
