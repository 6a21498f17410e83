package cz.dorvezo.android.reactive.extensions

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import coil.request.ImageRequest
import cz.dorvezo.android.domain.api.translations.TextKey
import cz.dorvezo.android.reactive.softphone.compose.theme.AcroResources
import cz.dorvezo.android.reactive.softphone.compose.theme.AcroTheme
import cz.dorvezo.android.reactive.softphone.compose.theme.ColorCompat
import cz.dorvezo.android.reactive.softphone.compose.theme.ImageDescriptor
import cz.dorvezo.android.reactive.softphone.repository.data.asset.TextKeyData
import cz.dorvezo.libsoftphone.data.AssetRequest
import cz.dorvezo.libsoftphone.data.TranslationRequest
import kotlin.random.Random

/** What a preview sets up before drawing: light or dark theme and sample translations. */
class PreviewSetup {
    var darkTheme: Boolean = false
    val translations = mutableMapOf<String, String>()
}

/** Supplies a light and a dark [PreviewSetup]. */
class PreviewLightDark : PreviewParameterProvider<PreviewSetup.() -> Unit> {
    override val values: Sequence<PreviewSetup.() -> Unit> =
        sequenceOf({ darkTheme = false }, { darkTheme = true })
}

/** Draws [content] in an [AcroTheme] built from what [setup] sets. */
@Composable
fun preview(setup: PreviewSetup.() -> Unit = {}, content: @Composable () -> Unit) {
    val base = LocalConfiguration.current
    val resources = remember(base, setup) {
        val previewSetup = PreviewSetup().apply(setup)
        val configuration = Configuration(base).apply {
            uiMode = (uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or
                if (previewSetup.darkTheme) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO
        }
        AcroResources.create(configuration, previewSetup.translations)
    }
    AcroTheme(resources, content)
}

fun PreviewSetup.translationsFromTranslationKeys(vararg translations: Pair<TextKey, String>) {
    translations.forEach { (key, text) -> this.translations[key.name] = text }
}

@JvmName("translationsFromTextKeyData")
fun PreviewSetup.translationsFromTranslationKeys(vararg translations: Pair<TextKeyData, String>) {
    translationsFromTranslationKeys(*translations.map { (data, text) -> data.key to text }.toTypedArray())
}

fun previewAssetRequest(resourceId: Int): AssetRequest = AssetRequest.resource(resourceId)

@JvmName("previewAssetRequestReceiver")
fun Int.previewAssetRequest(): AssetRequest = previewAssetRequest(this)

/** A random opaque colour. */
fun previewColorCompat(): ColorCompat = Color(Random.nextInt() or 0xFF000000.toInt()).toRequest()

fun previewDrawableCompat(resourceId: Int): ImageDescriptor = ImageDescriptor(resourceId)

fun previewTranslationRequest(text: String): TranslationRequest = TranslationRequest.raw(text)

fun Color.toRequest(): ColorCompat = ColorCompat(toArgb())

/** The image loader's request for this descriptor. */
@Composable
fun ImageDescriptor.rememberImageRequestFromDescriptorExt(): ImageRequest {
    val context = LocalContext.current
    return remember(context, this) { ImageRequest.Builder(context).data(model).build() }
}
