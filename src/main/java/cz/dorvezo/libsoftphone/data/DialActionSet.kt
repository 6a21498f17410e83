package cz.dorvezo.libsoftphone.data

import cz.dorvezo.ali.JNI

/**
 * The dial action to use for each action scope ("" is the default scope).
 */
class DialActionSet @JNI constructor(private val actions: Map<String, DialAction>) {
    /**
     * The action for [scope], or the default scope's action when [scope] has none.
     */
    fun dialActionForScope(scope: String): DialAction? = actions[scope] ?: actions[""]
}
