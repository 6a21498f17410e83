/*
 * Models the rows of the person info page as a sealed hierarchy: a header row, and labelled rows
 * whose kind tells the screen whether a click does anything. Only PhoneNumber and Ringtone carry a
 * click; the other labelled kinds inherit a null onClick.
 */
package cz.dorvezo.android.reactive.softphone.screen.person.data

import cz.dorvezo.android.reactive.softphone.compose.theme.ImageDescriptor
import cz.dorvezo.libsoftphone.data.TranslationRequest

/** One row of a person's info page. */
sealed interface PersonInfoEntry {
    /**
     * endIcon defaults to null, so a header needs no icon.
     */
    data class Header(val title: TranslationRequest, val content: TranslationRequest, val endIcon: ImageDescriptor? = null) : PersonInfoEntry

    /** A labelled value; the clickable kinds carry [onClick]. */
    sealed interface Labelled : PersonInfoEntry {
        val label: TranslationRequest
        val content: TranslationRequest
        /**
         * Defaults to null; the clickable kinds override it with a non-null lambda, which Kotlin
         * allows because a non-null type narrows the nullable one.
         */
        val onClick: (() -> Unit)? get() = null
    }

    /**
     * Here onClick is required, so a phone row can never be built without an action.
     */
    data class PhoneNumber(override val label: TranslationRequest, override val content: TranslationRequest, override val onClick: () -> Unit) : Labelled
    data class Ringtone(override val label: TranslationRequest, override val content: TranslationRequest, override val onClick: () -> Unit) : Labelled
    data class Birthday(override val label: TranslationRequest, override val content: TranslationRequest) : Labelled
    data class Address(override val label: TranslationRequest, override val content: TranslationRequest) : Labelled
    data class Notes(override val label: TranslationRequest, override val content: TranslationRequest) : Labelled
}
