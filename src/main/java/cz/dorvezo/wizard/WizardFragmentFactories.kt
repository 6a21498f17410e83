/*
 * Registers wizard pages as lazily built fragments in insertion order.
 */
package cz.dorvezo.wizard

import androidx.fragment.app.Fragment

/** The setup wizard's pages by name, each created only when it is first needed. */
class WizardFragmentFactories {
    private val fragments = LinkedHashMap<String, Lazy<Fragment>>()

    fun lazyFragment(name: String, factory: () -> Fragment) {
        // A repeated name replaces the factory but keeps its first position.
        fragments[name] = lazy(factory)
    }
}
