/*
 * Turns each map emitted by an account's flow into a publish call on the WebSocket client. The
 * emit method casts the value and hands it to updateAccount. updateAccount wraps the map in a
 * SnapshotReporter, publishes it under the topic accounts/ followed by the account id, and passes
 * the coroutine continuation through.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.libsoftphone.account.Account;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Publishes a snapshot of the account's state under its account topic whenever its flow changes.
 */
public final class AccountCollector implements FlowCollector {
    public final WebSocketClient client;
    public final Account account;

    public AccountCollector(WebSocketClient client, Account account) {
        this.client = client;
        this.account = account;
    }

    public final Object updateAccount(Map value, Continuation continuation) {
        // The topic is rebuilt on every emission from the account id; for an id of 7 it is
        // accounts/7.
        Object result = client.publish("accounts/" + account.getId(), new SnapshotReporter(value), continuation);
        // A suspended publish returns the COROUTINE_SUSPENDED marker, which has to go up unchanged
        // so the coroutine can resume later; any other result is replaced by Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        return updateAccount((Map) value, continuation);
    }
}
