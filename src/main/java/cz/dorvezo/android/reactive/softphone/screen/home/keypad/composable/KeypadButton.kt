/*
 * Draws one dialpad key in either a standard or a custom-image style and turns taps into key
 * events for the caller. KeypadButton collects the pressed state from one
 * MutableInteractionSource. That state goes to the theme's animation wrapper and to whichever
 * renderer matches the appearance. The same source drives combinedClickable, which reports Press
 * or LongPress events through processKeyEvent. StandardButton draws a circle with a digit and
 * letters coloured by key state, and CustomButton loads an image chosen by key state. The two
 * previews render these inside the light and dark preview setup.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.keypad.composable

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import cz.dorvezo.android.reactive.extensions.PreviewLightDark
import cz.dorvezo.android.reactive.extensions.PreviewSetup
import cz.dorvezo.android.reactive.extensions.preview
import cz.dorvezo.android.reactive.extensions.rememberImageRequestFromDescriptorExt
import cz.dorvezo.android.reactive.softphone.compose.theme.rememberImageImageRequestExt
import cz.dorvezo.android.reactive.softphone.compose.widgets.text.AutoScalableText
import cz.dorvezo.android.reactive.softphone.screen.home.keypad.data.KeypadTheme
import cz.dorvezo.android.reactive.softphone.screen.home.keypad.data.KeypadViewData

/**
 * Renders one of the keypad buttons, with press/long-press callbacks.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun KeypadButton(
    key: KeypadViewData.Key,
    appearance: KeypadTheme.KeyAppearance,
    modifier: Modifier = Modifier,
    processKeyEvent: (KeypadViewData.KeyEvent) -> Unit
) {
    // The key animation from the theme wraps the button and reacts to the pressed state.
    val interactionSource = remember { MutableInteractionSource() }
    var checkForReleased by remember { mutableStateOf(false) }
    // isPressed comes from the same interaction source passed to combinedClickable, so it is true
    // while a pointer is down on the key and recomposes both the animation and the renderer when
    // it changes.
    val isPressed by interactionSource.collectIsPressedAsState()
    // Sizing and click handling are chained onto the modifier the wrapper hands back, while the
    // caller's modifier goes into the wrapper itself.
    appearance.keyAnimation.WrapContent(modifier, isPressed) { animationModifier ->
        // Both callbacks mark that the key must be checked for release on a later composition.
        val onLongClick = remember(processKeyEvent, key.ordinal) {
            { checkForReleased = true; processKeyEvent(KeypadViewData.KeyEvent.LongPress(key)) }
        }
        val onClick = remember(processKeyEvent, key.ordinal) {
            { checkForReleased = true; processKeyEvent(KeypadViewData.KeyEvent.Press(key)) }
        }
        // Keys need to be square.
        val clickableModifier = animationModifier
            .aspectRatio(1f)
            .combinedClickable(
                interactionSource = interactionSource,
                indication = null,
                onLongClick = onLongClick,
                onClick = onClick
            )
        // Reset the flag once the key is no longer pressed.
        if (checkForReleased && !isPressed) {
            checkForReleased = false
        }
        // Both renderers get the same clickable, square modifier, so either style has the same
        // touch area.
        when (appearance) {
            is KeypadTheme.KeyAppearance.Custom ->
                CustomButton(clickableModifier, appearance, isPressed)
            is KeypadTheme.KeyAppearance.Standard ->
                StandardButton(clickableModifier, appearance, isPressed)
        }
    }
}

@Composable
private fun StandardButton(
    modifier: Modifier,
    standard: KeypadTheme.KeyAppearance.Standard,
    pressed: Boolean
) {
    // The Pressed entry is used while pressed, otherwise or when it is missing the Normal entry,
    // and if neither exists colorSet is null. The lookup is redone only when the colour map or the
    // pressed flag changes.
    val colorSet = remember(standard.colors, pressed) {
        standard.colors[if (pressed) KeypadTheme.KeyState.Pressed else KeypadTheme.KeyState.Normal]
            ?: standard.colors[KeypadTheme.KeyState.Normal]
    }
    // Each colour that is missing, at any level, falls back to Color.Unspecified instead of
    // failing.
    val backgroundColor = colorSet?.background?.rememberColor() ?: Color.Unspecified
    val digitColor = colorSet?.digit?.rememberColor() ?: Color.Unspecified
    val lettersColor = colorSet?.letters?.rememberColor() ?: Color.Unspecified

    // Three equal weights split the width, so the text column takes the middle third; a 90 dp key
    // gives a 30 dp column.
    Row(modifier = modifier.clip(CircleShape).background(backgroundColor), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        Spacer(modifier = Modifier.weight(1f))

        // Vertical weights 1, 3, 1 and 1 sum to 6, so the digit gets half the height, the letters
        // one sixth, and a sixth of padding sits above and below.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            Spacer(modifier = Modifier.weight(1f))

            AutoScalableText(standard.digit, TextStyle(fontSize = 48.sp), modifier = Modifier.weight(3f), color = digitColor)
            // Null letters become empty text, so the letters slot still takes its weight and the
            // digit stays in the same place on keys without letters.
            AutoScalableText(standard.letters ?: "", TextStyle(fontSize = 12.sp), modifier = Modifier.weight(1f), color = lettersColor)

            Spacer(modifier = Modifier.weight(1f))
        }

        Spacer(modifier = Modifier.weight(1f))
    }
}

@Composable
private fun CustomButton(
    modifier: Modifier,
    custom: KeypadTheme.KeyAppearance.Custom,
    pressed: Boolean
) {
    // Falls back to the normal-state image; nothing is drawn when there is no image at all.
    (custom.icons[if (pressed) KeypadTheme.KeyState.Pressed else KeypadTheme.KeyState.Normal]
        ?: custom.icons[KeypadTheme.KeyState.Normal])?.let {
        // The clickable modifier is applied to the image itself, so the image bounds are the touch
        // target.
        AsyncImage(
            model = it.rememberImageImageRequestExt().rememberImageRequestFromDescriptorExt(),
            contentDescription = null, modifier = modifier
        )
    }
}

/**
 * The preview runs the standard sample inside preview(setup), with the setups supplied by
 * PreviewLightDark.
 */
@Composable
private fun KeypadStandardButtonPreview(
    @PreviewParameter(PreviewLightDark::class) setup: (PreviewSetup) -> Unit
) = preview(setup) {
    KeypadButtonStandardPreview()
}

/**
 * The preview renders the custom-image sample the same way as the standard one.
 */
@Composable
private fun KeypadCustomButtonPreview(
    @PreviewParameter(PreviewLightDark::class) setup: (PreviewSetup) -> Unit
) = preview(setup) {
    KeypadButtonCustomPreview()
}
