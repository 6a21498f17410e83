/*
 * Stores the quick dial entries as one JSON list in private shared preferences and mirrors them in
 * a StateFlow that observers collect.
 */
package cz.dorvezo.android.reactive.softphone.repository

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/** The quick dial entries the quick dial tab lists. */
interface QuickDialRepository {
    /** One entry: whom it dials ([number]) and from which account (the default one without [accountId]). */
    @Serializable
    data class QuickDial(val id: String, val name: String, val number: String, val accountId: String?)

    val quickDials: StateFlow<List<QuickDial>>

    /** Adds [quickDial], or replaces the entry of its id. */
    fun save(quickDial: QuickDial)
}

/** Keeps the entries in the app's shared preferences. */
@Singleton
class QuickDialRepositoryImpl @Inject constructor(@ApplicationContext context: Context) : QuickDialRepository {
    private val preferences = context.getSharedPreferences("quick_dial", Context.MODE_PRIVATE)
    /**
     * Loaded once at construction; when nothing is stored, the list starts empty.
     */
    private val entries = MutableStateFlow(
        preferences.getString(KEY_ENTRIES, null)?.let { Json.decodeFromString<List<QuickDialRepository.QuickDial>>(it) }.orEmpty()
    )

    override val quickDials: StateFlow<List<QuickDialRepository.QuickDial>> = entries.asStateFlow()

    override fun save(quickDial: QuickDialRepository.QuickDial) {
        // An existing id is replaced in place and keeps its position, while a new id is appended.
        // Saving a, b and then a again gives [a', b]. update reruns the function if the list
        // changes meanwhile.
        entries.update { list ->
            if (list.any { it.id == quickDial.id }) list.map { if (it.id == quickDial.id) quickDial else it } else list + quickDial
        }
        // Persists the whole list after the update, serialised from the flow's current value.
        preferences.edit().putString(KEY_ENTRIES, Json.encodeToString(entries.value)).apply()
    }

    private companion object {
        const val KEY_ENTRIES = "entries"
    }
}
