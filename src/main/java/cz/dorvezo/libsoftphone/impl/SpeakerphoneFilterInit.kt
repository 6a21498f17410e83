/*
 * When invoked as a no-argument function, adds the speakerphone state change action to the given
 * IntentFilter.
 */
package cz.dorvezo.libsoftphone.impl

import android.content.IntentFilter

class SpeakerphoneFilterInit(private val filter: IntentFilter) : () -> Unit {

    override fun invoke() {
        filter.addAction("android.media.action.SPEAKERPHONE_STATE_CHANGED")
    }
}
