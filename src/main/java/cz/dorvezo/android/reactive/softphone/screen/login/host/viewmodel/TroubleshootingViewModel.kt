/*
 * Turns the error-dialog route that a failed login navigated to into fixed dialog state. The
 * constructor picks one UiState from the route's subtype and exposes it through uiState. Nothing
 * in this class updates that state afterwards. Factory lets the route be passed in when the view
 * model is created, because its error arguments are needed before uiState is built.
 */
package cz.dorvezo.android.reactive.softphone.screen.login.host.viewmodel

import cz.dorvezo.android.data.routing.routes.ReactiveRoutes
import cz.dorvezo.android.data.screen.routing.AppNavigator
import cz.dorvezo.android.reactive.softphone.repository.InitialScreenRepository
import cz.dorvezo.android.reactive.softphone.viewmodel.BaseViewModel
import cz.dorvezo.android.reactive.softphone.viewmodel.uistate.UiStateOwner
import cz.dorvezo.libsoftphone.data.TranslationRequest
import kotlinx.coroutines.flow.StateFlow

/**
 * The login error dialog: which dialog its route asks for, and whether logs can be shared from it.
 * Built by TroubleshootingViewModel_Factory through [Factory] (LoginViewModelFactories).
 */
class TroubleshootingViewModel(
    route: ReactiveRoutes.Login.ErrorDialog,
    @Suppress("unused") private val initialScreenRepository: InitialScreenRepository,
    @Suppress("unused") private val navigator: AppNavigator,
) : BaseViewModel(), UiStateOwner<TroubleshootingViewModel.UiState> {

    /**
     * Both fields have defaults (a null dialogType, no log sharing), but the constructor below
     * always sets a dialog type.
     */
    data class UiState(
        val dialogType: DialogType? = null,
        val canShareLogs: Boolean = false,
    )

    sealed interface DialogType {
        data class ProvisioningError(val message: TranslationRequest) : DialogType
        data class CertificateError(val hostName: String) : DialogType
        data object DownloadingLogs : DialogType
    }

    // Provisioning and network errors offer the logs; a certificate error asks for trust instead.
    override val uiState: StateFlow<UiState> = mutableUiState(
        when (route) {
            is ReactiveRoutes.Login.ErrorDialog.Generic -> UiState(DialogType.ProvisioningError(route.message), canShareLogs = true)
            is ReactiveRoutes.Login.ErrorDialog.Network -> UiState(DialogType.ProvisioningError(route.message), canShareLogs = true)
            is ReactiveRoutes.Login.ErrorDialog.CertificateError -> UiState(DialogType.CertificateError(route.hostname))
        }
    ).asUiState()

    /**
     * Takes the route at creation, so its message or host name is known when the initial state is
     * built in the constructor.
     */
    fun interface Factory {
        fun create(route: ReactiveRoutes.Login.ErrorDialog): TroubleshootingViewModel
    }
}
