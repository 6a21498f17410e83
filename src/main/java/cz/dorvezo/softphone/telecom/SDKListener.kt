/*
 * An adapter over three SDK listener interfaces plus a telecom-error hook. All bodies are empty,
 * so a subclass overrides only the events it handles.
 */
package cz.dorvezo.softphone.telecom

import cz.dorvezo.libsoftphone.call.AndroidCallRepository
import cz.dorvezo.libsoftphone.data.RegistrationState
import cz.dorvezo.libsoftphone.observer.TelecomError
import cz.dorvezo.libsoftphone.support.Listeners

/**
 * Receives the SDK's events through the SDKListenersService; every callback does nothing unless
 * overridden.
 */
open class SDKListener :
    Listeners.OnNetworkChangeDetected,
    Listeners.OnRegistrationStateChanged,
    Listeners.OnSettingsChanged {

    /**
     * This hook is not part of the three interfaces, and its call argument may be null.
     */
    open fun onTelecomError(call: AndroidCallRepository.Call?, error: TelecomError) {}

    override fun onNetworkChangeDetected(network: String) {}

    override fun onRegistrationStateChanged(accountId: String, registrationState: RegistrationState) {}

    override fun onSettingsChanged() {}
}
