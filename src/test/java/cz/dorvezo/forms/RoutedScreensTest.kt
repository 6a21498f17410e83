package cz.dorvezo.forms

import android.app.ActivityManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import com.jakewharton.processphoenix.PhoenixActivity
import cz.dorvezo.ali.Json
import cz.dorvezo.ali.Xml
import cz.dorvezo.android.data.routing.NavigationResultContract
import cz.dorvezo.android.data.routing.routes.Home
import cz.dorvezo.android.data.routing.routes.MessagePreview
import cz.dorvezo.android.data.routing.routes.forms.Account
import cz.dorvezo.android.data.routing.routes.forms.Reset
import cz.dorvezo.android.data.screen.AbstractScreen
import cz.dorvezo.android.data.screen.routing.NavigationResult
import cz.dorvezo.android.data.screen.routing.NavigationResultLauncher
import cz.dorvezo.android.data.screen.routing.Router
import cz.dorvezo.android.data.screen.ui.ScreenActivity
import cz.dorvezo.forms.action.Action
import cz.dorvezo.forms.action.TelecomCheckAction
import cz.dorvezo.forms.widget.Widget
import cz.dorvezo.gui.softphone.R
import cz.dorvezo.libsoftphone.account.AccountXml
import cz.dorvezo.reset.TerminatorImplTest
import cz.dorvezo.softphone.message.handler.MessageHandler
import cz.dorvezo.softphone.telecom.TelecomCheckDialog
import cz.dorvezo.startup.Embryo
import cz.dorvezo.stubs.MessageHandlerStandIn
import cz.dorvezo.stubs.SoftphoneEngine
import java.io.File
import javax.xml.parsers.DocumentBuilderFactory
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The screens the registrar routes to (message preview, cloud account, reset) and the telecom check action. */
@RunWith(RobolectricTestRunner::class)
class RoutedScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Registers for MessagePreview results in onCreate and keeps each one, so a test can assert
     * whether sending succeeded.
     */
    class HomeScreen : AbstractScreen<Home>() {
        val results = mutableListOf<NavigationResult<MessagePreview.Result>>()
        lateinit var preview: NavigationResultLauncher<MessagePreview>

        override fun onCreate(routeData: Home, savedInstanceState: Bundle?) {
            preview = registerForNavigationResult(NavigationResultContract(MessagePreview::class.java, MessagePreview.Result::class.java)) {
                results += it
            }
        }
    }

    private lateinit var home: HomeScreen
    private lateinit var activity: ScreenActivity

    @Before
    fun openHome() {
        // Routes are registered before the activity is built, so its first screen is this
        // HomeScreen. The png mapping lets the png extension resolve to image/png in the shadow
        // MimeTypeMap.
        Router.addRoutes { screen(Home::class) { HomeScreen().also { home = it } } }
        activity = Robolectric.buildActivity(ScreenActivity::class.java).setup().get()
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
    }

    /** Idles the main looper until [done], while the presenter works on its own thread. */
    private fun idleUntil(done: () -> Boolean) {
        // At most 100 rounds of 20 ms, about two seconds. On timeout it returns quietly and leaves
        // the failure to the assertions that follow.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    /**
     * The image view must be visible before send is pressed. Callers then check the results and
     * the sent messages.
     */
    private fun previewAndSend(file: File) {
        val recipients = MessagePreview.RecipientsInfo(listOf("sip:anna@example.invalid", "sip:bob@example.invalid"), emptyList())
        home.preview.launch(MessagePreview(MessagePreview.Content.Media(Uri.fromFile(file).toString()), recipients))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.findViewById<ImageView>(R.id.image_view)!!.visibility)
        activity.findViewById<View>(R.id.send_button)!!.performClick()
        idleUntil { home.results.isNotEmpty() }
    }

    @Test
    fun previewSendsTheImageToEachRecipientOrReportsAnUnreadableFileAndSendsText() {
        // A real 4x4 PNG. The expected attachments are .jpg files of type image/jpeg, so the image
        // reaches the recipients as JPEG.
        val image = File(app.cacheDir, "shared.png")
        image.outputStream().use {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        previewAndSend(image)
        val sent = (Embryo.getService(MessageHandler::class.java) as MessageHandlerStandIn).sentMessages
        // One message per recipient, in the order given, each keyed by the recipient address.
        assertEquals(listOf("sip:anna@example.invalid", "sip:bob@example.invalid"), sent.map { it.streamKey })
        assertTrue(sent.all { it.attachments.single().uri.path!!.endsWith(".jpg") })
        assertEquals(listOf("image/jpeg", "image/jpeg"), sent.map { it.attachments.single().mimeType })
        assertEquals(listOf(NavigationResult.Success(MessagePreview.Result(true))), home.results)

        // Results and sent messages are cleared so the next case is asserted on its own.
        home.results.clear()
        sent.clear()
        // An empty file: nothing can be read from it.
        previewAndSend(File(app.cacheDir, "empty.png").apply { createNewFile() })
        shadowOf(Looper.getMainLooper()).idle()
        // An unreadable attachment is reported by a toast and a false result, and nothing is sent.
        assertEquals("The attachment could not be processed.", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(NavigationResult.Success(MessagePreview.Result(false))), home.results)
        assertEquals(0, sent.size)

        home.results.clear()
        val recipients = MessagePreview.RecipientsInfo(listOf("sip:anna@example.invalid"), emptyList())
        // Text content needs no file and no image view, so only the send button is pressed.
        home.preview.launch(MessagePreview(MessagePreview.Content.Text("see you"), recipients))
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.send_button)!!.performClick()
        idleUntil { home.results.isNotEmpty() }
        assertEquals(listOf("see you"), sent.map { it.text })
        assertEquals(listOf(NavigationResult.Success(MessagePreview.Result(true))), home.results)
    }

    @Test
    fun accountRouteOpensTheCloudAccountScreen() {
        activity.appNavigator.navigateTo { destination(Account()) }
        shadowOf(Looper.getMainLooper()).idle()
        // The engine stand-in has no accounts: the screen says so and closes.
        assertEquals("No accounts", ShadowToast.getTextOfLatestToast())
        // The account screen removed itself, so there is nothing left to pop.
        assertFalse(activity.appNavigator.canPopBackStack())
    }

    /** The text of the dialog shown last, and the dialog. */
    private fun latestDialog(): Pair<String, AlertDialog> {
        // Idles first so that a dialog posted to the main looper has already been shown.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        return dialog.findViewById<TextView>(android.R.id.message)!!.text.toString() to dialog
    }

    @Test
    @Config(application = TerminatorImplTest.DeviceApp::class)
    fun resetFromAnUnfinishedAccountAsksThenWipesAndALogoutDeletesTheAccountsAndRestarts() {
        // One engine account built from an empty account element. With it the account screen stays
        // open, and pressing back leads to the reset offer.
        val account = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse("<account/>".byteInputStream()).documentElement
        SoftphoneEngine.accounts["acc"] = AccountXml(Xml(account), "sip", true)
        // Replacing the whole stack leaves the account screen with no Home beneath it.
        activity.appNavigator.navigateTo {
            destination(Account())
            replaceEntireStack()
        }
        shadowOf(Looper.getMainLooper()).idle()
        activity.onBackPressedDispatcher.onBackPressed()
        val (offer, offerDialog) = latestDialog()
        assertEquals("The account setup is not finished. Reset the app?", offer)
        // In this offer it is the negative button that goes on to reset.
        offerDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // No reset modes are set: a full wipe.
        val (question, questionDialog) = latestDialog()
        assertEquals("Reset the app? All its data will be deleted.", question)
        questionDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A full wipe shows up as the application's user data being cleared through
        // ActivityManager.
        assertTrue(shadowOf(app.getSystemService(ActivityManager::class.java)).isApplicationUserDataCleared)

        // A logout reset asks its own question. Once confirmed, it removes every engine account
        // and restarts the app, which is seen as PhoenixActivity being started.
        activity.appNavigator.navigateTo { destination(Reset(resetKind = Reset.ResetKind.Logout)) }
        val (logout, logoutDialog) = latestDialog()
        assertEquals("Are you sure you want to delete all accounts?", logout)
        logoutDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, SoftphoneEngine.accounts.size)
        assertEquals(PhoenixActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun telecomCheckActionShowsItsDialog() {
        // The controller provides the fragment manager the action uses to show its dialog; value
        // changes are ignored.
        val action = TelecomCheckAction(activity, Json.Dict(emptyMap()))
        action.controller = object : Action.Controller {
            override val fragmentManager: FragmentManager get() = activity.supportFragmentManager
            override fun onValueChanged(key: Any, value: Any?) {}
        }
        action.trigger(object : Widget {})
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog fragment is looked up by its tag, and its dialog must be showing.
        assertTrue((activity.supportFragmentManager.findFragmentByTag(TelecomCheckDialog.TAG) as TelecomCheckDialog).dialog!!.isShowing)
    }
}
