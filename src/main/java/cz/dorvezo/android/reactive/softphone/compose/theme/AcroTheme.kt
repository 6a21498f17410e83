package cz.dorvezo.android.reactive.softphone.compose.theme

import androidx.compose.runtime.Composable
import cz.dorvezo.android.reactive.softphone.ColorsProvider
import cz.dorvezo.android.reactive.softphone.ImagesProvider
import cz.dorvezo.android.reactive.softphone.TranslationsProvider

/**
 * Every member reads LocalResources.current, so it must be read inside composition and reflects
 * the nearest provided resources.
 */
object AcroTheme {
    val resources: AcroResources @Composable get() = LocalResources.current

    /** Returns a current [TranslationsProvider.Bounded] that can be used */
    val translationsStorage @Composable get() = resources.translationsStorage

    /** Returns a current [ColorsProvider.Bounded] */
    val colorsStorage @Composable get() = resources.colorsStorage

    /** Returns a current [AcroColors] */
    val colors @Composable get() = resources.colors

    /** Provides local [ImagesProvider.Bounded] */
    val imagesStorage @Composable get() = resources.imagesStorage

    val configuration @Composable get() = resources.configuration

    /**
     * Read from the current configuration on each access, not cached here.
     */
    val isDarkTheme @Composable get() = resources.configuration.isDarkTheme()

    /** Returns list of locales from the current configuration */
    val locales @Composable get() = configuration.locales

}
