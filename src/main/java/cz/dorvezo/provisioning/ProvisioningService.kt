/*
 * Reports whether the app is provisioned, from which cloud id and request, and whether the build
 * or provisioning is for testing. It also re-provisions, calling onComplete with a Boolean, and
 * notifies subscribed callbacks of changes until the returned Disposable is disposed.
 */
package cz.dorvezo.provisioning

import cz.dorvezo.commons.Disposable
import cz.dorvezo.startup.ApplicationServices
import cz.dorvezo.util.TroubleshootingSetting

/** The app's provisioning: whether it is provisioned, from where, and re-provisioning it. */
interface ProvisioningService : ApplicationServices.Service {
    val isTestBuild: Boolean
    val isTestProvisioning: Boolean
    val troubleshootingSetting: TroubleshootingSetting?

    /** Hands on an external provisioning URL; it is applied once the EULA has been agreed to. */
    fun submitExtProvUrl(url: String)

    fun reprovision(onComplete: (Boolean) -> Unit)

    fun isProvisioned(): Boolean

    fun getCurrentCloudId(): String

    fun subscribeToProvisioningChanges(callback: ProvisioningCallback): Disposable

    fun getProvisioningRequest(): String
}
