/*
 * Suspending entry point that batches preference writes through a KeyEditor receiver block.
 */
package cz.dorvezo.libsoftphone.preferences

/**
 * Writes preference values; all edits of one block are sent together.
 */
interface AndroidPreferencesController {
    suspend fun edit(fn: KeyEditor.() -> Unit)
}
