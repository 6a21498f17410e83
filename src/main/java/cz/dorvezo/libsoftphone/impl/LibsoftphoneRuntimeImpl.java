/*
 * Exposes three runtime objects taken from a LibsoftphoneImpl through the LibsoftphoneRuntime
 * interface. The constructor captures each reference once, and each getter returns its stored
 * object typed as the interface expects.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.libsoftphone.Libsoftphone;
import cz.dorvezo.libsoftphone.device.DeviceCharacteristicsProvider;
import cz.dorvezo.libsoftphone.elevation.ElevationStateManagerKt;
import cz.dorvezo.libsoftphone.runtime.RuntimeInfoRegistry;

public final class LibsoftphoneRuntimeImpl implements Libsoftphone.LibsoftphoneRuntime {
    public final RuntimeInfoRegistryImpl runtimeInfoRegistry;
    public final ServiceDeviceCharacteristicsProvider deviceCharacteristics;
    public final ElevationStateAdapter elevationStateManager;

    public LibsoftphoneRuntimeImpl(LibsoftphoneImpl components) {
        this.runtimeInfoRegistry = components.runtimeController;
        // The device characteristics provider is the components' scopeGuard field, a
        // ServiceDeviceCharacteristicsProvider.
        this.deviceCharacteristics = components.scopeGuard;
        // The elevation manager is the components' elevationStateHolder, an ElevationStateAdapter
        // that getElevationStateManager returns as ElevationStateManagerKt.
        this.elevationStateManager = components.elevationStateHolder;
    }

    @Override
    public final RuntimeInfoRegistry getRuntimeInfoRegistry() {
        return this.runtimeInfoRegistry;
    }

    @Override
    public final DeviceCharacteristicsProvider getDeviceCharacteristicsProvider() {
        return this.deviceCharacteristics;
    }

    @Override
    public final ElevationStateManagerKt getElevationStateManager() {
        return this.elevationStateManager;
    }
}
