package cz.dorvezo.android.reactive.softphone.screen.login.host.viewmodel

import cz.dorvezo.android.data.routing.routes.ReactiveRoutes
import cz.dorvezo.android.data.screen.routing.AppNavigator
import cz.dorvezo.android.reactive.softphone.repository.InitialScreenRepository
import cz.dorvezo.android.reactive.softphone.viewmodel.BaseViewModel
import cz.dorvezo.android.reactive.softphone.viewmodel.uistate.UiStateOwner
import cz.dorvezo.libsoftphone.data.TranslationRequest
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.StateFlow

/** The login error dialog: which dialog its route asks for, and whether logs can be shared from it. */
@HiltViewModel(assistedFactory = TroubleshootingViewModel.Factory::class)
class TroubleshootingViewModel @AssistedInject constructor(
    @Assisted route: ReactiveRoutes.Login.ErrorDialog,
    @Suppress("unused") private val initialScreenRepository: InitialScreenRepository,
    @Suppress("unused") private val navigator: AppNavigator,
) : BaseViewModel(), UiStateOwner<TroubleshootingViewModel.UiState> {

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

    @AssistedFactory
    interface Factory {
        fun create(route: ReactiveRoutes.Login.ErrorDialog): TroubleshootingViewModel
    }
}
