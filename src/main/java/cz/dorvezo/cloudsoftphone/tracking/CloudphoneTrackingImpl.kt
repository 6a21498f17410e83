/*
 * Adds a cloud_id crash-reporting custom key holding the provisioning code to the inherited
 * softphone keys, and keeps it current through a preference listener.
 */
package cz.dorvezo.cloudsoftphone.tracking

import cz.dorvezo.ali.jni.Jni
import cz.dorvezo.preferences.CloudphonePreferences
import cz.dorvezo.provisioning.PreferenceKeyService
import cz.dorvezo.softphone.tracking.SoftphoneTrackingImpl
import cz.dorvezo.startup.Embryo

class CloudphoneTrackingImpl(
    jni: Jni,
) : SoftphoneTrackingImpl(jni) {

    override fun initFirebaseCustomKeys() {
        super.initFirebaseCustomKeys()
        val provCodePreference = CloudphonePreferences.instance().provCode
        // Each later change of the provisioning code rewrites cloud_id through this listener.
        disposeWhenStopped(
            Embryo.getService(PreferenceKeyService::class.java).onKeyChanged(provCodePreference) {
                setFirebaseCustomKey(CLOUD_ID_KEY, it)
            }
        )
        // Writes the current value at once, so the key is set before any change arrives.
        setFirebaseCustomKey(CLOUD_ID_KEY, provCodePreference.get())
    }

    private companion object {
        const val CLOUD_ID_KEY = "cloud_id"
    }
}
