/*
 * Keeps SDKListeners in an id-keyed map guarded by its own lock. The single-event register
 * overloads wrap a callback in an SDKListener and go through subscribe, whose Disposable
 * unregisters by id. invokeEvent calls the listeners in the order they were registered.
 */
package cz.dorvezo.provisioning

import cz.dorvezo.commons.Disposable
import cz.dorvezo.libsoftphone.data.RegistrationState
import cz.dorvezo.libsoftphone.support.Listeners
import cz.dorvezo.softphone.telecom.SDKListener
import cz.dorvezo.startup.ApplicationServices

internal class SDKListenersServiceImpl : ApplicationServices.ServiceImpl(), SDKListenersService {
    private val listeners = LinkedHashMap<Int, SDKListener>()
    /**
     * Ids only increase and are never handed out again, even after the listener that had one is
     * unregistered.
     */
    private var nextId = 0

    override fun registerListener(listener: SDKListener): Int = synchronized(listeners) {
        (nextId++).also { listeners[it] = listener }
    }

    override fun unregisterListener(id: Int) {
        // An unknown or already removed id is ignored.
        synchronized(listeners) { listeners.remove(id) }
    }

    override fun invokeEvent(event: (SDKListener) -> Unit) {
        // The listeners are copied under the lock and called after it is released, so a listener
        // can register or unregister during an event without changing the map while it is being
        // read.
        synchronized(listeners) { listeners.values.toList() }.forEach(event)
    }

    override fun register(listener: Listeners.OnNetworkChangeDetected): Disposable =
        subscribe(object : SDKListener() {
            override fun onNetworkChangeDetected(network: String) = listener.onNetworkChangeDetected(network)
        })

    override fun register(listener: Listeners.OnRegistrationStateChanged): Disposable =
        subscribe(object : SDKListener() {
            override fun onRegistrationStateChanged(accountId: String, registrationState: RegistrationState) =
                listener.onRegistrationStateChanged(accountId, registrationState)
        })

    override fun register(listener: Listeners.OnSettingsChanged): Disposable =
        subscribe(object : SDKListener() {
            override fun onSettingsChanged() = listener.onSettingsChanged()
        })

    /**
     * The Disposable holds the id, so disposing it removes exactly this wrapper.
     */
    private fun subscribe(listener: SDKListener): Disposable {
        val id = registerListener(listener)
        return Disposable.fromRunnable { unregisterListener(id) }
    }
}
