/*
 * Configures the cloud build's setup wizard by adding a calendar-permission step and choosing
 * whether to show a EULA screen, and which one.
 */
package cz.dorvezo.cloudsoftphone.wizard

import android.text.TextUtils
import cz.dorvezo.libsoftphone.preferences.AndroidPreferencesRepository
import cz.dorvezo.preferences.GuiPreferences
import cz.dorvezo.util.Util
import cz.dorvezo.wizard.GuiSoftphoneWizardFragmentServiceImpl
import cz.dorvezo.wizard.fragment.EulaFragmentBase

class CloudphoneWizardFragmentServiceImpl(
    preferencesRepository: AndroidPreferencesRepository,
) : GuiSoftphoneWizardFragmentServiceImpl(preferencesRepository) {
    init {
        mFragmentFactories.lazyFragment("CalendarPermission") { CalendarPermissionFragment() }
    }

    override fun newEulaFragmentInstance(): EulaFragmentBase? {
        // With no EULA URL configured, agreement is recorded as given and null skips the EULA
        // step.
        if (TextUtils.isEmpty(GuiPreferences.instance().eulaUrl.get())) {
            GuiPreferences.instance().eulaAgreed.set(true)
            return null
        }
        return when {
            // Without a WebView, null is returned and, unlike the empty-URL case, eulaAgreed is
            // left unchanged.
            !Util.isWebViewAvailable(this) -> null
            else -> CloudEulaFragment()
        }
    }
}
