/*
 * Draws the back-arrow icon for the text-title top app bar with a translated navigate-up
 * description. Unlike the search variant, it passes no tint, so Icon's default color applies.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.appbar

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import cz.dorvezo.android.domain.api.translations.TextKey
import cz.dorvezo.android.reactive.softphone.compose.theme.rememberString
import cz.dorvezo.android.reactive.ui.R

@Composable
private fun TextTitleTopAppBarNavigationIcon() {
    // The description is resolved by TextKey, so screen readers get the translated text.
    val backIconDescription = rememberString(TextKey.nav_app_bar_navigate_up_description)
    Icon(
        painter = painterResource(id = R.drawable.ic_arrow_back),
        contentDescription = backIconDescription
    )
}
