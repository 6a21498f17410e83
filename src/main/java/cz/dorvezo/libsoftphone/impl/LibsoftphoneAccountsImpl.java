/*
 * Exposes the account repository of a LibsoftphoneImpl through the LibsoftphoneAccounts interface,
 * taking the reference once at construction.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.libsoftphone.Libsoftphone;
import cz.dorvezo.libsoftphone.account.AndroidAccountRepository;

public final class LibsoftphoneAccountsImpl implements Libsoftphone.LibsoftphoneAccounts {
    public final AndroidAccountRepository accountRepository;

    public LibsoftphoneAccountsImpl(LibsoftphoneImpl components) {
        this.accountRepository = components.accountRepository;
    }
}
