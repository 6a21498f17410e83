/*
 * Robolectric tests that boot the real App and check what its startup leaves behind. They cover
 * four things: each lifecycle stage logged once and in order, ending at Ready; the message routes,
 * theme colours and tracking service being registered; the engine's compose-message callback
 * opening a conversation; and the open-URL callback opening a link or reporting failure. The
 * application loads lazily, so each test's first getApplication call is what creates App and runs
 * its startup. That call comes after the @Before hook has installed the test key store. The tests
 * read shared singletons (Embryo, Router, SDKServices, SoftphoneEngine) rather than anything they
 * build themselves.
 */
package cz.dorvezo.startup

import android.content.ComponentName
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import cz.dorvezo.ali.AndroidUtil
import cz.dorvezo.ali.TestAndroidKeyStore
import cz.dorvezo.android.data.routing.routes.MessageDetails
import cz.dorvezo.android.data.routing.routes.MessagePreview
import cz.dorvezo.android.data.screen.R
import cz.dorvezo.android.data.screen.routing.Router
import cz.dorvezo.android.data.screen.ui.ScreenActivity
import cz.dorvezo.android.data.screen.ui.ScreenFragment
import cz.dorvezo.android.reactive.softphone.repository.data.theme.Theme
import cz.dorvezo.libsoftphone.event.CallEvent
import cz.dorvezo.libsoftphone.event.CallObjectId
import cz.dorvezo.libsoftphone.event.RemoteUser
import cz.dorvezo.libsoftphone.event.Timestamp
import cz.dorvezo.libsoftphone.support.SDKServices
import cz.dorvezo.libsoftphone.tracking.TrackingService
import cz.dorvezo.softphone.app.GuiSoftphoneObserverRegistrar
import cz.dorvezo.softphone.message.PreviewActivity
import cz.dorvezo.softphone.tracking.SoftphoneTrackingImpl
import cz.dorvezo.stubs.SoftphoneEngine
import dagger.hilt.android.EntryPointAccessors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLog
import poc.bunnings.com.android.App

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StartupTest {
    /** The SDK stage needs the platform key store, which Robolectric lacks. */
    @Before
    fun installKeyStore() = TestAndroidKeyStore.install()

    @Test
    fun appOnCreateRunsEveryStageInOrder() {
        // The first getApplication call creates App and runs its onCreate startup, so the startup
        // log read on the next line is already complete.
        val app = RuntimeEnvironment.getApplication()
        // Only the startup handler's "Reached <state>" messages count; other messages under that
        // tag are dropped, and the ones kept stay in the order they were logged.
        val reached = ShadowLog.getLogsForTag(StartupHandler.TAG).map { it.msg }.filter { it.startsWith("Reached ") }
        // Every state but the first is expected exactly once, in declaration order: if the entries
        // were A, B, C, the log must read exactly "Reached B", "Reached C", so a skipped, repeated
        // or reordered stage fails the test.
        assertEquals(StartupLifecycle.State.entries.drop(1).map { "Reached $it" }, reached)
        assertEquals(StartupLifecycle.State.Ready, Embryo.startupHandler.lifecycle.state)
        // A later request for a stage already reached runs nothing again.
        assertFalse(Embryo.startupHandler.tryLifecycleUpgrade(StartupLifecycle.State.Ready, ComponentName(app, App::class.java)))
    }

    @Test
    fun registrarObserverRegistersRoutesThemeAndTracking() {
        val app = RuntimeEnvironment.getApplication()
        // The route's content barely matters here; only which screen the registry's factory builds
        // for it is checked.
        val route = MessagePreview(MessagePreview.Content.Text("hi"), MessagePreview.RecipientsInfo(emptyList(), emptyList()))
        // The factory found for the route is invoked with no arguments and must build a
        // PreviewActivity, which holds only if the route was registered during startup.
        assertTrue(Router.screenDestinationsRegistry.getScreenFactoryForRoute(route)() is PreviewActivity)

        // The entry point gives the theme repository from the application's Hilt component without
        // injecting into a test class.
        val entryPoint = EntryPointAccessors.fromApplication(
            app, GuiSoftphoneObserverRegistrar.SoftphoneStartupObserver.GuiSoftphoneScreenEntryPoint::class.java)
        // Color.rgb(0x00, 0x7f, 0xff) packs to the opaque ARGB int 0xFF007FFF; the LiveData's
        // value is read at once, so it must already be set, since an unset LiveData gives null.
        assertEquals(Color.rgb(0x00, 0x7f, 0xff), entryPoint.getThemeRepository().getColorLiveData(Theme.Colors.ContactSmart).value)

        var tracking: Any? = null
        // The assertion needs the callback to run before notifyServicesReady returns; were it only
        // queued, tracking would still be null at the check below. The returned handle is disposed
        // straight away.
        SDKServices.notifyServicesReady { tracking = it[TrackingService::class.java] }.dispose()
        assertTrue(tracking is SoftphoneTrackingImpl)
    }

    @Test
    fun anEngineCallOfComposeMessageToOpensTheRecipientsConversation() {
        val app = RuntimeEnvironment.getApplication()
        // setup() drives the launcher, built from the package's launch intent, through create,
        // start and resume, so its navigation host exists before the engine call.
        val launcher = Robolectric.buildActivity(ScreenActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        // Event id 7 at 1000 ms on account "acc" with one remote user, Alice; the assertion below
        // expects her URI as the conversation that opens.
        val call = CallEvent(
            7L, Timestamp(1_000L), "acc", null, listOf(RemoteUser("sip:alice@example.com", "Alice")), emptyMap(),
            CallObjectId.createRandom(), 1, "",
        )

        // Calls the app's callbacks as the engine would. appInterface is set through
        // Instance.setAppInterface, and the !! throws if it never was.
        SoftphoneEngine.appInterface!!.composeMessageTo(call)

        // Robolectric holds main-looper tasks until the looper is idled; this runs whatever the
        // call posted, so the navigation read below reflects it.
        shadowOf(Looper.getMainLooper()).idle()
        // The current screen is the primary navigation fragment of the nav host's child manager;
        // its route must be the recipient's message details with the keyboard shown.
        val host = launcher.supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment)!!
        assertEquals(
            MessageDetails(uri = "sip:alice@example.com", keyboardShown = true),
            (host.childFragmentManager.primaryNavigationFragment as ScreenFragment).navigationTarget?.route,
        )
    }

    @Test
    fun anEngineCallOfOpenUrlOpensTheLinkOrSaysNoAppCan() {
        val app = RuntimeEnvironment.getApplication()
        // The SDK keeps the application of its first start in this process; this test's is another.
        AndroidUtil.setContext(app)
        // By default Robolectric starts any intent without resolving it, so the first call must
        // report success and record the intent it started.
        assertTrue(SoftphoneEngine.appInterface!!.openUrl("https://example.com/help"))
        // nextStartedActivity takes the recorded intent off the queue; its data must equal the
        // parsed link.
        assertEquals(Uri.parse("https://example.com/help"), shadowOf(app).nextStartedActivity.data)
        // From here on, startActivity throws ActivityNotFoundException when no activity resolves
        // the intent, and none does for this link, so the second openUrl must report false.
        shadowOf(app).checkActivities(true)
        assertFalse(SoftphoneEngine.appInterface!!.openUrl("https://example.com/help"))
    }
}
