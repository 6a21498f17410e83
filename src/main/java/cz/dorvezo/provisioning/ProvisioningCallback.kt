/*
 * Called when the provisioning changes.
 */
package cz.dorvezo.provisioning

/** Told when the app's provisioning changes. */
fun interface ProvisioningCallback {
    fun onProvisioningChanged()
}
