/*
 * Builds the TelecomCompat when the runtime stage starts. It uses the running SDK's telecom and
 * preferences parts together with the SDK listener service.
 */
package cz.dorvezo.softphone.telecom

import androidx.lifecycle.lifecycleScope
import cz.dorvezo.ali.sm.ServiceResolver
import cz.dorvezo.libsoftphone.impl.AppLibsoftphone
import cz.dorvezo.provisioning.SDKListenersService
import cz.dorvezo.startup.ApplicationServices

/** The GUI's telecom service: its compatibility manager runs on the started SDK's telecom and preferences. */
internal class GuiTelecomServiceImpl : ApplicationServices.ServiceImpl(), GuiTelecomService {
    /**
     * Read only after the runtime stage; an earlier read throws, because the lateinit property is
     * still unset.
     */
    override lateinit var telecomCompat: TelecomCompat
        private set

    override fun onRuntimeServicesStarted(resolver: ServiceResolver<ApplicationServices.Service>) {
        // Throws IllegalStateException when the SDK instance is null.
        val sdk = checkNotNull(AppLibsoftphone.instance) { "The SDK is not started" }
        // lifecycleScope follows this service's lifecycle, so work launched in it is cancelled
        // when the services stop.
        telecomCompat = GuiTelecomCompatManager(
            lifecycleScope,
            applicationContext,
            resolver.getService(SDKListenersService::class.java),
            sdk.getTelecom().getReportedCallRegistry(),
            sdk.getPreferences().getPreferencesRepository(),
            sdk.getPreferences().getPreferencesController(),
            sdk.getTelecom().getTelecomStrategyController(),
        )
    }
}
