/*
 * Batches preference edits: edit runs the caller's block on a fresh PreferenceEditorImpl, then
 * sends all collected key changes to the preferences JNI in one send.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.preferences.AndroidPreferencesController
import cz.dorvezo.libsoftphone.preferences.KeyEditor
import cz.dorvezo.libsoftphone.preferences.PreferencesJni

internal class AndroidPreferencesControllerImpl(private val jni: PreferencesJni) : AndroidPreferencesController {
    override suspend fun edit(fn: KeyEditor.() -> Unit) {
        jni.setKeysValues.send(PreferenceEditorImpl().apply(fn).changedKeys)
    }
}
