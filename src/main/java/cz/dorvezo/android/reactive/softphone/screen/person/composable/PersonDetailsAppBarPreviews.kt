/*
 * Previews PersonDetailsAppBar with the shared sample appBarData and an empty navigation icon
 * lambda.
 */
package cz.dorvezo.android.reactive.softphone.screen.person.composable

import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable

/**
 * exitUntilCollapsedScrollBehavior lets the bar collapse as content scrolls and expand again only
 * at the top; its state is remembered so it survives recomposition.
 */
internal val PersonDetailsAppBarPreview: @Composable () -> Unit = {
    PersonDetailsAppBar(
        appBarData = PersonDetailsDialogPreviewUtils.appBarData,
        scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior(
            rememberTopAppBarState()
        ),
        navigationIcon = {},
    )
}
