/*
 * Exposes two preference objects taken from a LibsoftphoneImpl through the LibsoftphonePreferences
 * interface. Both references are captured once in the constructor, and each getter returns its
 * stored object.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.libsoftphone.Libsoftphone;
import cz.dorvezo.libsoftphone.preferences.AndroidPreferencesController;
import cz.dorvezo.libsoftphone.preferences.AndroidPreferencesRepository;

public final class LibsoftphonePreferencesImpl implements Libsoftphone.LibsoftphonePreferences {
    public final AndroidPreferencesRepository preferencesRepository;
    public final AndroidPreferencesControllerImpl preferencesController;

    public LibsoftphonePreferencesImpl(LibsoftphoneImpl components) {
        this.preferencesRepository = components.preferencesRepository;
        // The controller comes from the components' preferencesAdapter field. It is typed
        // AndroidPreferencesControllerImpl here and returned as AndroidPreferencesController.
        this.preferencesController = components.preferencesAdapter;
    }

    @Override
    public final AndroidPreferencesController getPreferencesController() {
        return this.preferencesController;
    }

    @Override
    public final AndroidPreferencesRepository getPreferencesRepository() {
        return this.preferencesRepository;
    }
}
