/*
 * Bundles the translation, colour and image providers, the theme colours and the configuration
 * into AcroResources, and provides it through LocalResources together with a Material colour
 * scheme that matches night mode. AcroTheme builds this bundle from the configuration and the
 * app's string resources. The remember helpers turn keys and requests into text, colours and
 * images, caching each result until its request or storage changes.
 */
package cz.dorvezo.android.reactive.softphone.compose.theme

import android.content.Context
import android.content.res.Configuration
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import cz.dorvezo.android.domain.api.translations.TextKey
import cz.dorvezo.android.reactive.softphone.ColorsProvider
import cz.dorvezo.android.reactive.softphone.ImagesProvider
import cz.dorvezo.android.reactive.softphone.TranslationsProvider
import cz.dorvezo.libsoftphone.data.AssetRequest
import cz.dorvezo.libsoftphone.data.KeyedTranslationRequest
import cz.dorvezo.libsoftphone.data.TranslationRequest

/** The colours the Compose widgets draw with. */
data class AcroColors(
    val background: Color,
    val onBackground: Color,
    val onSurface: Color,
    val primaryContainer: Color,
    val onPrimary: Color,
) {
    companion object {
        val Light = AcroColors(Color.White, Color(0xFF1C1B1F), Color(0xFF1C1B1F), Color(0xFFD0E4FF), Color.White)
        val Dark = AcroColors(Color(0xFF1C1B1F), Color(0xFFE6E1E5), Color(0xFFE6E1E5), Color(0xFF004A77), Color(0xFF003258))
    }
}

/** A colour as a request resolved through [AcroTheme.colorsStorage]. */
data class ColorCompat(val argb: Int) {
    @Composable
    fun rememberColor(): Color {
        val storage = AcroTheme.colorsStorage
        // Keyed on both the colour and the storage, so the lookup reruns only when either one
        // changes.
        return remember(this, storage) { storage.color(this) }
    }
}

/** An image resolved from an [AssetRequest]; [model] is what the image loader loads. */
data class ImageDescriptor(val model: Any?)

/** Everything [AcroTheme] reads: translations, colours, images and the configuration. */
class AcroResources(
    val translationsStorage: TranslationsProvider.Bounded,
    val colorsStorage: ColorsProvider.Bounded,
    val colors: AcroColors,
    val imagesStorage: ImagesProvider.Bounded,
    val configuration: Configuration,
) {
    companion object {
        /**
         * Defaults: colours come straight from argb, a Resource asset becomes its resourceId, and
         * any other request is itself the model. With an empty map every key translates to its own
         * name.
         */
        fun create(configuration: Configuration, translations: Map<String, String> = emptyMap()) = AcroResources(
            translationsStorage = TranslationsProvider.MapBounded(translations),
            colorsStorage = { Color(it.argb) },
            colors = if (configuration.isDarkTheme()) AcroColors.Dark else AcroColors.Light,
            imagesStorage = { request ->
                ImageDescriptor((request as? AssetRequest.Resource)?.resourceId ?: request)
            },
            configuration = configuration,
        )
    }
}

/**
 * Only UI_MODE_NIGHT_YES counts; NO and UNDEFINED both give light.
 */
fun Configuration.isDarkTheme() =
    (uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

/**
 * Fallback when no AcroTheme is above: a bare Configuration has no night bit set, so this gives
 * light colours and untranslated keys.
 */
val LocalResources = staticCompositionLocalOf { AcroResources.create(Configuration()) }

/** Provides [AcroResources] for the current configuration to [content], with a matching Material theme. */
@Composable
fun AcroTheme(content: @Composable () -> Unit) {
    val configuration = LocalConfiguration.current
    val context = LocalContext.current
    // Rebuilt only when the configuration changes, and the translation map is read from the
    // context at that moment. Every TextKey must have a string resource of the same name:
    // getIdentifier returns 0 for a missing one and getString then throws.
    val resources = remember(configuration) { AcroResources.create(configuration, context.textKeyTranslations()) }
    AcroTheme(resources, content)
}

/** The texts of the translation keys: each key's string resource, read under the key's name. */
private fun Context.textKeyTranslations(): Map<String, String> =
    TextKey.entries.associate { it.name to getString(resources.getIdentifier(it.name, "string", packageName)) }

@Composable
fun AcroTheme(resources: AcroResources, content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalResources provides resources) {
        // The Material scheme uses the same night check as AcroColors, so Material components and
        // the Acro colours agree.
        MaterialTheme(
            colorScheme = if (resources.configuration.isDarkTheme()) darkColorScheme() else lightColorScheme(),
            content = content
        )
    }
}

@Composable
fun rememberString(key: TextKey, vararg args: Any?): String {
    val storage = AcroTheme.translationsStorage
    // Each argument is a remember key, so changing any one of them re-translates. For example, a
    // key with argument 3 becomes a keyed request for the key's name with [3], which the storage
    // then formats.
    return remember(storage, key, *args) {
        storage.translate(KeyedTranslationRequest(key.name, args = arrayListOf(*args)))
    }
}

@Composable
fun TranslationRequest.rememberStringTranslationRequestExt(): String {
    val storage = AcroTheme.translationsStorage
    return remember(storage, this) { storage.translate(this) }
}

@Composable
fun rememberImageImageRequestExt(avatarRequest: AssetRequest): ImageDescriptor =
    avatarRequest.rememberImageImageRequestExt()

/**
 * Both functions would compile to a static method taking an AssetRequest, so this one gets its own
 * JVM name.
 */
@JvmName("rememberImageImageRequestExtReceiver")
@Composable
fun AssetRequest.rememberImageImageRequestExt(): ImageDescriptor {
    val storage = AcroTheme.imagesStorage
    return remember(storage, this) { storage.image(this) }
}

