/*
 * Exposes the components' call repository through the LibsoftphoneCalls interface. The reference
 * is read once in the constructor, and the getter returns that captured object.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.libsoftphone.Libsoftphone;
import cz.dorvezo.libsoftphone.call.AndroidCallRepository;

public final class LibsoftphoneCallsImpl implements Libsoftphone.LibsoftphoneCalls {
    public final AndroidCallRepository callRepository;

    public LibsoftphoneCallsImpl(LibsoftphoneImpl components) {
        this.callRepository = components.callRepository;
    }

    @Override
    public final AndroidCallRepository getCallRepository() {
        return this.callRepository;
    }
}
