/*
 * Shows an account chooser as a bottom sheet of radio items, opened through a navigation route.
 * The route entry builds its view model from the route's filter and default selection, then
 * collects its UI state and passes the account items to the sheet. Picking an item pops the back
 * stack with that item's id as the result, and dismissing the sheet pops with a cancel. A private
 * preview renders the sheet with fixed items and an English header text.
 */
package cz.dorvezo.android.reactive.softphone.screen.picker.account.composable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import cz.dorvezo.android.data.routing.routes.ReactiveRoutes
import cz.dorvezo.android.data.screen.routing.rememberNavigationResultDelivery
import cz.dorvezo.android.domain.api.translations.TextKey
import cz.dorvezo.android.reactive.extensions.PreviewLightDark
import cz.dorvezo.android.reactive.extensions.PreviewSetup
import cz.dorvezo.android.reactive.extensions.preview
import cz.dorvezo.android.reactive.extensions.previewTranslationRequest
import cz.dorvezo.android.reactive.extensions.translationsFromTranslationKeys
import cz.dorvezo.android.reactive.softphone.compose.theme.AcroTheme
import cz.dorvezo.android.reactive.softphone.compose.theme.rememberString
import cz.dorvezo.android.reactive.softphone.compose.widgets.bottomsheet.BottomSheetRadioGroup
import cz.dorvezo.android.reactive.softphone.compose.widgets.bottomsheet.BottomSheetRadioItem
import cz.dorvezo.android.reactive.softphone.repository.data.asset.TextKeyData
import cz.dorvezo.android.reactive.softphone.screen.picker.account.viewmodel.AccountPickerViewModel

/**
 * The default model comes from the Hilt factory, which receives route.filter and
 * route.defaultSelect, so the view model is configured from the route's own arguments.
 */
@Composable
fun AccountPickerRoute(
    route: ReactiveRoutes.AccountPicker,
    model: AccountPickerViewModel = hiltViewModel<AccountPickerViewModel, AccountPickerViewModel.Factory> { factory ->
        factory.create(AccountPickerViewModel.Factory.Data(route.filter, route.defaultSelect))
    },
) {
    // The delivery is bound to the AccountPicker contract, and the value sent back through it is
    // the selected account id string.
    val delivery =
        rememberNavigationResultDelivery(ReactiveRoutes.AccountPicker.contract)
    // Collection follows the lifecycle, and each new uiState value triggers recomposition with
    // fresh account items.
    val uiState by model.uiState.collectAsStateWithLifecycle()

    // Both callbacks leave the screen: a selection returns the id, while a dismissal returns a
    // cancel.
    AccountPickerBottomSheet(
        uiState.accountItems,
        onAccountSelected = { accountId ->
            delivery.popBackStackWithResult(accountId)
        },
        onDismiss = {
            delivery.popBackStackWithCancel()
        },
    )
}

/**
 * sheetState defaults to a modal sheet state, and the preview passes a standard one instead.
 */
@Composable
private fun AccountPickerBottomSheet(
    list: List<BottomSheetRadioItem>,
    sheetState: SheetState = rememberModalBottomSheetState(),
    onAccountSelected: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Keyed on onAccountSelected, so the adapter lambda that maps an item to its id is rebuilt
    // only when that callback changes.
    val onItemSelected =
        remember(onAccountSelected) {
            { item: BottomSheetRadioItem ->
                onAccountSelected(item.id)
            }
        }

    // Only the header gets layout modifiers, filling the width with 24dp horizontal padding, while
    // the group itself gets a bare Modifier.
    BottomSheetRadioGroup(
        items = list,
        modifier = Modifier,
        header = {
            AccountPickerHeader(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp),
            )
        },
        sheetState = sheetState,
        onItemSelected = onItemSelected,
        onDismiss = onDismiss,
    )
}

@Composable
private fun AccountPickerHeader(modifier: Modifier = Modifier) {
    // Long titles stop at two lines and end with an ellipsis.
    Text(
        modifier = modifier,
        text = rememberString(TextKey.accounts_select),
        style = MaterialTheme.typography.titleLarge,
        color = AcroTheme.colors.onSurface,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,
    )
}

@Composable
private fun AccountPickerPreview(
    @PreviewParameter(PreviewLightDark::class) setup: PreviewSetup.() -> Unit,
) {
    // Builds four items and marks "2007" as the default one.
    val items =
        listOf("2005", "2007", "2010", "2020").map {
            BottomSheetRadioItem(id = it, title = previewTranslationRequest(it), isDefault = it == "2007")
        }

    // setup applies the light or dark configuration from the preview parameter, then the header
    // key is mapped to "Select Account".
    preview({
        setup()
        translationsFromTranslationKeys(TextKeyData(TextKey.accounts_select) to "Select Account")
    }) {
        // A standard sheet state replaces the modal default here.
        val state = rememberStandardBottomSheetState()
        AccountPickerBottomSheet(items, sheetState = state, {}, {})
    }
}
