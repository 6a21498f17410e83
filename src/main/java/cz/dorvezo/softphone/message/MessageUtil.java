package cz.dorvezo.softphone.message;

import android.text.TextUtils;

import cz.dorvezo.libsoftphone.Instance;
import cz.dorvezo.libsoftphone.data.RegistrationState;
import cz.dorvezo.libsoftphone.event.CallEvent;
import cz.dorvezo.libsoftphone.event.EventStream;
import cz.dorvezo.libsoftphone.event.MessageEvent;
import cz.dorvezo.libsoftphone.event.RemoteUser;

/**
 * Messaging helpers.
 */
public final class MessageUtil {

    private MessageUtil() {
    }

    /** The remote party of the call as shown to the user: its display name, else its URI. */
    public static String getEventAddress(CallEvent event) {
        RemoteUser user = event.getRemoteUser();
        if (user == null) {
            return "";
        }
        if (!TextUtils.isEmpty(user.getDisplayName())) {
            return user.getDisplayName();
        }
        return user.getTransportUri() != null ? user.getTransportUri() : "";
    }

    /** Messages can be sent once any account is registered. */
    public static boolean isReadyForMessaging() {
        for (String accountId : Instance.Registration.getAccounts()) {
            if (Instance.Registration.getRegistrationState(accountId) == RegistrationState.Registered) {
                return true;
            }
        }
        return false;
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
        String text = body != null ? body.split("\n", 2)[0] : "";
        if (text.length() > ABBREVIATED_LENGTH) {
            text = text.substring(0, ABBREVIATED_LENGTH) + "…";
        }
        RemoteUser sender = message.getRemoteUser(0);
        if (withSender && sender != null) {
            String name = !TextUtils.isEmpty(sender.getDisplayName()) ? sender.getDisplayName() : sender.getTransportUri();
            return name + ": " + text;
        }
        return text;
    }

    private static final int ABBREVIATED_LENGTH = 100;
}
