/*
 * A predicate that is true only for Bluetooth endpoints that are also marked synthetic.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint

object BluetoothSyntheticFilter: (AudioEndpoint) -> Boolean {
    override fun invoke(endpoint: AudioEndpoint): Boolean {
        return endpoint.type == AudioEndpoint.Type.Bluetooth && endpoint.isSynthetic
    }
}
