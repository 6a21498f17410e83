package cz.dorvezo.android.reactive.softphone.screen

import android.Manifest
import android.content.pm.PackageManager
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Contacts
import android.os.Bundle
import android.os.Looper
import android.view.Window
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import cz.dorvezo.android.data.routing.routes.Home
import cz.dorvezo.android.data.routing.routes.ReactiveRoutes
import cz.dorvezo.android.data.routing.routes.Routes
import cz.dorvezo.android.data.screen.AbstractScreen
import cz.dorvezo.android.data.screen.R
import cz.dorvezo.android.data.routing.routes.DebugSettings
import cz.dorvezo.android.data.routing.routes.ErrorDialogResult
import cz.dorvezo.android.data.screen.routing.NavigationResult
import cz.dorvezo.android.data.screen.routing.NavigationResultLauncher
import cz.dorvezo.android.data.screen.routing.Router
import cz.dorvezo.android.data.routing.routes.Details
import cz.dorvezo.android.data.routing.routes.PersonDetailsRequest
import cz.dorvezo.android.reactive.softphone.repository.ContactsRepository
import cz.dorvezo.android.reactive.softphone.repository.ContactsRepository.ContactSection
import cz.dorvezo.android.reactive.softphone.repository.ContactsRepositoryImpl
import cz.dorvezo.android.reactive.softphone.screen.home.contacts.tab.viewmodel.ContactsViewModel
import cz.dorvezo.libsoftphone.data.TranslationRequest
import androidx.activity.ComponentDialog
import cz.dorvezo.android.data.routing.routes.AccountsFilter
import cz.dorvezo.app.Tab
import cz.dorvezo.libsoftphone.data.DialAction
import cz.dorvezo.libsoftphone.impl.AppLibsoftphone
import cz.dorvezo.libsoftphone.impl.addEngineAccounts
import cz.dorvezo.libsoftphone.impl.await
import cz.dorvezo.libsoftphone.impl.startAppWithSdk
import cz.dorvezo.libsoftphone.telecom.CallDirection
import cz.dorvezo.softphone.notification.impl.NotificationIntentFactory
import org.robolectric.shadows.ShadowDialog
import cz.dorvezo.android.data.screen.ui.ScreenActivity
import cz.dorvezo.android.data.screen.ui.ScreenFragment
import cz.dorvezo.android.reactive.softphone.screen.main.navigation.reactiveGraphs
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
import poc.bunnings.com.android.App
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ReactiveScreensTest {

    /** The legacy Home, here a screen asking the composable routes for results. */
    class Caller : AbstractScreen<Home>() {
        val results = mutableListOf<NavigationResult<*>>()
        lateinit var errorDialog: NavigationResultLauncher<ReactiveRoutes.Login.ErrorDialog>
        lateinit var accountPicker: NavigationResultLauncher<ReactiveRoutes.AccountPicker>

        override fun onCreate(routeData: Home, savedInstanceState: Bundle?) {
            errorDialog = registerForNavigationResult(ReactiveRoutes.Login.ErrorDialog.contract) { results += it }
            accountPicker = registerForNavigationResult(ReactiveRoutes.AccountPicker.contract) { results += it }
        }
    }

    private lateinit var caller: Caller

    private fun launch(route: Routes = Home()): ScreenActivity {
        Router.addRoutes {
            reactiveGraphs()
            screen(Home::class) { Caller().also { caller = it } }
        }
        val intent = Router.createIntent(RuntimeEnvironment.getApplication()) { destination(route) }.intent
        return Robolectric.buildActivity(ScreenActivity::class.java, intent).setup().get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun ScreenActivity.nodes(): List<SemanticsNode> = window.nodes()

    private fun dialogNodes(): List<SemanticsNode> = ShadowDialog.getLatestDialog().window!!.nodes()

    private fun Window.nodes(): List<SemanticsNode> {
        idle()
        val root = findRoot(decorView)!!
        return root.semanticsOwner.unmergedRootSemanticsNode.flatten()
    }

    private fun ScreenActivity.shownRoute(): Routes? {
        idle()
        val host = supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment)!!
        return (host.childFragmentManager.primaryNavigationFragment as ScreenFragment).navigationTarget?.route
    }

    private fun findRoot(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findRoot(group.getChildAt(it)) } }

    private fun SemanticsNode.flatten(): List<SemanticsNode> = listOf(this) + children.flatMap { it.flatten() }

    private fun List<SemanticsNode>.withText(text: String) =
        firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }

    private fun SemanticsNode.click() = (config.getOrNull(SemanticsActions.OnClick) ?: parent!!.config[SemanticsActions.OnClick]).action!!.invoke()

    /** The app's launcher screen, the app started with its SDK on the engine stand-in with two accounts. */
    private fun startFromLauncher(): ActivityController<ScreenActivity> {
        val app = startAppWithSdk()
        addEngineAccounts("Work", "Home")
        return Robolectric.buildActivity(ScreenActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
    }

    @Test
    @Config(application = App::class)
    @LazyApplication(LazyApplication.LazyLoad.ON)
    fun launcherShowsHomeWhoseKeypadAndCallBackDialThroughTheEngine() {
        val controller = startFromLauncher()
        val activity = controller.get()
        listOf("keypad", "history", "contacts", "quickdial", "messages").forEach { assertNotNull(it, activity.nodes().withText(it)) }
        fun callKey() = activity.nodes().last { it.config.getOrNull(SemanticsProperties.Role) == Role.Button }
        callKey().click()
        val keys = activity.nodes().filter { SemanticsActions.OnLongClick in it.config }
        listOf(0, 4, 10).forEach { keys[it].click() }
        assertNotNull(activity.nodes().withText("150"))
        callKey().click()

        // The missed call's "Call back" opens Home on the keypad with the number and dials it.
        val app = RuntimeEnvironment.getApplication()
        controller.newIntent(NotificationIntentFactory.getIntentForHomeActivityWithPhoneNumber(app, "sip:bob@example.com", DialAction.VOICE_CALL).intent)
        val calls = checkNotNull(AppLibsoftphone.instance).callRepository.calls
        assertEquals(listOf("150", "bob@example.com"), await { calls.value.takeIf { it.size == 2 } }.map { it.uri.schemeSpecificPart })
        assertEquals(CallDirection.Outgoing, calls.value.last().direction)

        // A notification naming a tab opens Home on it.
        controller.newIntent(NotificationIntentFactory.getIntentForHomeActivity(app, Tab.MESSAGES).intent)
        val selected = activity.nodes().single { it.config.getOrNull(SemanticsProperties.Selected) == true }
        assertNotNull(selected.flatten().withText("messages"))
    }

    @Test
    fun loginErrorDialogSharesLogs() {
        val activity = launch()
        caller.errorDialog.launch(ReactiveRoutes.Login.ErrorDialog.Generic(TranslationRequest.raw("Provisioning failed")))
        idle()
        assertNotNull(dialogNodes().withText("Provisioning failed"))
        dialogNodes().withText("share_logs")!!.click()
        assertEquals(Home(), activity.shownRoute())
        assertEquals(listOf(NavigationResult.Success(ErrorDialogResult.SHARE_LOGS)), caller.results)
    }

    @Test
    fun accountPickerReturnsTheChosenAccountOrCancel() {
        addEngineAccounts("Work", "Home")
        launch()
        caller.accountPicker.launch(ReactiveRoutes.AccountPicker(AccountsFilter.All, "1"))
        idle()
        assertNotNull(dialogNodes().withText("Work"))
        dialogNodes().withText("Home")!!.click()
        idle()
        caller.accountPicker.launch(ReactiveRoutes.AccountPicker(AccountsFilter.All, "1"))
        idle()
        ShadowDialog.getLatestDialog().let { it as ComponentDialog }.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(listOf(NavigationResult.Success("2"), NavigationResult.Cancel), caller.results)
    }

    @Test
    fun debugMenuTogglesTranslationsMode() {
        val activity = launch(DebugSettings.Menu)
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
        fun goThrough(step: String) {
            activity.nodes().last { it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { text -> text.text == step } }.click()
            val request = shadowOf(activity).lastRequestedPermission
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        }
        assertNotNull(activity.nodes().withText("Phone state"))
        goThrough("Microphone")
        assertEquals(ReactiveRoutes.WizardSetup, activity.shownRoute())
        assertNotNull(activity.nodes().withText("Microphone ✓"))
        goThrough("Phone state")
        assertEquals(Home(), activity.shownRoute())
    }

    /** The address book as the contacts provider answers it, from tables of its columns. */
    class AddressBook : ContentProvider() {
        private val db = SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE contacts (${Contacts._ID}, ${Contacts.DISPLAY_NAME_PRIMARY}, ${Contacts.HAS_PHONE_NUMBER})")
            execSQL("CREATE TABLE phones (${Phone.CONTACT_ID}, ${Phone.NUMBER}, ${Phone.TYPE}, ${Phone.LABEL})")
            execSQL("INSERT INTO contacts VALUES ('7', 'Alice Archer', 1), ('8', 'Anna Ash', 0), ('9', 'Bob Brown', 1)")
            execSQL("INSERT INTO phones VALUES ('7', '+420 100', ${Phone.TYPE_HOME}, NULL), ('9', '+420 200', ${Phone.TYPE_MOBILE}, NULL), ('9', '+420 300', ${Phone.TYPE_WORK}, NULL)")
        }

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
            db.query(if (uri == Contacts.CONTENT_URI) "contacts" else "phones", projection, selection, args, null, null, order)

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
        Robolectric.setupContentProvider(AddressBook::class.java, ContactsContract.AUTHORITY)
        val activity = Robolectric.buildActivity(ScreenActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        // The contacts tab's model on the launcher screen's navigator: under Robolectric its paged
        // list, measured before the contacts came, is not laid out again, so it is clicked here.
        val viewModel = ContactsViewModel(app, ContactsRepositoryImpl(app), activity.appNavigator)
        val state = viewModel.uiState.value
        assertEquals(true, state.contactsPermissionGranted)
        assertEquals(listOf(ContactSection("A", 0..1), ContactSection("B", 2..2)), state.sources.single().headers.value)
        viewModel.onContactClicked(ContactsRepository.Contact("9", "Bob Brown", null))
        assertEquals(Details.Person(PersonDetailsRequest(contactId = "9")), activity.shownRoute())
        listOf("Bob Brown", "Mobile", "+420 200", "Work", "+420 300").forEach { assertNotNull(it, activity.nodes().withText(it)) }
        assertNull(activity.nodes().withText("+420 100"))
    }
}
