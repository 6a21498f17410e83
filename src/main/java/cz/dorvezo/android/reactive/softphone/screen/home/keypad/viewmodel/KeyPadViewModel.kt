/*
 * Holds the dial pad's UiState in a state flow and changes the number only through updateDigits,
 * which sets the digits and the backspace flag together. Key events append a label chosen by the
 * key's ordinal, and backspace drops the last character. onCall builds a CallEvent for the entered
 * number, hands it to the app-wide call handler and then clears the number. The Home route given
 * to the assisted factory seeds the number and can start a call during construction.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.keypad.viewmodel

import cz.dorvezo.android.data.routing.routes.Home
import cz.dorvezo.android.reactive.softphone.compose.theme.ColorCompat
import cz.dorvezo.android.reactive.softphone.screen.home.keypad.data.KeypadTheme
import cz.dorvezo.android.reactive.softphone.screen.home.keypad.data.KeypadViewData
import cz.dorvezo.android.reactive.softphone.viewmodel.BaseViewModel
import cz.dorvezo.android.reactive.softphone.viewmodel.uistate.UiStateOwner
import cz.dorvezo.android.reactive.ui.R
import cz.dorvezo.libsoftphone.data.AssetRequest
import cz.dorvezo.libsoftphone.data.DialAction
import cz.dorvezo.libsoftphone.event.CallEvent
import cz.dorvezo.libsoftphone.event.CallObjectId
import cz.dorvezo.libsoftphone.event.RemoteUser
import cz.dorvezo.libsoftphone.event.Timestamp
import cz.dorvezo.preferences.GuiPreferences
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.StateFlow

/**
 * The dial pad: pressed keys add their digit to the entered number (a long press on 0 adds +), the
 * call key dials it through the engine. It starts with the number of its [Home] route, dialled at
 * once when the route gives a dial action too.
 */
@HiltViewModel(assistedFactory = KeyPadViewModel.Factory::class)
class KeyPadViewModel @AssistedInject constructor(
    @Assisted home: Home,
) : BaseViewModel(), UiStateOwner<KeyPadViewModel.UiState> {

    data class UiState(
        val theme: KeypadTheme = defaultTheme,
        val callerLabel: String? = null,
        val hasVisibleCallControls: Boolean = true,
        val backspaceVisible: Boolean = false,
        val showDialpad: Boolean = true,
        val enteredDigits: String = "",
        val activeLine: Int = 0,
        val placedTrunk: String? = null,
    )

    private val _uiState = mutableUiState(UiState())
    override val uiState: StateFlow<UiState> = _uiState.asUiState()

    init {
        /**
         * A null phoneNumber becomes an empty string, so the pad starts blank with the backspace
         * button hidden.
         */
        updateDigits { home.phoneNumber.orEmpty() }
        /**
         * This runs after the digits are set, so onCall finds the route's number. If the dial
         * action is null or empty, or the route has no number, nothing is dialled.
         */
        home.dialAction?.takeIf { it.isNotEmpty() }?.let { onCall(DialAction.from(it)) }
    }

    fun processKeyEvent(event: KeypadViewData.KeyEvent) {
        val digit = when {
            // Only a long press on KEY_11, the 0 key at ordinal 10, yields +. Every other press or
            // long press takes DIGITS at the key's ordinal; for example, KEY_12 at ordinal 11
            // gives #.
            event is KeypadViewData.KeyEvent.LongPress && event.key == KeypadViewData.Key.KEY_11 -> "+"
            else -> DIGITS[event.key.ordinal]
        }
        updateDigits { it + digit }
    }

    /**
     * On an empty number dropLast returns an empty string, so backspace there changes nothing.
     */
    fun onBackspace() = updateDigits { it.dropLast(1) }

    /** Places a call to the entered number, with [dialAction] or the engine's default one; no number, no call. */
    fun onCall(dialAction: DialAction? = null) {
        // With an empty number the method returns before building an event, so no call is placed
        // and the state stays as it is.
        val number = uiState.value.enteredDigits.takeIf { it.isNotEmpty() } ?: return
        val event = CallEvent(
            0, Timestamp(System.currentTimeMillis()), null, null, listOf(RemoteUser(number, null)), emptyMap(),
            CallObjectId.createRandom(), 0, "",
        )
        GuiPreferences.instance().getCallHandler().call(event, null, dialAction)
        // The number is cleared only after the call has been handed off, so a second onCall right
        // after returns early.
        updateDigits { "" }
    }

    private fun updateDigits(change: (String) -> String) = _uiState.update {
        // Both fields are derived from the same new string. For example, "12" followed by
        // backspace gives "1" with backspaceVisible true, and a second backspace gives "" with it
        // false.
        change(enteredDigits).let { copy(enteredDigits = it, backspaceVisible = it.isNotEmpty()) }
    }

    @AssistedFactory
    interface Factory {
        fun create(home: Home): KeyPadViewModel
    }

    companion object {
        /**
         * Indexed by Key.ordinal, so this list must follow the Key enum's order and keep its
         * twelve entries.
         */
        private val DIGITS = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#")
        /**
         * Indexed the same way as DIGITS; a null entry means the key shows no letters, and the 0
         * key shows the + its long press enters.
         */
        private val LETTERS = listOf(null, "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ", null, "+", null)

        /**
         * Every key gets a Standard appearance with its digit and letters. The Normal and Pressed
         * colours differ only in the background.
         */
        private val defaultTheme = KeypadTheme(
            callButtonIcon = AssetRequest.resource(R.drawable.keypad_call),
            keyAppearances = KeypadViewData.Key.entries.associateWith { key ->
                KeypadTheme.KeyAppearance.Standard(
                    digit = DIGITS[key.ordinal],
                    letters = LETTERS[key.ordinal],
                    colors = sortedMapOf(
                        KeypadTheme.KeyState.Normal to
                            KeypadTheme.KeyAppearance.Standard.Colors(ColorCompat(0xFF000000.toInt()), ColorCompat(0xFF757575.toInt()), ColorCompat(0xFFECEFF1.toInt())),
                        KeypadTheme.KeyState.Pressed to
                            KeypadTheme.KeyAppearance.Standard.Colors(ColorCompat(0xFF000000.toInt()), ColorCompat(0xFF757575.toInt()), ColorCompat(0xFFB0BEC5.toInt())),
                    ),
                )
            },
        )
    }
}
