package cz.dorvezo.cloudsoftphone.wizard

import cz.dorvezo.wizard.fragment.EulaFragmentBase

/** The cloud flavour's EULA page, shown when an EULA URL is configured and a WebView is available. */
class CloudEulaFragment : EulaFragmentBase()
