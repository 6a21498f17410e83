package cz.dorvezo.forms

import android.content.Intent
import android.os.Looper
import android.telecom.TelecomManager
import cz.dorvezo.ali.Json
import cz.dorvezo.android.data.routing.routes.SmartLinkBounce
import cz.dorvezo.android.data.routing.routes.Home
import cz.dorvezo.android.data.screen.AbstractScreen
import cz.dorvezo.android.data.screen.R
import cz.dorvezo.android.data.screen.ui.ScreenActivity
import cz.dorvezo.android.data.screen.ui.ScreenFragment
import cz.dorvezo.deeplink.SmartLinkBounceScreen
import cz.dorvezo.android.data.screen.routing.Router
import cz.dorvezo.forms.action.DorvezoPolicyAction
import cz.dorvezo.forms.action.ManageCallingAccountsAction
import cz.dorvezo.forms.widget.Widget
import cz.dorvezo.libsoftphone.internal.service.SmartLinkService
import cz.dorvezo.startup.Embryo
import cz.dorvezo.stubs.SmartLinkServiceStandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FormsScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * An empty widget, since the actions here are triggered without any widget state.
     */
    private val widget = object : Widget {}

    @Test
    fun formsActionsStartTheirIntentOrSayTheLinkIsMissing() {
        ManageCallingAccountsAction(app, Json.Dict(emptyMap())).trigger(widget)
        assertEquals(TelecomManager.ACTION_CHANGE_PHONE_ACCOUNTS, shadowOf(app).nextStartedActivity.action)

        // This build sets no privacy policy link.
        DorvezoPolicyAction(app, Json.Dict(emptyMap())).trigger(widget)
        // The toast is posted to the main looper, so the looper is idled before the toast text is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("The privacy policy is not available.", ShadowToast.getTextOfLatestToast())
        // The earlier intent was already taken from the queue, so null here means the policy
        // action started nothing.
        assertEquals(null, shadowOf(app).nextStartedActivity as Intent?)
    }

    @Test
    fun smartLinkRouteHandsTheLinkOnAndFinishes() {
        Router.addRoutes {
            screen(Home::class) { object : AbstractScreen<Home>() {} }
            screen(SmartLinkBounce::class) { SmartLinkBounceScreen() }
        }
        val activity = Robolectric.buildActivity(ScreenActivity::class.java).setup().get()
        activity.appNavigator.navigateTo { destination(SmartLinkBounce("https://example.invalid/link")) }
        shadowOf(Looper.getMainLooper()).idle()
        val service = Embryo.getService(SmartLinkService::class.java) as SmartLinkServiceStandIn
        assertEquals(listOf("https://example.invalid/link"), service.processedLinks)
        // The bounce screen finished, so Home is shown again.
        val host = activity.supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment)!!
        // The primary navigation fragment of the nav host is the screen shown on top.
        assertEquals(Home(), (host.childFragmentManager.primaryNavigationFragment as ScreenFragment).navigationTarget?.route)
    }
}
