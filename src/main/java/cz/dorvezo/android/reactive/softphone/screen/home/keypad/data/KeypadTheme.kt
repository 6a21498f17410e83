/*
 * Describes the dial pad's look as plain data: the call button icon and, for each key, one of two
 * appearances. A key either shows a digit and letters coloured per KeyState, or an image per
 * KeyState. Each appearance carries a KeyAnimation, a composable wrapper that gets the pressed
 * flag and passes a changed Modifier to the key's content. Scale is the default animation for both
 * kinds.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.keypad.data

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import cz.dorvezo.android.reactive.softphone.compose.theme.ColorCompat
import cz.dorvezo.libsoftphone.data.AssetRequest
import java.util.SortedMap

/** How the dial pad looks: the call button icon and each key's appearance. */
data class KeypadTheme(
    val callButtonIcon: AssetRequest,
    val keyAppearances: Map<KeypadViewData.Key, KeyAppearance>,
) {
    /**
     * The declaration order, Normal before Pressed, is the iteration order of the SortedMaps keyed
     * by this enum.
     */
    enum class KeyState { Normal, Pressed }

    /** How a key reacts to being pressed. */
    fun interface KeyAnimation {
        @Composable
        fun WrapContent(modifier: Modifier, pressed: Boolean, content: @Composable (Modifier) -> Unit)

        companion object {
            /** Shrinks the key a little while it is pressed. */
            val Scale = KeyAnimation { modifier, pressed, content ->
                val scale by animateFloatAsState(if (pressed) PRESSED_SCALE else 1f, label = "keyScale")
                // animateFloatAsState eases between 1 and 0.9 instead of jumping. The shrink shows
                // only if the content applies the modifier it is given.
                content(modifier.scale(scale))
            }
            private const val PRESSED_SCALE = 0.9f
        }
    }

    /**
     * Sealed, so code that draws a key can branch over Standard and Custom exhaustively and reach
     * keyAnimation on either.
     */
    sealed interface KeyAppearance {
        val keyAnimation: KeyAnimation

        /** A digit with its letters, coloured per state. */
        data class Standard(
            val digit: String,
            val letters: String?,
            val colors: SortedMap<KeyState, Colors>,
            override val keyAnimation: KeyAnimation = KeyAnimation.Scale,
        ) : KeyAppearance {
            data class Colors(
                val digit: ColorCompat,
                val letters: ColorCompat,
                val background: ColorCompat,
            )
        }

        /** An image per state. */
        data class Custom(
            val icons: SortedMap<KeyState, AssetRequest>,
            override val keyAnimation: KeyAnimation = KeyAnimation.Scale,
        ) : KeyAppearance
    }
}
