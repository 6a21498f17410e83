/*
 * Single-method callback interfaces for network changes, account registration state changes and
 * settings changes, so each can be a lambda.
 */
package cz.dorvezo.libsoftphone.support;

import cz.dorvezo.libsoftphone.data.RegistrationState;

/**
 * Listeners for engine events the application can register.
 */
public interface Listeners {
    interface OnNetworkChangeDetected {
        void onNetworkChangeDetected(String network);
    }

    interface OnRegistrationStateChanged {
        void onRegistrationStateChanged(String accountId, RegistrationState registrationState);
    }

    interface OnSettingsChanged {
        void onSettingsChanged();
    }
}
