/*
 * Keeps one flag, the translations mode, both in a private shared-preferences file and in a
 * StateFlow that observers collect.
 */
package cz.dorvezo.android.reactive.softphone.repository

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Language settings; the translations mode shows translation keys in place of texts. */
interface LocaleRepository {
    fun isTranslationsModeEnabled(): StateFlow<Boolean>

    fun setTranslationsModeEnabled(enabled: Boolean)
}

/** Keeps the translations mode in the app's shared preferences. */
@Singleton
class LocaleRepositoryImpl @Inject constructor(@ApplicationContext context: Context) : LocaleRepository {
    private val preferences = context.getSharedPreferences("locale", Context.MODE_PRIVATE)
    /**
     * The flag is read from preferences only once, at construction, and is false when nothing was
     * stored; later reads come from the flow.
     */
    private val translationsMode = MutableStateFlow(preferences.getBoolean(KEY_TRANSLATIONS_MODE, false))

    override fun isTranslationsModeEnabled(): StateFlow<Boolean> = translationsMode.asStateFlow()

    override fun setTranslationsModeEnabled(enabled: Boolean) {
        // apply writes to disk in the background while the flow changes at once. Setting the
        // current value again emits nothing, because a StateFlow skips equal values.
        preferences.edit().putBoolean(KEY_TRANSLATIONS_MODE, enabled).apply()
        translationsMode.value = enabled
    }

    private companion object {
        const val KEY_TRANSLATIONS_MODE = "translations_mode"
    }
}
