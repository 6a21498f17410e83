package cz.dorvezo.wizard.fragment

import androidx.fragment.app.Fragment

/** Base of the setup wizard's EULA page; each flavour provides its own. */
abstract class EulaFragmentBase : Fragment()
