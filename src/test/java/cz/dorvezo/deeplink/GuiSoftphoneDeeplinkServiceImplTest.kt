package cz.dorvezo.deeplink

import android.content.Intent
import android.net.Uri
import cz.dorvezo.android.data.routing.routes.Home
import cz.dorvezo.android.data.screen.routing.Router
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GuiSoftphoneDeeplinkServiceImplTest {

    @Test
    fun aTelLinkOpensHomesKeypadWithTheNumber() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("tel:+420123456789"))
        val activity = Robolectric.buildActivity(DeeplinkActivity::class.java, link).create().get()

        val opened = shadowOf(activity).nextStartedActivity
        val request = Router.getNavigationRequest(opened, javaClass.classLoader!!)!!
        assertEquals(listOf(Home.dialPhoneNumber("+420123456789", null)), request.destinations.map { it.route })
        assertTrue(request.navOptions.replaceEntireStack)
        assertTrue(activity.isFinishing)
    }
}
