package cz.dorvezo.libsoftphone.impl

import android.bluetooth.BluetoothHearingAid
import android.content.IntentFilter

/** Adds the route broadcasts that exist from API 29 on: hearing aid connection changes. */
internal class Api29FilterActions(private val filter: IntentFilter) : () -> Unit {
    override fun invoke() {
        filter.addAction(BluetoothHearingAid.ACTION_CONNECTION_STATE_CHANGED)
    }
}
