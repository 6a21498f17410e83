package cz.dorvezo.android.reactive.softphone.screen.dev.menu.data

/** What the debug menu shows: whether the translations mode is on. */
data class DebugPreferencesMenuModel(
    val isTranslationChecked: Boolean = false,
)
