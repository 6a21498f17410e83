/*
 * Exposes the components' dispatcherHolder, an AndroidDndUtil, as the DndUtil of LibsoftphoneDnd.
 * The reference is captured at construction.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.libsoftphone.Libsoftphone;
import cz.dorvezo.libsoftphone.dnd.DndUtil;

public final class LibsoftphoneDndImpl implements Libsoftphone.LibsoftphoneDnd {
    public final AndroidDndUtil dndUtil;

    public LibsoftphoneDndImpl(LibsoftphoneImpl components) {
        this.dndUtil = components.dispatcherHolder;
    }

    @Override
    public final DndUtil getDndUtil() {
        return this.dndUtil;
    }
}
