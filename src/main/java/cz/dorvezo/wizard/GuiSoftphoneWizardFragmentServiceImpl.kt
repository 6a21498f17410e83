package cz.dorvezo.wizard

import cz.dorvezo.ali.sm.ServiceResolver
import cz.dorvezo.preferences.GuiPreferences
import cz.dorvezo.provisioning.PreferenceKeyService
import cz.dorvezo.startup.ApplicationServices
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

open class GuiSoftphoneWizardFragmentServiceImpl : ApplicationServices.ServiceImpl(), WizardFragmentService {
    private lateinit var preferenceKeyService: PreferenceKeyService

    override fun acquireDependencies(resolver: ServiceResolver<ApplicationServices.Service>) {
        preferenceKeyService = resolver.getService(PreferenceKeyService::class.java)
    }

    override val eulaAgreedFlow: Flow<Boolean> = callbackFlow {
        val eulaAgreed = GuiPreferences.instance().eulaAgreed
        val subscription = preferenceKeyService.onKeyChanged(eulaAgreed) { trySend(it) }
        send(eulaAgreed.get())
        awaitClose { subscription.dispose() }
    }.distinctUntilChanged()
}
