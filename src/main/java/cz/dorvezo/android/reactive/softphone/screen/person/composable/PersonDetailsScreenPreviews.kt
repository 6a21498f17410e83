/*
 * Previews of the person details screen: a back-arrow navigation icon, per-state content lambdas,
 * and three PersonDetailsScreen previews fed the loading, unknown and contact states from
 * PersonDetailsDialogPreviewUtils. Each content lambda is an AcrofoldContentScope extension taking
 * PersonDetailsPageData, so it can read innerPadding from the scope. The loading, contact and
 * unknown lambdas draw nothing, so those previews show only what the screen itself renders for
 * each state.
 */
package cz.dorvezo.android.reactive.softphone.screen.person.composable

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import cz.dorvezo.android.domain.api.translations.TextKey
import cz.dorvezo.android.reactive.softphone.compose.theme.rememberString
import cz.dorvezo.android.reactive.softphone.compose.widgets.scaffold.AcrofoldContentScope
import cz.dorvezo.android.reactive.softphone.screen.person.data.PersonDetailsPageData
import cz.dorvezo.android.reactive.ui.R

/**
 * The content description is looked up through rememberString with the navigate-up text key.
 */
internal val PersonDetailsScreenNavigationIconPreview: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_arrow_back),
        contentDescription = rememberString(TextKey.nav_app_bar_navigate_up_description),
    )
}

internal val PersonDetailsScreenLoadingContentPreview:
    @Composable AcrofoldContentScope.(PersonDetailsPageData) -> Unit = {}

internal val PersonDetailsScreenContactContentPreview:
    @Composable AcrofoldContentScope.(PersonDetailsPageData) -> Unit = {}

internal val PersonDetailsScreenUnknownContentPreview:
    @Composable AcrofoldContentScope.(PersonDetailsPageData) -> Unit = {}

/**
 * Chooses the view by page.detail: CallHistory gets the calls view and Info the info view; both
 * receive the page's person request and padding from innerPadding.bottom().
 */
internal val PersonDetailsScreenDetailContentPreview:
    @Composable AcrofoldContentScope.(PersonDetailsPageData) -> Unit = { page ->
        when (page.detail) {
            is PersonDetailsPageData.DisplayConfig.Detail.CallHistory -> {
                PersonDetailsCallsView(
                    personRequest = page.personRequest,
                    padding = innerPadding.bottom(),
                )
            }

            is PersonDetailsPageData.DisplayConfig.Detail.Info -> {
                PersonDetailsInfoView(
                    personRequest = page.personRequest,
                    padding = innerPadding.bottom(),
                )
            }
        }
    }

/**
 * All three screen previews pass a no-op onNavigateUp, so the back action does nothing.
 */
internal val PersonDetailsScreenLoadingPreview: @Composable () -> Unit = {
    PersonDetailsScreen(
        uiState = PersonDetailsDialogPreviewUtils.loadingDetailsState,
        onNavigateUp = {},
        content = PersonDetailsScreenLoadingContentPreview,
    )
}

internal val PersonDetailsScreenUnknownPreview: @Composable () -> Unit = {
    PersonDetailsScreen(
        uiState = PersonDetailsDialogPreviewUtils.unknownDetailsState,
        onNavigateUp = {},
        content = PersonDetailsScreenUnknownContentPreview,
    )
}

internal val PersonDetailsScreenContactPreview: @Composable () -> Unit = {
    PersonDetailsScreen(
        uiState = PersonDetailsDialogPreviewUtils.contactDetailsState,
        onNavigateUp = {},
        content = PersonDetailsScreenContactContentPreview,
    )
}
