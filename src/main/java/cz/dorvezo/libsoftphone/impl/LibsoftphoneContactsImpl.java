/*
 * Exposes the components' contactsController as the ContactsRegistry of the LibsoftphoneContacts
 * interface. The reference is captured once at construction, and the getter returns it.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.libsoftphone.Libsoftphone;
import cz.dorvezo.libsoftphone.contacts.ContactsRegistry;

public final class LibsoftphoneContactsImpl implements Libsoftphone.LibsoftphoneContacts {
    public final ContactsRegistryImpl contactsRegistry;

    public LibsoftphoneContactsImpl(LibsoftphoneImpl components) {
        this.contactsRegistry = components.contactsController;
    }

    @Override
    public final ContactsRegistry getContactsRegistry() {
        return this.contactsRegistry;
    }
}
