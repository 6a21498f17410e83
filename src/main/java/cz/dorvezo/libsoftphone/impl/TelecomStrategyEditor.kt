/*
 * Acts as a function on a KeyEditor, storing the given strategy under the default telecom strategy
 * key each time it is invoked.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.preferences.KeyEditor
import cz.dorvezo.libsoftphone.preferences.PreferenceKeys
import cz.dorvezo.libsoftphone.preferences.TelecomStrategyKind

internal class TelecomStrategyEditor(
    private val strategy: TelecomStrategyKind
) : Function1<KeyEditor, Unit> {

    override fun invoke(editor: KeyEditor) {
        editor.setValue(PreferenceKeys.defaultTelecomStrategy, strategy)
    }

}
