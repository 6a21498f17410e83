// Stand-in for the native engine's static API (the engine, libsoftphone.so, can't be had): it
// answers from (and places calls and removes accounts in) the accounts, registration states, calls
// and contact sources the engine stand-in (SoftphoneEngine) holds, and as an engine with no events
// and no smart contacts would.
package cz.dorvezo.libsoftphone;

import android.app.Notification;

import cz.dorvezo.commons.Disposable;
import cz.dorvezo.libsoftphone.account.AccountXml;
import cz.dorvezo.libsoftphone.contacts.ContactSourceType;
import cz.dorvezo.libsoftphone.data.Call;
import cz.dorvezo.libsoftphone.data.DialAction;
import cz.dorvezo.libsoftphone.data.RegistrationState;
import cz.dorvezo.libsoftphone.event.CallEvent;
import cz.dorvezo.libsoftphone.event.RemoteUser;
import cz.dorvezo.libsoftphone.event.history.CallEventQuery;
import cz.dorvezo.libsoftphone.event.history.EventPaging;
import cz.dorvezo.stubs.SoftphoneEngine;

import java.util.ArrayList;
import java.util.List;

public final class Instance {
    private Instance() {
    }

    public static boolean isInitialized() {
        return SoftphoneEngine.getInitialized();
    }

    public static final class Registration {
        private static List<String> ids() {
            synchronized (SoftphoneEngine.getAccounts()) {
                return new ArrayList<>(SoftphoneEngine.getAccounts().keySet());
            }
        }

        public static String getDefaultAccountId() {
            List<String> ids = ids();
            return ids.isEmpty() ? null : ids.get(0);
        }

        public static AccountXml getDefaultAccount() {
            String id = getDefaultAccountId();
            return id == null ? null : getAccount(id);
        }

        public static AccountXml getAccount(String accountId) {
            return SoftphoneEngine.getAccounts().get(accountId);
        }

        public static String[] getAccounts() {
            return ids().toArray(new String[0]);
        }

        /** Removes the account with its registration state. */
        public static void deleteAccount(String accountId) {
            SoftphoneEngine.getAccounts().remove(accountId);
            SoftphoneEngine.getRegistrationStates().remove(accountId);
        }

        public static int getAccountCount() {
            return ids().size();
        }

        public static int getAccountIndex(String accountId) {
            return ids().indexOf(accountId);
        }

        /** Every account is enabled. */
        public static int[] getEnabledAccountIndexes() {
            int[] indexes = new int[getAccountCount()];
            for (int i = 0; i < indexes.length; i++) {
                indexes[i] = i;
            }
            return indexes;
        }

        /** The selector names an account by its id. */
        public static String getAccountIdForSelector(String selector) {
            return getAccount(selector) != null ? selector : null;
        }

        public static RegistrationState getRegistrationState(int accountIndex) {
            List<String> ids = ids();
            return accountIndex >= 0 && accountIndex < ids.size() ? getRegistrationState(ids.get(accountIndex)) : RegistrationState.None;
        }

        public static RegistrationState getRegistrationState(String accountId) {
            RegistrationState state = SoftphoneEngine.getRegistrationStates().get(accountId);
            return state != null ? state : RegistrationState.None;
        }
    }

    public static final class Calls {
        public static Call.State getState(CallEvent event) {
            Call.State state = SoftphoneEngine.getCallStates().get(event.getEventId());
            return state != null ? state : Call.State.Unknown;
        }

        public static boolean offersIncomingVideo(CallEvent event) {
            return false;
        }

        /**
         * Places the call of this event on the account given (else the default one): the engine
         * starts trying it and reports it as an outgoing call. With no account nothing is dialled.
         */
        public static void dial(CallEvent event, String accountId, DialAction dialAction) {
            String account = accountId != null ? accountId : Registration.getDefaultAccountId();
            if (account == null) {
                return;
            }
            SoftphoneEngine.getCallStates().put(event.getEventId(), Call.State.Trying);
            RemoteUser user = event.getRemoteUser();
            SoftphoneEngine.reportDialled(event.getObjectId(), account, user != null ? user.getTransportUri() : null);
        }

        /** Ends the call of this event, or declines it while it rings. */
        public static void hangup(long callEventId) {
            SoftphoneEngine.getCallStates().computeIfPresent(callEventId, (id, state) ->
                    state == Call.State.IncomingRinging ? Call.State.IncomingRejected : Call.State.Terminated);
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
            return SoftphoneEngine.getContactSources().toArray(new ContactSourceType[0]);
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
        /** The engine shows the status notification with its foreground service. */
        public static void update(Notification notification) {
            SoftphoneEngine.setStatusNotification(notification);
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
