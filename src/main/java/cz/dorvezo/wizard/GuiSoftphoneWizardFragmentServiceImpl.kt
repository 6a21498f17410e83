/*
 * Application service behind the setup wizard. It keeps the page factories and turns the stored
 * EULA-agreed preference into a flow of its current value and later changes. The resolver must
 * call acquireDependencies before anyone collects eulaAgreedFlow, because the flow's body uses
 * preferenceKeyService.
 */
package cz.dorvezo.wizard

import cz.dorvezo.ali.sm.ServiceResolver
import cz.dorvezo.libsoftphone.preferences.AndroidPreferencesRepository
import cz.dorvezo.preferences.GuiPreferences
import cz.dorvezo.provisioning.PreferenceKeyService
import cz.dorvezo.startup.ApplicationServices
import cz.dorvezo.wizard.fragment.EulaFragmentBase
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

open class GuiSoftphoneWizardFragmentServiceImpl() : ApplicationServices.ServiceImpl(), WizardFragmentService {
    /** The flavours' constructor; the base wizard reads no SDK preferences. */
    constructor(@Suppress("UNUSED_PARAMETER") preferencesRepository: AndroidPreferencesRepository) : this()

    private lateinit var preferenceKeyService: PreferenceKeyService

    /** The wizard's pages; flavours add theirs. */
    protected val mFragmentFactories = WizardFragmentFactories()

    /** The EULA page, or null when none is shown; the base wizard has none. */
    open fun newEulaFragmentInstance(): EulaFragmentBase? = null

    override fun acquireDependencies(resolver: ServiceResolver<ApplicationServices.Service>) {
        preferenceKeyService = resolver.getService(PreferenceKeyService::class.java)
    }

    override val eulaAgreedFlow: Flow<Boolean> = callbackFlow {
        val eulaAgreed = GuiPreferences.instance().eulaAgreed
        // Subscribing before reading the current value means a change in between is still
        // delivered; distinctUntilChanged then drops the repeat if it equals the first value.
        val subscription = preferenceKeyService.onKeyChanged(eulaAgreed) { trySend(it) }
        send(eulaAgreed.get())
        // Disposes the listener when the collector is cancelled.
        awaitClose { subscription.dispose() }
    }.distinctUntilChanged()
}
