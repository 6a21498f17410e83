/*
 * Runs one end-to-end check of the SDK after app startup. startAppWithSdk creates the application,
 * and the StartupHandler log is then scanned for errors. AppLibsoftphone.instance must then report
 * that it has started. Each event is pushed into a JNI stream with SoftphoneEngine.sendAndForget,
 * and its effect is polled with await, which idles the main looper between checks. Every step
 * therefore waits for its repository to catch up before the next event is sent. For the call,
 * CallAdded must be seen in the repository before CallEnded and CallRemoved are sent, and the call
 * list must end up empty.
 */
package cz.dorvezo.libsoftphone.impl

import android.util.Log
import cz.dorvezo.ali.ReceiveStream
import cz.dorvezo.libsoftphone.account.Account
import cz.dorvezo.libsoftphone.account.AccountJni
import cz.dorvezo.libsoftphone.config.Key
import cz.dorvezo.libsoftphone.contacts.ContactSourceInfo
import cz.dorvezo.libsoftphone.contacts.ContactSourceState
import cz.dorvezo.libsoftphone.contacts.ContactSourceType
import cz.dorvezo.libsoftphone.event.CallObjectId
import cz.dorvezo.libsoftphone.telecom.CallDirection
import cz.dorvezo.libsoftphone.telecom.CallRepositoryJni.CallChangeEvent
import cz.dorvezo.startup.StartupHandler
import cz.dorvezo.stubs.SoftphoneEngine
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.serializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLog
import poc.bunnings.com.android.App

// The SDK as the app's startup builds and starts it (ApplicationServices.sdkStarter), on the
// stand-in engine. The application is created lazily, once the test key store is registered.
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class LibsoftphoneImplTest {
    @Test
    fun startupStartsTheSdkAndEngineReportsReachTheRepositories() {
        startAppWithSdk()
        // Only ERROR entries under StartupHandler.TAG are kept. The assertion below then narrows
        // them to messages starting with "SDKStarted", so other startup errors do not fail this
        // test.
        val errors = ShadowLog.getLogsForTag(StartupHandler.TAG).filter { it.type == Log.ERROR }.map { it.msg }
        assertEquals(emptyList<String>(), errors.filter { it.startsWith("SDKStarted") })
        val sdk = checkNotNull(AppLibsoftphone.instance)
        assertTrue(sdk.isLibsoftphoneStarted())
        val jni = sdk.libsoftphoneJni

        // A preference edit goes to the engine and comes back as a change of the repository.
        val key = Key("displayName", String.serializer())
        // The edit is a suspend call, so it runs in the SDK's own scope. The test thread does not
        // block on it; it polls the repository, which sees the value only after the edit has
        // travelled through the engine.
        sdk.scope.launch { sdk.getPreferences().getPreferencesController().edit { setValue(key, "Ann") } }
        assertEquals("Ann", await { sdk.preferencesRepository.getCurrentValue(key) })

        // Account a1 is reported with a single basic property; the incoming call added later names
        // a1 as its account.
        SoftphoneEngine.sendAndForget(
            jni.account.accountChangeEvents,
            arrayListOf(AccountJni.AccountState("a1", true, arrayListOf(Account.BasicProp("port", "5060", "user", 1)))),
        )
        // The contacts stream is fetched from receiveStreams by its name and cast without a type
        // check, hence the suppression.
        @Suppress("UNCHECKED_CAST")
        SoftphoneEngine.sendAndForget(
            SoftphoneEngine.receiveStreams["LibsoftphoneJni.contacts.availableContactSources"]
                as ReceiveStream<ArrayList<ContactSourceInfo>, *>,
            arrayListOf(ContactSourceInfo(ContactSourceType.Google, ContactSourceState.Idle)),
        )
        // Both awaits only need a non-null result. singleOrNull stays null if no Google source is
        // listed, and also if more than one is listed.
        await { sdk.accountRepository.getAccountById("a1") }
        await { sdk.contactsController.availableContactSources.value.singleOrNull { it._type == ContactSourceType.Google } }

        // A call the engine reports appears; once it ends and is removed it leaves.
        val id = CallObjectId.createFrom("c1")
        val calls = jni.telecom.callRepository.callChangeEvents
        SoftphoneEngine.sendAndForget(calls, CallChangeEvent.CallAdded(id, CallDirection.Incoming, "a1", "sip:bob@example.org"))
        await { sdk.callRepository.getCallById(id) }
        SoftphoneEngine.sendAndForget(calls, CallChangeEvent.CallEnded(id, false))
        SoftphoneEngine.sendAndForget(calls, CallChangeEvent.CallRemoved(id))
        // isEmpty() is turned into null while it is false, because await keeps polling until the
        // lambda gives non-null.
        await { sdk.callRepository.calls.value.isEmpty().takeIf { it } }
    }
}
