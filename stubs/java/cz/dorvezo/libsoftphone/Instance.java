// Stand-in for the native engine's static API (the engine, libsoftphone.so, can't be had): it
// answers from the accounts the engine reported to the SDK, and otherwise as an engine with no calls, no events and no contact sources would.
package cz.dorvezo.libsoftphone;

import android.app.Notification;

import cz.dorvezo.commons.Disposable;
import cz.dorvezo.libsoftphone.account.AccountXml;
import cz.dorvezo.libsoftphone.contacts.ContactSourceType;
import cz.dorvezo.libsoftphone.data.Call;
import cz.dorvezo.libsoftphone.data.RegistrationState;
import cz.dorvezo.libsoftphone.event.CallEvent;
import cz.dorvezo.libsoftphone.event.history.CallEventQuery;
import cz.dorvezo.libsoftphone.event.history.EventPaging;
import cz.dorvezo.libsoftphone.impl.AppLibsoftphone;

public final class Instance {
    private Instance() {
    }

    public static boolean isInitialized() {
        return false;
    }

    public static final class Registration {
        public static String getDefaultAccountId() {
            return null;
        }

        public static AccountXml getDefaultAccount() {
            return null;
        }

        public static AccountXml getAccount(String accountId) {
            return null;
        }

        /** The accounts the engine reported to the started SDK. */
        public static String[] getAccounts() {
            return AppLibsoftphone.accountIds();
        }

        public static int getAccountCount() {
            return getAccounts().length;
        }

        public static int getAccountIndex(String accountId) {
            return -1;
        }

        public static int[] getEnabledAccountIndexes() {
            return new int[0];
        }

        public static String getAccountIdForSelector(String selector) {
            return null;
        }

        public static RegistrationState getRegistrationState(int accountIndex) {
            return RegistrationState.None;
        }

        public static RegistrationState getRegistrationState(String accountId) {
            return RegistrationState.None;
        }
    }

    public static final class Calls {
        public static Call.State getState(CallEvent event) {
            return Call.State.Unknown;
        }

        public static boolean offersIncomingVideo(CallEvent event) {
            return false;
        }

        /** Ends (or, while it rings, declines) the call of this event; with no calls there is none. */
        public static void hangup(long callEventId) {
        }

        public static final class Conferences {
            public static int count() {
                return 0;
            }

            public static String[] list() {
                return new String[0];
            }

            public static CallEvent[] getCalls(String conference) {
                return new CallEvent[0];
            }
        }
    }

    public static final class Contacts {
        public static ContactSourceType[] getSources() {
            return new ContactSourceType[0];
        }

        public static final class Smart {
            public static boolean isEnabled() {
                return false;
            }

            public static String[] list() {
                return new String[0];
            }
        }
    }

    public static final class Events {
        public static FetchResult fetch(CallEventQuery query, EventPaging paging) {
            return new FetchResult(0);
        }

        public static final class FetchResult {
            public final int totalCount;

            public FetchResult(int totalCount) {
                this.totalCount = totalCount;
            }
        }
    }

    public static final class Notifications {
        public static void update(Notification notification) {
        }

        public static final class Push {
            public static void handle(String pushMessage, boolean highPriority) {
            }
        }
    }

    public static final class State {
        public static boolean isTerminating() {
            return false;
        }

        /**
         * With no engine there is nothing to shut down, so the obituary counts as written at once.
         */
        public static Disposable requestTermination(long timeoutMillis, Runnable onObituaryWritten) {
            onObituaryWritten.run();
            return Disposable.disposed();
        }
    }
}
