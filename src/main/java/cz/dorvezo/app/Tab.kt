/*
 * Lists the home tabs with the tag strings that select them; @JvmField exposes tag to Java as a
 * plain field.
 */
package cz.dorvezo.app

/** The home screen's tabs that notifications open; [tag] names the tab in the Home route. */
enum class Tab(@JvmField val tag: String) {
    HISTORY("history"),
    KEYPAD("keypad"),
    MESSAGES("messages"),
}
