/*
 * Names the twelve dial pad keys and the two kinds of key event, Press and LongPress, that the
 * keypad sends to its view model. Each key's position in the enum is the index used to look up its
 * label.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.keypad.data

object KeypadViewData {
    /** The twelve keys of the dial pad, row by row: 1 2 3, 4 5 6, 7 8 9, * 0 #. */
    enum class Key {
        KEY_1, KEY_2, KEY_3,
        KEY_4, KEY_5, KEY_6,
        KEY_7, KEY_8, KEY_9,
        KEY_10, KEY_11, KEY_12,
    }

    /** What happened to a key. */
    sealed interface KeyEvent {
        val key: Key

        data class Press(override val key: Key) : KeyEvent
        data class LongPress(override val key: Key) : KeyEvent
    }
}
