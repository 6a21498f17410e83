/*
 * Draws the back-arrow icon for the search top app bar. It is tinted with the theme's onSurface
 * color and carries a translated navigate-up description for accessibility.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.appbar

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import cz.dorvezo.android.domain.api.translations.TextKey
import cz.dorvezo.android.reactive.softphone.compose.theme.AcroTheme
import cz.dorvezo.android.reactive.softphone.compose.theme.rememberString
import cz.dorvezo.android.reactive.ui.R

@Composable
private fun SearchTopAppBarNavigationIcon() {
    // The description is looked up by TextKey, so it follows the app's translations rather than a
    // hard-coded string.
    val backIconDescription = rememberString(TextKey.nav_app_bar_navigate_up_description)
    Icon(
        painter = painterResource(id = R.drawable.ic_arrow_back),
        contentDescription = backIconDescription,
        tint = AcroTheme.colors.onSurface
    )
}
