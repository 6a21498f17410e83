/*
 * Checks that a submitted external provisioning URL is held until the EULA is agreed, and that the
 * same URL is not processed twice. The result is read from GuiPreferences.extProvUrl, with the
 * main looper idled after each step.
 */
package cz.dorvezo.softphone.provisioning

import android.os.Looper
import cz.dorvezo.preferences.GuiPreferences
import cz.dorvezo.provisioning.ProvisioningService
import cz.dorvezo.startup.Embryo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GuiSoftphoneProvisioningServiceImplTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun extProvUrlWaitsForTheEulaAndIsProcessedOnce() {
        val preferences = GuiPreferences.instance()
        val provisioning = Embryo.getService(ProvisioningService::class.java)
        val url = "https://provisioning.invalid/a.xml"

        // Before the EULA is agreed, the URL must not reach the preference.
        provisioning.submitExtProvUrl(url)
        idle()
        assertEquals("", preferences.extProvUrl.get())

        // Agreeing to the EULA releases the held URL, which is then stored.
        preferences.eulaAgreed.set(true)
        idle()
        assertEquals(url, preferences.extProvUrl.get())

        // The same URL submitted again is not processed a second time.
        preferences.extProvUrl.set("")
        provisioning.submitExtProvUrl(url)
        idle()
        assertEquals("", preferences.extProvUrl.get())
    }
}
