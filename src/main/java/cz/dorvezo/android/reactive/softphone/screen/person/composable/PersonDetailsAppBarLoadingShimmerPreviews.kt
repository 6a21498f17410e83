/*
 * Previews the app bar loading shimmer; a private no-op lambda fills the navigation icon slot, so
 * that slot composes nothing.
 */
package cz.dorvezo.android.reactive.softphone.screen.person.composable

import androidx.compose.runtime.Composable

private val PersonDetailsAppBarLoadingShimmerEmptyPreview: @Composable () -> Unit = {}

internal val PersonDetailsAppBarLoadingShimmerPreview: @Composable () -> Unit = {
    PersonDetailsAppBarLoadingShimmer(
        navigationIcon = PersonDetailsAppBarLoadingShimmerEmptyPreview
    )
}
