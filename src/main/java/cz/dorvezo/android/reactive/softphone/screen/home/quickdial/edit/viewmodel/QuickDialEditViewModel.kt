package cz.dorvezo.android.reactive.softphone.screen.home.quickdial.edit.viewmodel

import cz.dorvezo.android.reactive.softphone.compose.widgets.appbar.icons.DynamicAppBarItem
import cz.dorvezo.libsoftphone.data.AssetRequest
import cz.dorvezo.libsoftphone.data.TranslationRequest

/** Editing one quick dial entry. */
class QuickDialEditViewModel {
    data class UiState(
        val title: TranslationRequest,
        val menuItems: List<DynamicAppBarItem>,
        val quickDialEditUiState: QuickDialEditUiState,
        val isSaving: Boolean,
    )

    /** The entry: who it dials, its avatar and the account it calls from; [isDraft] until first saved. */
    data class QuickDialEditUiState(
        val displayName: String,
        val registrationCallId: String,
        val avatar: AssetRequest,
        val associatedAccountUiState: AssociatedAccountUiState,
        val isDraft: Boolean = false,
    )

    data class AssociatedAccountUiState(
        val name: TranslationRequest,
        val canSelect: Boolean,
        val canBeDeleted: Boolean,
    )
}
