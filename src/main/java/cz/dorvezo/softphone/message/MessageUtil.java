/*
 * Static helpers over the SDK's Instance.Registration and its event objects. The account helpers
 * all start from getAccountIdsReadyForMessaging, which keeps only accounts in Registered state.
 * The default account, the account picker dialog and isReadyForMessaging all build on that list,
 * querying the SDK afresh on each call. The text helpers turn call events, message events and
 * streams into display strings, falling back to URIs or stream keys.
 */
package cz.dorvezo.softphone.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;

import cz.dorvezo.libsoftphone.Instance;
import cz.dorvezo.libsoftphone.account.AccountXml;
import cz.dorvezo.libsoftphone.data.RegistrationState;
import cz.dorvezo.libsoftphone.event.CallEvent;
import cz.dorvezo.libsoftphone.event.EventStream;
import cz.dorvezo.libsoftphone.event.MessageEvent;
import cz.dorvezo.libsoftphone.event.RemoteUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/**
 * Messaging helpers: addresses shown for events, and the accounts messages can go out from.
 */
public final class MessageUtil {

    private MessageUtil() {
    }

    /** The remote party of the call as shown to the user: its display name, else its URI. */
    public static String getEventAddress(CallEvent event) {
        RemoteUser user = event.getRemoteUser();
        // A call with no remote user shows as an empty string rather than null.
        if (user == null) {
            return "";
        }
        if (!TextUtils.isEmpty(user.getDisplayName())) {
            return user.getDisplayName();
        }
        return user.getTransportUri() != null ? user.getTransportUri() : "";
    }

    /** The accounts that are registered, so messages can go out from them. */
    public static String[] getAccountIdsReadyForMessaging() {
        List<String> ready = new ArrayList<>();
        // Keeps the SDK's account order, so the first ready account is the first registered one in
        // that order.
        for (String accountId : Instance.Registration.getAccounts()) {
            if (Instance.Registration.getRegistrationState(accountId) == RegistrationState.Registered) {
                ready.add(accountId);
            }
        }
        return ready.toArray(new String[0]);
    }

    /** The default account when it is ready for messaging, else the first ready one, else the default. */
    public static String getDefaultMessagingAccountId() {
        String defaultAccountId = Instance.Registration.getDefaultAccountId();
        List<String> ready = Arrays.asList(getAccountIdsReadyForMessaging());
        // With no ready account, the default is still returned even if unregistered. For example,
        // an unregistered default B with ready accounts [A, C] gives A.
        if (ready.isEmpty() || ready.contains(defaultAccountId)) {
            return defaultAccountId;
        }
        return ready.get(0);
    }

    /**
     * A dialog listing the accounts ready for messaging by title; the chosen one goes to
     * onSelected. selectedAccountId is checked at first.
     */
    public static AlertDialog getMessagingAccountSelectionDialog(Consumer<String> onSelected, Context context,
            LayoutInflater inflater, String selectedAccountId) {
        String[] accountIds = getAccountIdsReadyForMessaging();
        String[] titles = new String[accountIds.length];
        for (int i = 0; i < accountIds.length; i++) {
            AccountXml account = Instance.Registration.getAccount(accountIds[i]);
            String title = account != null ? account.getString("title") : null;
            // An account without a title shows its id instead.
            titles[i] = title != null ? title : accountIds[i];
        }
        return new AlertDialog.Builder(context)
                .setSingleChoiceItems(titles, Arrays.asList(accountIds).indexOf(selectedAccountId), (dialog, which) -> {
                    dialog.dismiss();
                    onSelected.accept(accountIds[which]);
                })
                .create();
    }

    /** Messages can be sent once any account is registered. */
    public static boolean isReadyForMessaging() {
        return getAccountIdsReadyForMessaging().length > 0;
    }

    /** sms: and smsto: links open a conversation once an account is enabled to send from. */
    public static boolean isMessagingAliasSupported() {
        // Unlike isReadyForMessaging, this counts enabled accounts, whether registered or not.
        return Instance.Registration.getEnabledAccountIndexes().length > 0;
    }

    /** mms: and mmsto: links carry media, which goes out from the same accounts as text. */
    public static boolean isMediaMessagingSupported() {
        return isMessagingAliasSupported();
    }

    /** The conversation's name: its "name" attribute, else its key. */
    public static String getChatName(EventStream stream) {
        if (stream == null) {
            return "";
        }
        String name = stream.getAttribute("name");
        return !TextUtils.isEmpty(name) ? name : stream.key;
    }

    /** The message's first line, shortened, prefixed with its sender when {@code withSender}. */
    public static String getAbbreviatedMessage(MessageEvent message, boolean withSender) {
        String body = message.getAttribute("body");
        // Only the text before the first newline is kept. split with limit 2 stops after that
        // newline.
        String text = body != null ? body.split("\n", 2)[0] : "";
        // Text over 100 characters is cut to 100 plus an ellipsis, so the result is at most 101
        // characters before any sender prefix.
        if (text.length() > ABBREVIATED_LENGTH) {
            text = text.substring(0, ABBREVIATED_LENGTH) + "…";
        }
        // The sender is the message's first remote user. Its display name wins over its transport
        // URI.
        RemoteUser sender = message.getRemoteUser(0);
        if (withSender && sender != null) {
            String name = !TextUtils.isEmpty(sender.getDisplayName()) ? sender.getDisplayName() : sender.getTransportUri();
            return name + ": " + text;
        }
        return text;
    }

    private static final int ABBREVIATED_LENGTH = 100;
}
