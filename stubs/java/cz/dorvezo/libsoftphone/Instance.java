// Stand-in for the native engine's static API (the engine, libsoftphone.so, can't be had): it
// answers from (and places calls and removes accounts in) the accounts, registration states, calls,
// call groups, call history and contact sources the engine stand-in (SoftphoneEngine) holds, and as
// an engine with no smart contacts would.
package cz.dorvezo.libsoftphone;

import android.app.Notification;

import cz.dorvezo.commons.Disposable;
import cz.dorvezo.content.NativeGuiAndroidSoftphoneAppInterface;
import cz.dorvezo.libsoftphone.account.AccountXml;
import cz.dorvezo.libsoftphone.contacts.ContactSourceType;
import cz.dorvezo.libsoftphone.data.Call;
import cz.dorvezo.libsoftphone.data.DialAction;
import cz.dorvezo.libsoftphone.data.RegistrationState;
import cz.dorvezo.libsoftphone.event.CallEvent;
import cz.dorvezo.libsoftphone.event.CallObjectId;
import cz.dorvezo.libsoftphone.event.Event;
import cz.dorvezo.libsoftphone.event.RemoteUser;
import cz.dorvezo.libsoftphone.event.history.CallEventQuery;
import cz.dorvezo.libsoftphone.event.history.EventPaging;
import cz.dorvezo.stubs.SoftphoneEngine;

import java.util.ArrayList;
import java.util.Comparator;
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

        /** Sets the account's setting name to value in the account's settings. */
        public static void setAccountValue(String accountId, String name, String value) {
            AccountXml account = getAccount(accountId);
            if (account != null) {
                account.getXml().setChildValue(name, value);
            }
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

        /** The engine's call groups, by id. */
        public static final class Conferences {
            public static int count() {
                return SoftphoneEngine.getCallGroups().size();
            }

            public static String[] list() {
                return SoftphoneEngine.getCallGroups().keySet().toArray(new String[0]);
            }

            /** The history events of the group's calls. */
            public static CallEvent[] getCalls(String conference) {
                List<CallEvent> calls = new ArrayList<>();
                for (CallObjectId id : SoftphoneEngine.getCallGroups().getOrDefault(conference, new ArrayList<>())) {
                    CallEvent event = SoftphoneEngine.historyEventOf(id);
                    if (event != null) calls.add(event);
                }
                return calls.toArray(new CallEvent[0]);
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
        /**
         * The history's calls matching the query, newest first: in a direction of its mask (0: any),
         * with a remote user whose URI contains its pattern, newer and older than its bounds. The
         * result counts them all and holds the first paging.limit of them.
         */
        public static FetchResult fetch(CallEventQuery query, EventPaging paging) {
            List<CallEvent> matching = new ArrayList<>();
            for (CallEvent event : SoftphoneEngine.getCallHistory()) {
                if (matches(query, event)) matching.add(event);
            }
            matching.sort(Comparator.comparing(Event::getTimestamp).reversed());
            return new FetchResult(matching.size(), new ArrayList<>(matching.subList(0, Math.min(paging.getLimit(), matching.size()))));
        }

        /** The history's event with this id; null when there is none. */
        public static Event get(long eventId) {
            for (CallEvent event : SoftphoneEngine.getCallHistory()) {
                if (event.getEventId() == eventId) return event;
            }
            return null;
        }

        private static boolean matches(CallEventQuery query, CallEvent event) {
            String pattern = query.getRemoteUserPattern();
            boolean userMatches = pattern == null;
            for (int i = 0; i < event.getRemoteUserCount() && !userMatches; i++) {
                RemoteUser user = event.getRemoteUser(i);
                userMatches = user != null && user.getTransportUri() != null && user.getTransportUri().contains(pattern);
            }
            return (query.getDirectionMask() == 0 || (event.getDirection() & query.getDirectionMask()) != 0)
                    && userMatches
                    && (query.getOlderThan() == null || event.getTimestamp().compareTo(query.getOlderThan()) < 0)
                    && (query.getNewerThan() == null || event.getTimestamp().compareTo(query.getNewerThan()) > 0);
        }

        public static final class FetchResult {
            public final int totalCount;
            public final List<CallEvent> events;

            public FetchResult(int totalCount, List<CallEvent> events) {
                this.totalCount = totalCount;
                this.events = events;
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

    /** Hands the engine the app's callbacks, which it calls on its events (message composition, alerts). */
    public static void setAppInterface(NativeGuiAndroidSoftphoneAppInterface appInterface) {
        SoftphoneEngine.setAppInterface(appInterface);
    }
}
