/*
 * Forwards an external provisioning URL to the GUI preferences only after the EULA has been agreed
 * to, and otherwise reports a fixed, already provisioned state. A URL given to submitExtProvUrl
 * waits in a state flow, so it may arrive before runtime services start or before the EULA is
 * accepted. Once onRuntimeServicesStarted has launched the flow, the URL is processed when both
 * conditions hold, and the pending value is then cleared.
 */
package cz.dorvezo.softphone.provisioning

import androidx.lifecycle.lifecycleScope
import cz.dorvezo.ali.sm.ServiceResolver
import cz.dorvezo.commons.Disposable
import cz.dorvezo.preferences.GuiPreferences
import cz.dorvezo.provisioning.ProvisioningCallback
import cz.dorvezo.provisioning.ProvisioningService
import cz.dorvezo.startup.ApplicationServices
import cz.dorvezo.util.TroubleshootingSetting
import cz.dorvezo.wizard.WizardFragmentService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

open class GuiSoftphoneProvisioningServiceImpl : ApplicationServices.ServiceImpl(), ProvisioningService {

    companion object {
        @JvmStatic
        protected val PROVISIONING_FILE_NAME: String = "provisioning.xml"
    }

    override val isTestBuild: Boolean = false
    override val isTestProvisioning: Boolean = false
    override val troubleshootingSetting: TroubleshootingSetting? = null

    /**
     * Holds at most one pending URL, with null meaning none; a second submit before processing
     * replaces the first.
     */
    private val pendingExtProvUrl: MutableStateFlow<String?> = MutableStateFlow(null)

    override fun submitExtProvUrl(url: String) {
        pendingExtProvUrl.value = url
    }

    override fun onRuntimeServicesStarted(resolver: ServiceResolver<ApplicationServices.Service>) {
        // Because the reset to null is dropped by filterNotNull before distinctUntilChanged,
        // submitting the identical URL again later is not processed a second time.
        resolver.getService(WizardFragmentService::class.java)
            .eulaAgreedFlow
            // Only pass the pending URL on once the EULA has been agreed to
            .combine(pendingExtProvUrl) { eulaAgreed, url -> if (eulaAgreed) url else null }
            .filterNotNull()
            .distinctUntilChanged()
            .onEach(::processExtProvUrl)
            .launchIn(lifecycleScope)
    }

    /**
     * Reports success at once without doing any work.
     */
    override fun reprovision(onComplete: (Boolean) -> Unit) {
        onComplete(true)
    }

    override fun isProvisioned(): Boolean = true

    override fun getCurrentCloudId(): String = ""

    /**
     * The callback is never registered, so it is never invoked.
     */
    override fun subscribeToProvisioningChanges(callback: ProvisioningCallback): Disposable =
        Disposable.disposed()

    override fun getProvisioningRequest(): String = ""

    /**
     * Runs in lifecycleScope each time a new non-null URL passes the EULA gate.
     */
    private fun processExtProvUrl(url: String) {
        GuiPreferences.instance().processExtProvUrl(url)
        // Reset the pending ext prov value, since it has already been processed.
        pendingExtProvUrl.update { null }
    }
}
