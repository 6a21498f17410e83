/*
 * Previews PersonDetailsTabRow with the shared sample details and a private content lambda that
 * composes nothing for any page, so page content stays empty.
 */
package cz.dorvezo.android.reactive.softphone.screen.person.composable

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import cz.dorvezo.android.reactive.softphone.screen.person.data.PersonDetailsPageData

private val PersonDetailsTabRowContentPreview:
    @Composable PagerScope.(PersonDetailsPageData) -> Unit = {}

internal val PersonDetailsTabRowPreview: @Composable () -> Unit = {
    PersonDetailsTabRow(
        details = PersonDetailsDialogPreviewUtils.details,
        content = PersonDetailsTabRowContentPreview,
    )
}
