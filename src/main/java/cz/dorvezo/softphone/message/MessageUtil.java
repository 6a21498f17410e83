package cz.dorvezo.softphone.message;

import android.text.TextUtils;

import cz.dorvezo.libsoftphone.event.CallEvent;
import cz.dorvezo.libsoftphone.event.RemoteUser;

/**
 * Messaging helpers. Written here only with what the notifications need; the message screens'
 * owner adds the rest.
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
}
