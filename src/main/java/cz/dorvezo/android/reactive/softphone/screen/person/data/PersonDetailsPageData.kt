/*
 * Plain data for the person details screen: PersonDetailsUiState holds the optional app bar and a
 * list of pages, and each page names its person request, its tab title and the detail kind to
 * draw. Because DisplayConfig and Detail are sealed, a when over Detail must cover every kind, so
 * adding a kind breaks such switches until they handle it.
 */
package cz.dorvezo.android.reactive.softphone.screen.person.data

import cz.dorvezo.android.data.routing.routes.PersonDetailsRequest
import cz.dorvezo.android.reactive.softphone.compose.theme.ImageDescriptor
import cz.dorvezo.libsoftphone.data.TranslationRequest

/** One tab of the person details: the person and which [detail] it shows. */
data class PersonDetailsPageData(
    val personRequest: PersonDetailsRequest,
    val title: TranslationRequest,
    val detail: DisplayConfig.Detail,
) {
    /**
     * Sealed, so only the kinds declared in this file can exist.
     */
    sealed interface DisplayConfig {
        sealed interface Detail : DisplayConfig {
            /**
             * Objects, since a kind carries no data; equality is identity.
             */
            data object CallHistory : Detail
            data object Info : Detail
        }
    }
}

/** An action of the person's app bar (call, message, ...). */
data class PersonDetailsActionButton(val icon: Int, val label: TranslationRequest, val onClick: () -> Unit)

/** The app bar of the person details: name, avatar and actions. */
data class PersonDetailsAppBarData(
    val name: String,
    val subtitle: String?,
    val avatar: ImageDescriptor,
    val actionButtons: List<PersonDetailsActionButton>,
)

/** The person details: [appBarData] and [details] null while loading; an unknown number has no app bar actions. */
data class PersonDetailsUiState(
    val appBarData: PersonDetailsAppBarData?,
    val details: List<PersonDetailsPageData>,
)
