/*
 * Keeps one preview lambda that draws a single contacts section header.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.contacts.tab.composable

import androidx.compose.runtime.Composable
import cz.dorvezo.android.reactive.softphone.repository.ContactsRepository

@Suppress("ClassName")
object ContactsSectionHeaderComposableSingletons {

    /**
     * Section "A" uses IntRange(0, 0), which covers index 0 only.
     */
    internal val sectionHeaderPreview: @Composable () -> Unit = {
        ContactsSectionHeader(section = ContactsRepository.ContactSection("A", IntRange(0, 0)))
    }
}
