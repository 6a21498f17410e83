/*
 * Checks that tel links handed to DeeplinkActivity lead to Home. A view link routes to Home's
 * keypad with the number, replaces the whole back stack and finishes the link activity. A call
 * link with a dial action is followed through ScreenActivity on the full app with the SDK started,
 * until the engine reports one call.
 */
package cz.dorvezo.deeplink

import android.content.Intent
import android.net.Uri
import cz.dorvezo.android.data.routing.routes.Home
import cz.dorvezo.android.data.screen.routing.Router
import cz.dorvezo.android.data.screen.ui.ScreenActivity
import cz.dorvezo.libsoftphone.impl.AppLibsoftphone
import cz.dorvezo.libsoftphone.impl.addEngineAccounts
import cz.dorvezo.libsoftphone.impl.await
import cz.dorvezo.libsoftphone.impl.startAppWithSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import poc.bunnings.com.android.App

@RunWith(RobolectricTestRunner::class)
class GuiSoftphoneDeeplinkServiceImplTest {

    @Test
    fun aTelLinkOpensHomesKeypadWithTheNumber() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("tel:+420123456789"))
        val activity = Robolectric.buildActivity(DeeplinkActivity::class.java, link).create().get()

        // The started intent carries the navigation request, which Router decodes using the test's
        // class loader.
        val opened = shadowOf(activity).nextStartedActivity
        val request = Router.getNavigationRequest(opened, javaClass.classLoader!!)!!
        assertEquals(listOf(Home.dialPhoneNumber("+420123456789", null)), request.destinations.map { it.route })
        assertTrue(request.navOptions.replaceEntireStack)
        assertTrue(activity.isFinishing)
    }

    @Test
    @Config(application = App::class)
    @LazyApplication(LazyApplication.LazyLoad.ON)
    fun aTelCallLinkWithADialActionOpensHomeWhichDialsTheNumber() {
        // This test runs on the full application, loaded lazily, and starts the SDK with one
        // account before the link is opened.
        startAppWithSdk()
        addEngineAccounts("Work")
        val link = Intent(Intent.ACTION_CALL, Uri.parse("tel:+420123456789?dialAction=voiceCall"))
        val opened = shadowOf(Robolectric.buildActivity(DeeplinkActivity::class.java, link).create().get()).nextStartedActivity
        Robolectric.buildActivity(ScreenActivity::class.java, opened).setup()
        // await keeps trying until the call repository holds exactly one call.
        val call = await { checkNotNull(AppLibsoftphone.instance).callRepository.calls.value.singleOrNull() }
        // The query part is not part of the dialed number, and the call is expected on account id
        // 1, the one account added.
        assertEquals("+420123456789" to "1", call.uri.schemeSpecificPart to call.accountId)
    }
}
