/*
 * Holds a registry of SDK listeners. Listeners are added by id, or through single-event adapters
 * that return a Disposable, and invokeEvent delivers an event to all of them.
 */
package cz.dorvezo.provisioning

import cz.dorvezo.commons.Disposable
import cz.dorvezo.libsoftphone.support.Listeners
import cz.dorvezo.softphone.telecom.SDKListener
import cz.dorvezo.startup.ApplicationServices

/** Hands the SDK's events to the listeners registered here. */
interface SDKListenersService : ApplicationServices.Service {
    /** Returns the id that [unregisterListener] takes. */
    fun registerListener(listener: SDKListener): Int

    fun unregisterListener(id: Int)

    /** Calls [event] on every registered listener. */
    fun invokeEvent(event: (SDKListener) -> Unit)

    /**
     * Each overload wraps one kind of listener. Disposing the result removes it.
     */
    fun register(listener: Listeners.OnNetworkChangeDetected): Disposable

    fun register(listener: Listeners.OnRegistrationStateChanged): Disposable

    fun register(listener: Listeners.OnSettingsChanged): Disposable
}
