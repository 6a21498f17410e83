/*
 * Previews the round recording icon, drawing the voice mail drawable from the UI module's
 * resources.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.history.composable

import androidx.compose.runtime.Composable
import cz.dorvezo.android.domain.api.translations.TextKey
import cz.dorvezo.android.reactive.softphone.compose.theme.rememberString
import cz.dorvezo.android.reactive.softphone.compose.widgets.icon.AcroRoundIcon

@ComponentPreviews
@Composable
private fun RecordingIconPreview() {
	SoftphoneThemePreview {
		// The content description comes from the translated recording text key, read through
		// rememberString.
		AcroRoundIcon(
			drawableResource = cz.dorvezo.android.reactive.ui.R.drawable.ic_voice_mail,
			contentDescription = rememberString(TextKey.recording),
		)
	}
}
