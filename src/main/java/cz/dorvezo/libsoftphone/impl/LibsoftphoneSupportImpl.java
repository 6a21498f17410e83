/*
 * Exposes two support objects taken from a LibsoftphoneImpl through the LibsoftphoneSupport
 * interface. The constructor captures both references once.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.libsoftphone.Libsoftphone;
import cz.dorvezo.libsoftphone.support.AndroidSystemProperties;
import cz.dorvezo.libsoftphone.support.InstanceHelpers;

public final class LibsoftphoneSupportImpl implements Libsoftphone.LibsoftphoneSupport {
    public final AudioRoutingControllerImpl instanceHelpers;
    public final AndroidSystemPropertiesImpl androidSystemProperties;

    public LibsoftphoneSupportImpl(LibsoftphoneImpl components) {
        // The instance helpers are the components' syncController, typed
        // AudioRoutingControllerImpl and returned as InstanceHelpers.
        this.instanceHelpers = components.syncController;
        this.androidSystemProperties = components.androidSystemProperties;
    }

    @Override
    public final InstanceHelpers getInstanceHelpers() {
        return this.instanceHelpers;
    }

    @Override
    public final AndroidSystemProperties getAndroidSystemProperties() {
        return this.androidSystemProperties;
    }
}
