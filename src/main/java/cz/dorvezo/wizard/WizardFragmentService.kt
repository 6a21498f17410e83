package cz.dorvezo.wizard

import cz.dorvezo.startup.ApplicationServices
import kotlinx.coroutines.flow.Flow

/** The setup wizard's pages and the EULA agreement they collect. */
interface WizardFragmentService : ApplicationServices.Service {
    /** Whether the EULA has been agreed to: the current value, then each change. */
    val eulaAgreedFlow: Flow<Boolean>
}
