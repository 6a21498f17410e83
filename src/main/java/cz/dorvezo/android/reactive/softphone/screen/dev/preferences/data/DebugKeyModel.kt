/*
 * AccountKeyChangerViewModel picks Switch for strict true/false values and TextInput for
 * everything else.
 */
package cz.dorvezo.android.reactive.softphone.screen.dev.preferences.data

/** A debug setting's value, edited with a switch or as text. */
sealed interface DebugKeyModel {
    data class Switch(val checked: Boolean) : DebugKeyModel
    data class TextInput(val value: String) : DebugKeyModel
}
