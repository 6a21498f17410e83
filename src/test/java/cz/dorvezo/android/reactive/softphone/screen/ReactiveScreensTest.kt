/*
 * Drives the app's Compose screens end to end under Robolectric. Each test registers routes or
 * starts the launcher activity and reaches a screen through the router or navigator. It then reads
 * the screen's semantics tree, clicks or types into nodes, and checks the route shown, the results
 * delivered and the state left in SoftphoneEngine, ProvisioningServerStandIn and
 * SupportServerStandIn. Semantics are read by finding the Compose root under a window's decor
 * view, forcing layout and flattening the unmerged tree, always after half a second of main-looper
 * time. Router, SoftphoneEngine and the main looper are shared across the process, so tests reset
 * what they read and each one ends with its pending frames run.
 */
package cz.dorvezo.android.reactive.softphone.screen

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Contacts
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.activity.ComponentDialog
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import cz.dorvezo.ali.Log
import cz.dorvezo.ali.Xml
import cz.dorvezo.android.data.routing.routes.AccountsFilter
import cz.dorvezo.android.data.routing.routes.DebugSettings
import cz.dorvezo.android.data.routing.routes.Details
import cz.dorvezo.android.data.routing.routes.ErrorDialogResult
import cz.dorvezo.android.data.routing.routes.Home
import cz.dorvezo.android.data.routing.routes.PersonDetailsRequest
import cz.dorvezo.android.data.routing.routes.PhoneNumber
import cz.dorvezo.android.data.routing.routes.ReactiveRoutes
import cz.dorvezo.android.data.routing.routes.Routes
import cz.dorvezo.android.data.screen.AbstractScreen
import cz.dorvezo.android.data.screen.R
import cz.dorvezo.android.data.screen.routing.AppNavigator
import cz.dorvezo.android.data.screen.routing.NavigationRequest
import cz.dorvezo.android.data.screen.routing.NavigationResult
import cz.dorvezo.android.data.screen.routing.NavigationResultLauncher
import cz.dorvezo.android.data.screen.routing.Router
import cz.dorvezo.android.data.screen.ui.ScreenActivity
import cz.dorvezo.android.data.screen.ui.ScreenFragment
import cz.dorvezo.android.reactive.softphone.repository.ContactsRepository
import cz.dorvezo.android.reactive.softphone.repository.ContactsRepository.ContactSection
import cz.dorvezo.android.reactive.softphone.repository.ContactsRepositoryImpl
import cz.dorvezo.android.reactive.softphone.repository.QuickDialRepositoryImpl
import cz.dorvezo.android.reactive.softphone.screen.home.contacts.tab.viewmodel.ContactsViewModel
import cz.dorvezo.android.reactive.softphone.screen.main.navigation.reactiveGraphs
import cz.dorvezo.app.Tab
import cz.dorvezo.libsoftphone.account.AccountXml
import cz.dorvezo.libsoftphone.data.Call
import cz.dorvezo.libsoftphone.data.DialAction
import cz.dorvezo.libsoftphone.data.TranslationRequest
import cz.dorvezo.libsoftphone.event.CallEvent
import cz.dorvezo.libsoftphone.event.CallObjectId
import cz.dorvezo.libsoftphone.event.RemoteUser
import cz.dorvezo.libsoftphone.event.Timestamp
import cz.dorvezo.libsoftphone.impl.AppLibsoftphone
import cz.dorvezo.libsoftphone.impl.addEngineAccounts
import cz.dorvezo.libsoftphone.impl.await
import cz.dorvezo.libsoftphone.impl.startAppWithSdk
import cz.dorvezo.libsoftphone.telecom.CallDirection
import cz.dorvezo.softphone.notification.impl.NotificationIntentFactory
import cz.dorvezo.stubs.ProvisioningServerStandIn
import cz.dorvezo.stubs.SoftphoneEngine
import cz.dorvezo.stubs.SupportServerStandIn
import java.io.File
import java.io.StringReader
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import javax.xml.parsers.DocumentBuilderFactory
import kotlin.math.sin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.fakes.RoboCursor
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.xml.sax.InputSource
import poc.bunnings.com.android.App

/**
 * Robolectric runs each test on a paused main looper, so posted navigation, dialogs and
 * recomposition only happen when idle() or a helper that calls it advances the looper.
 */
@RunWith(RobolectricTestRunner::class)
class ReactiveScreensTest {

    /** The legacy Home, here a screen asking the composable routes for results. */
    class Caller : AbstractScreen<Home>() {
        /**
         * Results from both launchers land here in arrival order, so a test can assert the whole
         * sequence, including a later Cancel.
         */
        val results = mutableListOf<NavigationResult<*>>()
        /**
         * Both launchers are set only in onCreate; touching them before the Home screen is created
         * throws UninitializedPropertyAccessException.
         */
        lateinit var errorDialog: NavigationResultLauncher<ReactiveRoutes.Login.ErrorDialog>
        lateinit var accountPicker: NavigationResultLauncher<ReactiveRoutes.AccountPicker>

        override fun onCreate(routeData: Home, savedInstanceState: Bundle?) {
            // Registration happens in onCreate, which runs during launch's setup(), so both
            // launchers exist before any test fires them.
            errorDialog = registerForNavigationResult(ReactiveRoutes.Login.ErrorDialog.contract) { results += it }
            accountPicker = registerForNavigationResult(ReactiveRoutes.AccountPicker.contract) { results += it }
        }
    }

    /**
     * The Home factory in launch reassigns this each time it builds a screen, so it always holds
     * the latest Caller; tests that never show Home leave it unset.
     */
    private lateinit var caller: Caller

    /**
     * Adds the reactive graphs plus a Home route that builds a Caller, then starts ScreenActivity
     * on an intent targeting route and drives it through create, start and resume; the default of
     * Home makes sure the Caller exists.
     */
    private fun launch(route: Routes = Home()): ScreenActivity {
        Router.addRoutes {
            reactiveGraphs()
            screen(Home::class) { Caller().also { caller = it } }
        }
        // The router builds a navigation request, and .intent unwraps the Android Intent that
        // buildActivity needs.
        val intent = Router.createIntent(RuntimeEnvironment.getApplication()) { destination(route) }.intent
        return Robolectric.buildActivity(ScreenActivity::class.java, intent).setup().get()
    }

    /**
     * Grants READ_CONTACTS and gives the content resolver a cursor of id and primary display-name
     * columns for the contacts URI, one row per pair; for example "9" to "Bob Brown" gives the
     * single row 9, Bob Brown.
     */
    private fun givenAddressBook(vararg contacts: Pair<String, String>) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        shadowOf(app.contentResolver).setCursor(ContactsContract.Contacts.CONTENT_URI, RoboCursor().apply {
            setColumnNames(listOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME_PRIMARY))
            setResults(contacts.map { arrayOf<Any>(it.first, it.second) }.toTypedArray())
        })
    }

    /**
     * Runs the main-looper tasks due within the next 500 ms of simulated time, letting posted
     * navigation, dialogs and main-dispatcher coroutines settle; the node and route readers below
     * call it first.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    // Compose's main dispatcher outlives a test: a frame it asked for and Robolectric dropped at the
    // test's end would leave it waiting for that frame, and the next test's screens would never
    // recompose. So each test ends with its frames run.
    @After
    fun runPendingFrames() = idle()

    /**
     * Screens and dialogs are read the same way, through the Compose root in their window.
     */
    private fun ScreenActivity.nodes(): List<SemanticsNode> = window.nodes()

    /**
     * Reads the most recently shown dialog, so if the expected dialog never opened, an older one
     * is read instead.
     */
    private fun dialogNodes(): List<SemanticsNode> = ShadowDialog.getLatestDialog().window!!.nodes()

    @OptIn(ExperimentalComposeUiApi::class)
    private fun Window.nodes(): List<SemanticsNode> {
        // Idling first makes the tree reflect the latest state before it is read.
        idle()
        // Throws when the window holds no Compose root.
        val root = findRoot(decorView)!!
        // Compose lays out changes inside a screen when it draws, which Robolectric does not do.
        root.measureAndLayoutForTest()
        // The unmerged tree keeps each text as its own node, which is why click() may need the
        // parent's action.
        return root.semanticsOwner.unmergedRootSemanticsNode.flatten()
    }

    /**
     * Reads the route of the screen the navigation host currently shows, through the primary
     * navigation fragment of the host fragment's child manager; returns null when that
     * ScreenFragment has no target.
     */
    private fun ScreenActivity.shownRoute(): Routes? {
        idle()
        val host = supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment)!!
        return (host.childFragmentManager.primaryNavigationFragment as ScreenFragment).navigationTarget?.route
    }

    /**
     * Searches the views depth first, a view before its children and children in index order, for
     * the first one implementing ViewRootForTest; returns null when there is none.
     */
    private fun findRoot(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findRoot(group.getChildAt(it)) } }

    /**
     * Pre-order flattening puts a node before its descendants, so first and last over the list
     * follow tree order.
     */
    private fun SemanticsNode.flatten(): List<SemanticsNode> = listOf(this) + children.flatMap { it.flatten() }

    /**
     * Returns the first node whose Text list holds an exact match, or null, so tests use it both
     * to check that a text is present and that it is absent.
     */
    private fun List<SemanticsNode>.withText(text: String) =
        firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }

    /**
     * A text node usually has no click action of its own, because the clickable row or button is
     * its parent; its own OnClick is used when present, otherwise the parent's, and this throws
     * when neither has one.
     */
    private fun SemanticsNode.click() = (config.getOrNull(SemanticsActions.OnClick) ?: parent!!.config[SemanticsActions.OnClick]).action!!.invoke()

    /**
     * Unlike withText, this throws when no node matches; the description must equal one of the
     * node's descriptions.
     */
    private fun List<SemanticsNode>.withDescription(description: String) =
        first { node -> description in node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }

    /**
     * Text fields are the nodes accepting SetText, in tree order, so indexes 0 and 1 follow their
     * order on screen.
     */
    private fun List<SemanticsNode>.textFields() = filter { SemanticsActions.SetText in it.config }

    /**
     * Replaces the field's whole text through the SetText action rather than by key events.
     */
    private fun SemanticsNode.type(text: String) = config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))

    /** The app's launcher screen, the app started with its SDK on the engine stand-in with two accounts. */
    private fun startFromLauncher(): ActivityController<ScreenActivity> {
        // The app and its SDK start before the accounts are added, so the accounts reach the
        // running engine; the package's launcher intent then opens the activity.
        val app = startAppWithSdk()
        addEngineAccounts("Work", "Home")
        return Robolectric.buildActivity(ScreenActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
    }

    /**
     * Runs with the app's own App class, loaded lazily, so the application is created when
     * startFromLauncher first asks for it.
     */
    @Test
    @Config(application = App::class)
    @LazyApplication(LazyApplication.LazyLoad.ON)
    fun launcherShowsHomeWhoseKeypadAndCallBackDialThroughTheEngine() {
        val controller = startFromLauncher()
        val activity = controller.get()
        // Each tab label must be present, and the label serves as the failure message.
        listOf("keypad", "history", "contacts", "quickdial", "messages").forEach { assertNotNull(it, activity.nodes().withText(it)) }
        // The last Button-role node in tree order is taken as the call key; as a local function it
        // is looked up afresh after every recomposition.
        fun callKey() = activity.nodes().last { it.config.getOrNull(SemanticsProperties.Role) == Role.Button }
        callKey().click()
        // Digit keys are the nodes with a long-click action; clicking indexes 0, 4 and 10 types 1,
        // 5 and 0, giving the 150 asserted next.
        val keys = activity.nodes().filter { SemanticsActions.OnLongClick in it.config }
        listOf(0, 4, 10).forEach { keys[it].click() }
        assertNotNull(activity.nodes().withText("150"))
        // This press dials 150, the first of the two calls awaited below.
        callKey().click()

        // The missed call's "Call back" opens Home on the keypad with the number and dials it.
        val app = RuntimeEnvironment.getApplication()
        // newIntent hands the notification's intent to the activity that is already running.
        controller.newIntent(NotificationIntentFactory.getIntentForHomeActivityWithPhoneNumber(app, "sip:bob@example.com", DialAction.VOICE_CALL).intent)
        val calls = checkNotNull(AppLibsoftphone.instance).callRepository.calls
        assertEquals(listOf("150", "bob@example.com"), await { calls.value.takeIf { it.size == 2 } }.map { it.uri.schemeSpecificPart })
        assertEquals(CallDirection.Outgoing, calls.value.last().direction)

        // A notification naming a tab opens Home on it.
        controller.newIntent(NotificationIntentFactory.getIntentForHomeActivity(app, Tab.MESSAGES).intent)
        // single fails unless exactly one node is Selected, so this also checks that no other tab
        // stays selected.
        val selected = activity.nodes().single { it.config.getOrNull(SemanticsProperties.Selected) == true }
        // The label is looked up inside the selected node's subtree, because the Selected flag
        // sits on the tab rather than on its text.
        assertNotNull(selected.flatten().withText("messages"))
    }

    @Test
    fun loginErrorDialogsShowTheirTextsAndShareLogs() {
        // Starting on Home gives the Caller whose launchers open the dialogs.
        val activity = launch()
        caller.errorDialog.launch(ReactiveRoutes.Login.ErrorDialog.Generic(TranslationRequest.raw("Provisioning failed")))
        // Idling lets the launched dialog show before its window is read.
        idle()
        assertNotNull(dialogNodes().withText("Error"))
        assertNotNull(dialogNodes().withText("Provisioning failed"))
        dialogNodes().withText("Share logs")!!.click()
        // The dialog closes and leaves Home in place.
        assertEquals(Home(), activity.shownRoute())
        assertEquals(listOf(NavigationResult.Success(ErrorDialogResult.SHARE_LOGS)), caller.results)

        caller.errorDialog.launch(ReactiveRoutes.Login.ErrorDialog.CertificateError("sip.example.org", "ab:cd"))
        idle()
        assertNotNull(dialogNodes().withText("The certificate of sip.example.org is not valid. Do you want to trust it?"))
        dialogNodes().withText("Trust")!!.click()
        // last() is needed because results still holds SHARE_LOGS from the first dialog.
        assertEquals(NavigationResult.Success(ErrorDialogResult.TRUST_DOMAIN), caller.results.last())
    }

    @Test
    fun accountPickerReturnsTheChosenAccountOrCancel() {
        // Accounts are added before launch so the picker lists them when it opens.
        addEngineAccounts("Work", "Home")
        launch()
        caller.accountPicker.launch(ReactiveRoutes.AccountPicker(AccountsFilter.All, "1"))
        idle()
        assertNotNull(dialogNodes().withText("Work"))
        // This click produces the Success("2") at the head of the final assertion.
        dialogNodes().withText("Home")!!.click()
        idle()
        caller.accountPicker.launch(ReactiveRoutes.AccountPicker(AccountsFilter.All, "1"))
        idle()
        // Back on the dialog's own dispatcher dismisses it without a choice, which reaches results
        // as Cancel.
        ShadowDialog.getLatestDialog().let { it as ComponentDialog }.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(listOf(NavigationResult.Success("2"), NavigationResult.Cancel), caller.results)
    }

    @Test
    fun debugMenuTogglesTranslationsMode() {
        val activity = launch(DebugSettings.Menu)
        // The first node with a toggle state is taken as the switch; it is read again after each
        // click because recomposition replaces the nodes.
        fun switch() = activity.nodes().first { SemanticsProperties.ToggleableState in it.config }
        assertEquals(ToggleableState.Off, switch().config[SemanticsProperties.ToggleableState])
        switch().click()
        assertEquals(ToggleableState.On, switch().config[SemanticsProperties.ToggleableState])
        switch().click()
        assertEquals(ToggleableState.Off, switch().config[SemanticsProperties.ToggleableState])
    }

    @Test
    fun wizardShowsItsStepsAndReachesHomeAfterTheLast() {
        val activity = launch(ReactiveRoutes.WizardSetup)
        // Clicks the last node with the step's exact text, so a later node wins when the text
        // appears twice, then answers the permission request the click raised with a denial.
        fun goThrough(step: String) {
            activity.nodes().last { it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { text -> text.text == step } }.click()
            val request = shadowOf(activity).lastRequestedPermission
            // Denial still advances the wizard, as the check mark and the Home route below show.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        }
        assertNotNull(activity.nodes().withText("Phone state"))
        goThrough("Microphone")
        // After one step the wizard remains shown, with the microphone step marked done.
        assertEquals(ReactiveRoutes.WizardSetup, activity.shownRoute())
        assertNotNull(activity.nodes().withText("Microphone ✓"))
        goThrough("Phone state")
        // Finishing the last step leaves the wizard for Home.
        assertEquals(Home(), activity.shownRoute())
    }

    /** The address book as the contacts provider answers it, from tables of its columns. */
    class AddressBook : ContentProvider() {
        /**
         * SQLiteDatabase.create(null) opens an in-memory database that lives as long as the
         * provider; the columns use the contract's names, so the repository's projections and
         * selections run unchanged. Anna Ash has no phone, Bob Brown has two numbers and Alice
         * Archer has one.
         */
        private val db = SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE contacts (${Contacts._ID}, ${Contacts.DISPLAY_NAME_PRIMARY}, ${Contacts.HAS_PHONE_NUMBER})")
            execSQL("CREATE TABLE phones (${Phone.CONTACT_ID}, ${Phone.NUMBER}, ${Phone.TYPE}, ${Phone.LABEL})")
            execSQL("INSERT INTO contacts VALUES ('7', 'Alice Archer', 1), ('8', 'Anna Ash', 0), ('9', 'Bob Brown', 1)")
            execSQL("INSERT INTO phones VALUES ('7', '+420 100', ${Phone.TYPE_HOME}, NULL), ('9', '+420 200', ${Phone.TYPE_MOBILE}, NULL), ('9', '+420 300', ${Phone.TYPE_WORK}, NULL)")
        }

        /**
         * Contacts.CONTENT_URI reads the contacts table and every other URI reads phones;
         * projection, selection, arguments and sort order pass straight through, with no grouping.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
            db.query(if (uri == Contacts.CONTENT_URI) "contacts" else "phones", projection, selection, args, null, null, order)

        /**
         * Creation always succeeds, and the write operations change nothing, returning null or
         * zero rows.
         */
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun contactsTabListsTheAddressBookUnderInitialsAndAContactOpensItsDetails() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // Registers AddressBook under the contacts authority, so the repository's queries reach
        // it.
        Robolectric.setupContentProvider(AddressBook::class.java, ContactsContract.AUTHORITY)
        val activity = Robolectric.buildActivity(ScreenActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        // The contacts tab's model on the launcher screen's navigator: under Robolectric its paged
        // list, measured before the contacts came, is not laid out again, so it is clicked here.
        val viewModel = ContactsViewModel(app, ContactsRepositoryImpl(app), activity.appNavigator)
        val state = viewModel.uiState.value
        assertEquals(true, state.contactsPermissionGranted)
        // The three rows give section A over indexes 0..1 (Alice Archer, Anna Ash) and B over 2..2
        // (Bob Brown); Anna is listed even without a phone.
        assertEquals(listOf(ContactSection("A", 0..1), ContactSection("B", 2..2)), state.sources.single().headers.value)
        viewModel.onContactClicked(ContactsRepository.Contact("9", "Bob Brown", null))
        assertEquals(Details.Person(PersonDetailsRequest(contactId = "9")), activity.shownRoute())
        // Bob's details show both of his numbers, each with its type label.
        listOf("Bob Brown", "Mobile", "+420 200", "Work", "+420 300").forEach { assertNotNull(it, activity.nodes().withText(it)) }
        // Alice's number is absent, so the details show contact 9's phones alone.
        assertNull(activity.nodes().withText("+420 100"))
    }

    @Test
    fun quickDialEditorSavesTheContactPicked() {
        // Contacts here come from cursors set per URI on the resolver, not from AddressBook.
        givenAddressBook("9" to "Bob Brown")
        // This one cursor answers every phone query, whatever the contact.
        shadowOf(RuntimeEnvironment.getApplication().contentResolver).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, RoboCursor().apply {
            setColumnNames(listOf(ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.LABEL))
            setResults(arrayOf(arrayOf<Any>("+420111222", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, "")))
        })
        val activity = launch(ReactiveRoutes.Home)
        // The quick dial tab's add button opens this editor.
        activity.appNavigator.navigateTo { destination(ReactiveRoutes.QuickDialEdit()) }
        // Picking the contact opens a dialog listing its numbers.
        activity.nodes().withText("Bob Brown")!!.click()
        idle()
        // Choosing the number returns to the editor, which now shows the contact's name.
        dialogNodes().withText("+420111222")!!.click()
        assertNotNull(activity.nodes().withText("Bob Brown"))
        // Save is found by its content description.
        activity.nodes().withDescription("Save").click()
        assertEquals(ReactiveRoutes.Home, activity.shownRoute())
        // A separate QuickDialRepositoryImpl reads back exactly one dial, holding the picked name
        // and number.
        val saved = QuickDialRepositoryImpl(RuntimeEnvironment.getApplication()).quickDials.value.single()
        assertEquals("Bob Brown" to "+420111222", saved.name to saved.number)
        // The quickdial tab on Home lists the saved entry.
        activity.nodes().withText("quickdial")!!.click()
        assertNotNull(activity.nodes().withText("Bob Brown"))
    }

    @Test
    fun usernamePasswordLoginRefusesABlankPasswordAndSignsInWithBoth() {
        val activity = launch(ReactiveRoutes.Home)
        activity.appNavigator.navigateTo { destination(ReactiveRoutes.Login.UsernamePassword) }
        // Only the username is typed, so the password stays blank.
        activity.nodes().textFields()[0].type("alice")
        activity.nodes().withText("Log in")!!.click()
        // The login is refused: the route is unchanged and the engine has no account for alice.
        assertEquals(ReactiveRoutes.Login.UsernamePassword, activity.shownRoute())
        assertEquals(null, SoftphoneEngine.accounts["alice"])

        // Index 1 is the password field, the second text field in tree order.
        activity.nodes().textFields()[1].type("secret")
        activity.nodes().withText("Log in")!!.click()
        // Idling lets the sign-in and the navigation it posts finish.
        idle()
        assertEquals(ReactiveRoutes.WizardSetup, activity.shownRoute())
        // The account saved to the engine carries the typed password.
        assertEquals("secret", SoftphoneEngine.accounts["alice"]!!.getString("password"))
    }

    @Test
    fun passCodeIsConfirmedWithTheCodeSentToTheNumber() {
        // ProvisioningServerStandIn holds code 4321 for this number, so only that code confirms
        // it.
        ProvisioningServerStandIn.sentCodes["+420777888999"] = "4321"
        val activity = launch(ReactiveRoutes.Home)
        activity.appNavigator.navigateTo { destination(ReactiveRoutes.Login.PassCode(PhoneNumber("777888999", "+420777888999", "CZ"))) }
        // Types into the screen's only text field, then presses Confirm.
        fun confirm(code: String) {
            activity.nodes().textFields().single().type(code)
            activity.nodes().withText("Confirm")!!.click()
        }
        confirm("1111")
        // A wrong code sets an error on the field and keeps the screen open.
        assertNotNull(activity.nodes().textFields().single().config.getOrNull(SemanticsProperties.Error))
        confirm("4321")
        idle()
        // The right code moves on to the wizard and adds an account keyed by the full number.
        assertEquals(ReactiveRoutes.WizardSetup, activity.shownRoute())
        assertNotNull(SoftphoneEngine.accounts["+420777888999"])
    }

    @Test
    fun shareLogDialogSharesOrReportsTheAppsLog() {
        // This marker line is written before launch and must appear in both the shared log and the
        // uploaded log.
        Log("ShareLogTest").info("marker %d", 42)
        val activity = launch(ReactiveRoutes.Home)
        activity.appNavigator.navigateTo { destination(ReactiveRoutes.HandleLogFileDialog) }
        idle()
        assertNotNull(dialogNodes().withText("Report log"))
        // Share leads to a screen whose Share logs button starts an activity.
        dialogNodes().withText("Share")!!.click()
        activity.nodes().withText("Share logs")!!.click()
        // The started intent carries the send intent in EXTRA_INTENT, whose EXTRA_STREAM uri path
        // is read as a file.
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val logFile = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The tag, a colon and the formatted message make the line: marker %d with 42 gives
        // ShareLogTest: marker 42.
        assert("ShareLogTest: marker 42" in File(logFile.path!!).readText())

        // Back leaves the share screen before the dialog is opened again.
        activity.onBackPressedDispatcher.onBackPressed()
        activity.appNavigator.navigateTo { destination(ReactiveRoutes.HandleLogFileDialog) }
        idle()
        dialogNodes().withText("Report log")!!.click()
        assertNotNull(activity.nodes().withText("Log uploaded successfully"))
        // last() reads the most recent upload, the one this click made.
        assert("ShareLogTest: marker 42" in SupportServerStandIn.uploadedLogs.last())
    }

    @Test
    fun debugAccountKeysListTheAccountsAndApplyTheChosenOnesSwitchedKey() {
        // Parses an account element with a title of Office and an autoAnswer key set to false.
        val xml = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(InputSource(StringReader("<account><title>Office</title><autoAnswer>false</autoAnswer></account>"))).documentElement
        // Stored under id 7, the id the AccountKeyChanger route is expected to carry.
        SoftphoneEngine.accounts["7"] = AccountXml(Xml(xml), "sip", false)
        val activity = launch(DebugSettings.Menu)
        activity.nodes().withText("Account keys")!!.click()
        activity.nodes().withText("Office")!!.click()
        assertEquals(DebugSettings.AccountKeyChanger("7"), activity.shownRoute())
        assertNotNull(activity.nodes().withText("autoAnswer"))
        // The first toggle is the autoAnswer switch, flipped from false to true.
        activity.nodes().first { SemanticsProperties.ToggleableState in it.config }.click()
        // Index 1 picks the second of the nodes reading Apply.
        activity.nodes().filter { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Apply" } }[1].click()
        // Applying stores the switched value as the string true.
        assertEquals("true", SoftphoneEngine.accounts["7"]!!.getString("autoAnswer"))
    }

    /** The engine's history: Alice's outgoing call, recorded to [recording], then Bob's missed one; Home on the history tab. */
    private fun historyTabOfTwoCalls(recording: File? = null): ScreenActivity {
        // The timestamp is the id times 60 000, so call 2, Bob's, is later than call 1, Alice's;
        // there is one remote user per call.
        fun call(id: Long, uri: String, name: String?, direction: Int, attributes: Map<String, String>) = CallEvent(
            id, Timestamp(id * 60_000), "acc", null, listOf(RemoteUser(uri, name)), attributes, CallObjectId.createRandom(), direction, "",
        )
        // SoftphoneEngine outlives each test, so history left by earlier tests is cleared first.
        SoftphoneEngine.callHistory.clear()
        // A recording attribute holding the file's path is added only when a recording is given;
        // otherwise the attributes are empty.
        SoftphoneEngine.callHistory += call(1, "sip:alice@example.org", "Alice", 2, recording?.let { mapOf("recording" to it.path) }.orEmpty())
        SoftphoneEngine.callHistory += call(2, "sip:bob@example.org", null, 1, emptyMap())
        // Bob's call gets the IncomingMissed state through its id, 2.
        SoftphoneEngine.callStates[2L] = Call.State.IncomingMissed
        // Opens Home, switches to the history tab, then reads the nodes once more so the tab has
        // settled before the activity is returned.
        return launch(ReactiveRoutes.Home).also { it.nodes().withText("history")!!.click(); it.nodes() }
    }

    @Test
    fun aRecordedCallOfTheHistoryPlaysAndRestarts() {
        val recording = File(RuntimeEnvironment.getApplication().cacheDir, "alice.wav")
        val samples = 8_000
        // Writes a standard 44-byte WAV header and 8 000 mono 16-bit samples at 8 000 Hz, one
        // second of audio: RIFF size 36 + 16 000, a 16-byte fmt chunk, PCM format 1, one channel,
        // byte rate 16 000 = 8 000 × 2, block align 2, 16 bits per sample, then 16 000 data bytes.
        recording.writeBytes(ByteBuffer.allocate(44 + 2 * samples).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()).putInt(36 + 2 * samples).put("WAVEfmt ".toByteArray()).putInt(16)
            putShort(1).putShort(1).putInt(8_000).putInt(16_000).putShort(2).putShort(16)
            put("data".toByteArray()).putInt(2 * samples)
            // sin scaled by 16 000 stays within the 16-bit range of ±32 767, so toShort never
            // wraps.
            repeat(samples) { putShort((sin(it / 50.0) * 16_000).toInt().toShort()) }
        }.array())
        // Robolectric's MediaPlayer does not read the file; this registers its path with a 60 000
        // ms duration and no preparation delay, so playback can start and be timed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording.path), ShadowMediaPlayer.MediaInfo(60_000, 0))
        val activity = historyTabOfTwoCalls(recording)

        activity.nodes().withText("Alice")!!.click()
        // Alice's entry, the recorded call, opens the player for call id 1.
        assertEquals(ReactiveRoutes.CallRecordingPlayerDialog(1), activity.shownRoute())
        assertNotNull(activity.nodes().withText("0:00"))
        activity.nodes().withDescription("Play").click()
        // Advances two seconds, beyond idle()'s 500 ms, so the position reads 0:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNotNull(activity.nodes().withText("0:02"))
        assertNotNull(activity.nodes().withDescription("Pause"))
        activity.nodes().withDescription("Restart").click()
        // Restart puts the position back to 0:00.
        assertNotNull(activity.nodes().withText("0:00"))
    }

    @Test
    fun historyTabListsEngineCallsSelectsInEditModeAndOpensACallersCalls() {
        val bob = "sip:bob@example.org"
        // The file is never written; only its path reaches the recording attribute, which is
        // enough for Alice's entry to show the Recording icon.
        val activity = historyTabOfTwoCalls(File("alice.wav"))
        // Collects every text of the screen in tree order.
        val texts = activity.nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { text -> text.text } }
        // Bob's later call comes first and, having no name, shows his uri twice; Alice's shows her
        // name, then her uri.
        assertEquals(listOf(bob, bob, "Alice", "sip:alice@example.org"), texts.filter { "@" in it || it == "Alice" })
        // Only Alice's entry, which has a recording attribute, shows the Recording icon.
        assertEquals(1, activity.nodes().count { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("Recording") })

        // While an entry is selected a click selects or unselects another rather than opening it.
        activity.nodes().withText("Alice")!!.parent!!.config[SemanticsActions.OnLongClick].action!!.invoke()
        // With Alice's entry long-pressed into selection, clicking Bob selects his entry too, and
        // Home stays shown.
        activity.nodes().withText(bob)!!.click()
        assertEquals(ReactiveRoutes.Home, activity.shownRoute())
        // Clicking both again unselects them, so the next click opens an entry instead.
        listOf(bob, "Alice").forEach { activity.nodes().withText(it)!!.click() }

        // Bob's call opens his details, whose calls page lists his calls alone.
        activity.nodes().withText(bob)!!.click()
        // The details request carries Bob's number rather than a contact id.
        assertEquals(Details.Person(PersonDetailsRequest(number = bob)), activity.shownRoute())
        activity.nodes().withText("Calls")!!.click()
        val nodes = activity.nodes()
        // His number titles the details and names and numbers his one call.
        assertEquals(3, nodes.count { it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { text -> text.text == bob } })
        // Alice's call does not appear on Bob's calls page.
        assertEquals(null, nodes.withText("Alice"))
    }
}
